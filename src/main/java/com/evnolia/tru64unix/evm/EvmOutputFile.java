package com.evnolia.tru64unix.evm;

/**
 * This class provides the EVM JAVA ability to create a file system
 * objects that are readable or writable.
 *
 */

public class EvmOutputFile extends EvmFile {

    /**
     * Public EvmOutputFile constructor.
     *
     * @param String	value String value of EvmOutputFile
     */

    public EvmOutputFile(String value) {
	super(value,false);
    }
}
