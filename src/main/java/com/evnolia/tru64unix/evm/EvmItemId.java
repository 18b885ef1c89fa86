package com.evnolia.tru64unix.evm;

/**
 * This class provides the EvmWatch item identifiers.
 *
 */

public class EvmItemId extends EvmEnum {

    /*
     * The indices into aValues and aNames and the possible values of aTypes.
     * Null is for values which have no data.
     */

    /** EvmWatch item identifiers */
    private static final boolean aSparse = false;
    private static final int[] aValues = {
        0,	// EvmITEM_NONE
        1,	// EvmITEM_NAME
        2,	// EvmITEM_UNUSED_1
	3,	// EvmITEM_KERNEL_ONLY
	4,	// EvmITEM_CLUSTER_EVENT
	5,	// EvmITEM_PRIORITY
	6,	// EvmITEM_PID
	7,	// EvmITEM_PPID
	8,	// EvmITEM_EVENT_ID
	9,	// EvmITEM_MEMBER_ID
	10,	// EvmITEM_TIMESTAMP
	11,	// EvmITEM_HOST_IP
	12,	// EvmITEM_REPEAT_COUNT
	13,	// EvmITEM_LAST_TIMESTAMP
	14,	// EvmITEM_I18N_MSG_ID
	15,	// EvmITEM_I18N_SET_ID
	16,	// EvmITEM_I18N_CATALOG
	17,	// EvmITEM_CLUSTER_IP
	18,	// EvmITEM_HOST_NAME
	19,	// EvmITEM_CLUSTER_NAME
	20,	// EvmITEM_USER_NAME
	21,	// EvmITEM_FORMAT
	22,	// EvmITEM_REF
	23,	// EvmITEM_VAR
	512,	// EvmITEM_INTERNAL_USE_FIRST
	513,	// EvmITEM_FORMATTED
	1024,	// EvmITEM_VAR_FIRST
	1025,	// EvmITEM_VAR_CHAR
	1026,	// EvmITEM_VAR_INT16
	1027,	// EvmITEM_VAR_INT32
	1028,	// EvmITEM_VAR_INT64
	1029,	// EvmITEM_VAR_UINT8
	1030,	// EvmITEM_VAR_UINT16
	1031,	// EvmITEM_VAR_UINT32
	1032,	// EvmITEM_VAR_UINT64
	1033,	// EvmITEM_VAR_FLOAT
	1034,	// EvmITEM_VAR_DOUBLE
	1035,	// EvmITEM_VAR_STRING
	1036,	// EvmITEM_VAR_STRING_I18N
	1037	// EvmITEM_VAR_OPAQUE
    };
    private static final String[] aNames = {
        "EvmITEM_NONE",
        "EvmITEM_NAME",
        "EvmITEM_UNUSED_1",
	"EvmITEM_KERNEL_ONLY",
	"EvmITEM_CLUSTER_EVENT",
	"EvmITEM_PRIORITY",
	"EvmITEM_PID",
	"EvmITEM_PPID",
	"EvmITEM_EVENT_ID",
	"EvmITEM_MEMBER_ID",
	"EvmITEM_TIMESTAMP",
	"EvmITEM_HOST_IP",
	"EvmITEM_REPEAT_COUNT",
	"EvmITEM_LAST_TIMESTAMP",
	"EvmITEM_I18N_MSG_ID",
	"EvmITEM_I18N_SET_ID",
	"EvmITEM_I18N_CATALOG",
	"EvmITEM_CLUSTER_IP",
	"EvmITEM_HOST_NAME",
	"EvmITEM_CLUSTER_NAME",
	"EvmITEM_USER_NAME",
	"EvmITEM_FORMAT",
	"EvmITEM_REF",
	"EvmITEM_VAR",
	"EvmITEM_INTERNAL_USE_FIRST",
	"EvmITEM_FORMATTED",
	"EvmITEM_VAR_FIRST",
	"EvmITEM_VAR_CHAR",
	"EvmITEM_VAR_INT16",
	"EvmITEM_VAR_INT32",
	"EvmITEM_VAR_INT64",
	"EvmITEM_VAR_UINT8",
	"EvmITEM_VAR_UINT16",
	"EvmITEM_VAR_UINT32",
	"EvmITEM_VAR_UINT64",
	"EvmITEM_VAR_FLOAT",
	"EvmITEM_VAR_DOUBLE",
	"EvmITEM_VAR_STRING",
	"EvmITEM_VAR_STRING_I18N",
	"EvmITEM_VAR_OPAQUE"
    };

