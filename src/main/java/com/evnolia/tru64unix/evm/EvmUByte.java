package com.evnolia.tru64unix.evm;

/**
 * This class provides the unsigned byte data value.
 *
 */

public class EvmUByte extends EvmULong {

    /**
     * Public EvmUByte constructor.
     *
     * @param byte value EvmUByte value
     *
     */

    public EvmUByte(byte value) {
	super(value);
    }

}
