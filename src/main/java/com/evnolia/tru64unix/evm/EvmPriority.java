package com.evnolia.tru64unix.evm;

/**
 * This class provides the EvmWatch priorities.
 *
 */

public class EvmPriority extends EvmEnum {

    /**
     *  EvmWatch priorities.
     */

    private static final boolean aSparse = true;
    private static final int[] aValues = {
        0,	// EvmPRIO_DEBUG
	100,	// EvmPRIO_INFORMATION
	200,	// EvmPRIO_NOTICE
	300,	// EvmPRIO_WARNING
	400,	// EvmPRIO_ERROR
	500,	// EvmPRIO_CRITICAL
	600,	// EvmPRIO_ALERT
	700	// EvmPRIO_EMERGENCY
    };
    private static final String[] aNames = {
        "EvmPRIO_DEBUG",
	"EvmPRIO_INFORMATION",
	"EvmPRIO_NOTICE",
	"EvmPRIO_WARNING",
	"EvmPRIO_ERROR",
	"EvmPRIO_CRITICAL",
	"EvmPRIO_ALERT",
	"EvmPRIO_EMERGENCY"
    };

    /**
     * Public EvmPriority constructor by value.
     *
     * @param int	value Value for EvmPriority enumeration
     *
     */

    public EvmPriority(int value) {
	super(value,aValues,aNames,aSparse);
    }

    /**
     * Public EvmPriority constructor by name.
     *
     * @param String	name Name of EvmPriority enumeration
     *
     */

    public EvmPriority(String name) {
	super(name,aValues,aNames);
    }

}
