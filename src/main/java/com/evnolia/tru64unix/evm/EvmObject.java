package com.evnolia.tru64unix.evm;

/**
 * This class provides the root of the EVM Java library.  The static class
 * variable and static initializer block are used to set the package prefix
 * which is stripped off of the class name returned by the toString method.
 *
 */

public class EvmObject {

    private static String aPkg;

    /*
     * Load the JNI library used by this Java library and get the package
     * prefix which gets trimmed off of the name returned by the toString
     * method.
     *
     */

    static {
	Runtime.getRuntime().loadLibrary("evm_jni");
	String name = new EvmObject().getClass().getName();
	aPkg = name.substring(0,name.lastIndexOf("EvmObject"));
    }

    public String toString() {
	String string = super.toString();
	if(string.startsWith(aPkg)) {
	    string = string.substring(aPkg.length());
	}
	return string;
    }

}
