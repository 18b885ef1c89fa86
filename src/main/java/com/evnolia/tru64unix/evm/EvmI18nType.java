package com.evnolia.tru64unix.evm;

/**
 * EvmEnum derived class for EvmI18nType.
 */

public class EvmI18nType extends EvmEnum
{
private static final boolean aSparse = false;

private static final int[] aValues = {
//
// Add enumeration values to the int[].
//
0,
1,
};

private static final String[] aNames = {
//
// Add the corresponding enumeration names to the String[].
//
"EvmI18N_MSG_ID_NONE",
"EvmI18N_SET_DEFAULT",
};

//--------------------

public EvmI18nType( int aValue )
{
super( aValue, aValues, aNames, aSparse );
}

public EvmI18nType( String aName )
{
super( aName, aValues, aNames );
}

}
