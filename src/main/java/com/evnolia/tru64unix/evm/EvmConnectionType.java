package com.evnolia.tru64unix.evm;

/**
 * EvmEnum derived class for EvmConnectionType.
 */

public class EvmConnectionType extends EvmEnum
{
private static final boolean aSparse = false;

private static final int[] aValues = {
//
// Add enumeration values to the int[].
//
0,
1,
2,
};

private static final String[] aNames = {
//
// Add the corresponding enumeration names to the String[].
//
"EvmCONNECTION_POST",
"EvmCONNECTION_LISTEN",
"EvmCONNECTION_SERVICE",
};

//--------------------

public EvmConnectionType( int aValue )
{
super( aValue, aValues, aNames, aSparse );
}

public EvmConnectionType( String aName )
{
super( aName, aValues, aNames );
}

}
