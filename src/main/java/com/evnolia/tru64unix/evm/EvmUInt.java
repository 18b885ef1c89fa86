package com.evnolia.tru64unix.evm;

/**
 * This class provides the unsigned integer data value.
 *
 */

public class EvmUInt extends EvmULong {

    /**
     * Public EvmUInt constructor.
     *
     * @param int value EvmUInt value
     *
     */

    public EvmUInt(int value) {
	super(value);
    }

}
