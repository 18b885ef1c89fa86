package com.evnolia.tru64unix.evm;

/**
 * This class provides the EvmWatch API types.
 *
 */

public class EvmVarType extends EvmEnum {

    /** EvmWatch API types. */

    private static final boolean aSparse = false;
    private static final int[] aValues = {
        0,	// EvmTYPE_NONE
        1,	// EvmTYPE_BOOLEAN
        2,	// EvmTYPE_CHAR
        3,	// EvmTYPE_INT16
        4,	// EvmTYPE_INT32
        5,	// EvmTYPE_INT64
        6,	// EvmTYPE_UINT8
        7,	// EvmTYPE_UINT16
        8,	// EvmTYPE_UINT32
        9,	// EvmTYPE_UINT64
        10,	// EvmTYPE_FLOAT
        11,	// EvmTYPE_DOUBLE
        12,	// EvmTYPE_STRING
        13	// EvmTYPE_OPAQUE
    };
    private static final String[] aNames = {
        "EvmTYPE_NONE",
        "EvmTYPE_BOOLEAN",
        "EvmTYPE_CHAR",
        "EvmTYPE_INT16",
        "EvmTYPE_INT32",
        "EvmTYPE_INT64",
        "EvmTYPE_UINT8",
        "EvmTYPE_UINT16",
        "EvmTYPE_UINT32",
        "EvmTYPE_UINT64",
        "EvmTYPE_FLOAT",
        "EvmTYPE_DOUBLE",
        "EvmTYPE_STRING",
        "EvmTYPE_OPAQUE"
    };

    /**
     * Public EvmVarType constructor by value.
     *
     * @param int	value Value for EvmVarType enumeration
     *
     */

    public EvmVarType(int value) {
	super(value,aValues,aNames,aSparse);
    }

    /**
     * Public EvmVarType constructor by name.
     *
     * @param String	name Name of EvmVarType enumeration
     *
     */

    public EvmVarType(String name) {
	super(name,aValues,aNames);
    }

}
