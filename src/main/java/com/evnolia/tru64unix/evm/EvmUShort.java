package com.evnolia.tru64unix.evm;

/**
 * This class provides the unsigned short data value.
 *
 */

public class EvmUShort extends EvmULong {

    /**
     * Public EvmUShort constructor.
     *
     * @param short value EvmUShort value
     *
     */

    public EvmUShort(short value) {
	super(value);
    }

}
