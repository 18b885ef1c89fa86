package com.evnolia.tru64unix.evm;

/**
 * This class provides the unsigned long data value.
 *
 */

public class EvmULong extends EvmObject {

    private long aValue;

    /**
     * Public EvmULong constructor.
     *
     * @param long value EvmULong value
     *
     */

    public EvmULong(long value) {
	aValue = value;
    }

    /**
     * Public EvmULong constructor.
     *
     * @param boolean value EvmULong value
     *
     */

    public EvmULong(boolean value) {
	if(value) {
	    aValue = 1;
	} else {
	    aValue = 0;
	}
    }

    /**
     * Method to get the boolean value of the EvmULong.
     *
     */

    public boolean booleanValue() {
	if(aValue == 0) {
	    return false;
	}
	return true;
    }

    /**
     * Method to get the long value of the EvmULong.
     *
     */

    public long longValue() {
	return aValue;
    }

    /**
     * Method to generate a string containing a EvmULong and its value.
     *
     */

    public String toString() {
	return super.toString() + "(" + this.longValue() + ")";
    }
}