    private static final int   aNull   	= 0;
    private static final int   aBool   	= 1;
    private static final int   aLong   	= 2;
    private static final int   aString 	= 3;
    private static final int   aFloat	= 4;
    private static final int   aDouble	= 5;

    /**
     * Public EvmItemId constructor by value.
     *
     * @param int	value Value for EvmItemId enumeration
     *
     */

    public EvmItemId(int value) {
	super(value,aValues,aNames,aSparse);
    }

    /**
     * Public EvmItemId constructor by name.
     *
     * @param String	name Name of EvmItemId enumeration
     *
     */

    public EvmItemId(String name) {
	super(name,aValues,aNames);
    }

    /**
     * An array of the types corresponding to the enumeration of values.
     *
     */

    private static final int[] aTypes = {
	aNull,		// EvmITEM_NONE
	aString,	// EvmITEM_NAME
	aNull,		// EvmITEM_UNUSED_1
	aBool,		// EvmITEM_KERNEL_ONLY
	aBool,		// EvmITEM_CLUSTER_EVENT
	aLong,		// EvmITEM_PRIORITY
	aLong,		// EvmITEM_PID
	aLong,		// EvmITEM_PPID
	aLong,		// EvmITEM_EVENT_ID
	aLong,		// EvmITEM_MEMBER_ID
	aLong,		// EvmITEM_TIMESTAMP
	aLong,		// EvmITEM_HOST_IP
	aLong,		// EvmITEM_REPEAT_COUNT
	aLong,		// EvmITEM_LAST_TIMESTAMP
	aLong,		// EvmITEM_I18N_MSG_ID
	aLong,		// EvmITEM_I18N_SET_ID
	aString,	// EvmITEM_I18N_CATALOG
	aLong,		// EvmITEM_CLUSTER_IP
	aString,	// EvmITEM_HOST_NAME
	aString,	// EvmITEM_CLUSTER_NAME
	aString,	// EvmITEM_USER_NAME
	aString,	// EvmITEM_FORMAT
	aNull,		// EvmITEM_REF
	aNull,		// EvmITEM_VAR
	aString,	// EvmITEM_INTERNAL_USE_FIRST
	aNull,		// EvmITEM_FORMATTED
	aNull,		// EvmITEM_VAR_FIRST
	aNull,		// EvmITEM_VAR_CHAR
	aNull,		// EvmITEM_VAR_INT16
	aNull,		// EvmITEM_VAR_INT32
	aNull,		// EvmITEM_VAR_INT64
	aNull,		// EvmITEM_VAR_UINT8
	aNull,		// EvmITEM_VAR_UINT16
	aNull,		// EvmITEM_VAR_UINT32
	aNull,		// EvmITEM_VAR_UINT64
	aNull,		// EvmITEM_VAR_FLOAT
	aNull,		// EvmITEM_VAR_DOUBLE
	aNull,		// EvmITEM_VAR_STRING
	aNull,		// EvmITEM_VAR_STRING_I18N
	aNull,		// EvmITEM_VAR_OPAQUE
    };

    /**
     * Create an object corresponding to the value.
     *
     * @param long	value Long value of EvmItemId item
     *
     */

    public Object valueOf(long value) {

	Object			object = null;

	switch(aTypes[aIndex]) {
	case aLong:
	    object = new Long(value);
	    break;
	case aBool:
	    if(value == 0) {
		object = new EvmBool(false);
	    } else {
		object = new EvmBool(true);
	    }
	    break;
	case aString:
	    object = "" + value;
	    break;
	}
	return object;
    }

    /**
     * Create an object corresponding to the value.
     *
     * @param String	value String value of EvmItemId item
     *
     */

    public Object valueOf(String value) {

	Object			object = null;

	switch(aTypes[aIndex]) {
	case aLong:
	    object = new Long(value);
	    break;
	case aBool:
	    if(value.equalsIgnoreCase("true")) {
		object = new EvmBool(true);
	    } else {
		object = new EvmBool(false);
	    }
	    break;
	case aString:
	    object = value;
	    break;
	}
	return object;

    }

}
