package com.evnolia.tru64unix.evm;

/**
 * This class provides the opaque data structure.
 *
 */

public class EvmOpaque extends EvmApiStruct {
    
    private long aStructValue;
    private byte[] aValue;
    
    /**
     * Creates an EvmOpaque structure.
     *
     */

    public EvmOpaque(byte[] value) {
	aValue = value;
	aStructValue = nCreate(value.length,value);
    }
    
    /**
     * Constructor to support converting native call to Java object.
     *
     * @param long value to set aStructValue to.
     *
     */

    private EvmOpaque(long lValue) {
	aStructValue = lValue;
	aValue = nValue(aStructValue);
    }

    private static native long nCreate(int size, byte[] value);

    private static native int nDestroy(long value);

    /**
     * Method to override the Object equals method.
     *
     * @param Object obj The object to test for equality.
     *
     */

    public boolean equals(Object obj) {
	boolean isSame = (this == obj);
	if(isSame == false) {
	    // local
	    if (obj != null && this.getClass().isAssignableFrom(obj.getClass())) {
		byte[] localValue = this.value();
		// other
		byte[] remoteValue = ((EvmOpaque)obj).value();
		int remoteSize = remoteValue.length;
		if(this.size() == remoteSize) {
		    for(int i = 0; i < remoteSize; i++) {
			if(localValue[i] != remoteValue[i]) {
			    return false;
			}
		    }
		    isSame = true;
		} 
	    } 
	}
	return isSame;
    }

    /**
     * Accessor method for the size of the Opaque number.
     *
     */

    public int size() {
	int size = 0;
	if (aValue != null) {
	    size = aValue.length;
	}
	return size;
    }

    long structValue() {
	return aStructValue;
    }

    /**
     * Override the Object toString method.
     *
     */

    public String toString() {
        int size = this.size();
	String text = new String(this.value());
	return super.toString() + 
			   "(size:" + this.size() +
			   "," + this.value() +
			   "\"" + text.substring(0,Math.min(10,text.length())) +
			   (size>10?"...":"") + "\")";
    }

    /**
     * Accessor method for the value of the Opaque number.
     *
     */

    public byte[] value() {
	return aValue;
    }

    private static native byte[] nValue(long value);

    protected void finalize() throws Throwable {
	nDestroy(aStructValue);
	super.finalize();
    }

}
