package com.evnolia.tru64unix.evm;

/**
 * This class provides the EVM status information.
 *
 */

public class EvmStatus extends EvmEnum {

    /** EVM status. */

    private static final boolean aSparse = false;
    private static final int[] aValues = {
	0,	// EvmERROR_NONE
	1,	// EvmERROR_NOT_IMPLEMENTED
	2,	// EvmERROR_INVALID_ARGUMENT
	3,	// EvmERROR_NOT_SET
	4,	// EvmERROR_NOT_PRESENT
	5,	// EvmERROR_PROTOCOL_MISMATCH
	6,	// EvmERROR_NO_MEMORY
	7,	// EvmERROR_INVALID_VARARGS_LIST
	8,	// EvmERROR_FILTER_NOT_VALID
	9,	// EvmERROR_INVALID_VALUE
	10,	// EvmERROR_NOT_INITIALIZED
	11,	// EvmERROR_SELECT
	12,	// EvmERROR_SERVICE_TERMINATED
	13,	// EvmERROR_CONNECT
	14,	// EvmERROR_READ
	15,	// EvmERROR_WRITE
	16,	// EvmERROR_OPEN
	17,	// EvmERROR_EVENT_REJECTED
	18,	// EvmERROR_RESOURCE
	19,	// EvmERROR_SEQUENCE
	20,	// EvmERROR_CONNECTION_LOST
	21,	// EvmERROR_INVALID_OPERATION
	22,	// EvmERROR_INVALID_MESSAGE
	23,	// EvmERROR_PARTIAL
	24,	// EvmERROR_WOULDBLOCK
	25,	// EvmERROR_TIMEOUT
	26,	// EvmERROR_QUEUE_FULL
	27,	// EvmERROR_PROTOCOL
	28,	// EvmERROR_INTERRUPT_LEVEL
	29,	// EvmERROR_EOF
	30,	// EvmERROR_SIGNAL
	31,	// EvmERROR_SYNCHRONIZATION_FAILURE
	32,	// EvmERROR_EVENT_NOT_VALID
	33,	// EvmERROR_QUEUED
	34,	// EvmERROR_CONNECTION_REFUSED
	35	// EvmERROR_LAST
    };

    private static final String[] aNames = {
	"EvmERROR_NONE",
	"EvmERROR_NOT_IMPLEMENTED",
	"EvmERROR_INVALID_ARGUMENT",
	"EvmERROR_NOT_SET",
	"EvmERROR_NOT_PRESENT",
	"EvmERROR_PROTOCOL_MISMATCH",
	"EvmERROR_NO_MEMORY",
	"EvmERROR_INVALID_VARARGS_LIST",
	"EvmERROR_FILTER_NOT_VALID",
	"EvmERROR_INVALID_VALUE",
	"EvmERROR_NOT_INITIALIZED",
	"EvmERROR_SELECT",
	"EvmERROR_SERVICE_TERMINATED",
	"EvmERROR_CONNECT",
	"EvmERROR_READ",
	"EvmERROR_WRITE",
	"EvmERROR_OPEN",
	"EvmERROR_EVENT_REJECTED",
	"EvmERROR_RESOURCE",
	"EvmERROR_SEQUENCE",
	"EvmERROR_CONNECTION_LOST",
	"EvmERROR_INVALID_OPERATION",
	"EvmERROR_INVALID_MESSAGE",
	"EvmERROR_PARTIAL",
	"EvmERROR_WOULDBLOCK",
	"EvmERROR_TIMEOUT",
	"EvmERROR_QUEUE_FULL",
	"EvmERROR_PROTOCOL",
	"EvmERROR_INTERRUPT_LEVEL",
	"EvmERROR_EOF",
	"EvmERROR_SIGNAL",
	"EvmERROR_SYNCHRONIZATION_FAILURE",
	"EvmERROR_EVENT_NOT_VALID",
	"EvmERROR_QUEUED",
	"EvmERROR_CONNECTION_REFUSED",
	"EvmERROR_LAST"
    };

    /**
     * Public EvmStatus constructor by value.
     *
     * @param int	value Value for EvmStatus enumeration
     *
     */

    public EvmStatus(int value) {
	super(value,aValues,aNames,aSparse);
    }

    /**
     * Public EvmStatus constructor by name.
     *
     * @param String	name Name of EvmStatus enumeration
     *
     */

    public EvmStatus(String name) {
	super(name,aValues,aNames);
    }

    private String aText;

    /**
     * Public method to get the text associated with a status.
     *
     */

    public String text() {
	if (aText == null) {
	    aText = nTextGet(this.aValue);
	    if(aText == null) {
		aText = "null";
	    }
	}
	return aText;
    }

    private static native String nTextGet(int status);

}
