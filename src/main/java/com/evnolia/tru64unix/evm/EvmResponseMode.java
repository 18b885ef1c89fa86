package com.evnolia.tru64unix.evm;

/**
 * This class provides the EVM response modes.
 *
 */

public class EvmResponseMode extends EvmEnum {

    /**
     * Response modes.
     *
     */

    private static final boolean aSparse = false;
    private static final int[] aValues = {
        0,	// EvmRESPONSE_WAIT
	1,	// EvmRESPONSE_CALLBACK
	2	// EvmRESPONSE_IGNORE
    };
    private static final String[] aNames = {
        "EvmRESPONSE_WAIT",
	"EvmRESPONSE_CALLBACK",
	"EvmRESPONSE_IGNORE"
    };

    /**
     * Public EvmResponseMode constructor by value.
     *
     * @param int	value Value of EvmResponseMode enumeration
     *
     */

    public EvmResponseMode(int value) {
	super(value,aValues,aNames,aSparse);
    } 

    /**
     * Public EvmResponseMode constructor by name.
     *
     * @param String	name Name of EvmResponseMode enumeration
     *
     */

    public EvmResponseMode(String name) {
	super(name,aValues,aNames);
    } 

}
