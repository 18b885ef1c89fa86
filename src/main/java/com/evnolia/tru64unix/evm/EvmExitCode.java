package com.evnolia.tru64unix.evm;

/**
 * EvmEnum derived class for EvmExitCode.
 */

public class EvmExitCode extends EvmEnum
{
private static final boolean aSparse = true;

private static final int[] aValues = {
//
// Add enumeration values to the int[].
//
((aSparse == false) ?  0 : 0),
((aSparse == false) ?  1 : 1),
((aSparse == false) ?  2 : 2),
((aSparse == false) ?  3 : 3),
((aSparse == false) ?  4 : 4),
((aSparse == false) ?  5 : 5),
((aSparse == false) ?  6 : 6),
((aSparse == false) ?  7 : 7),
((aSparse == false) ?  8 : 8),
((aSparse == false) ?  9 : 9),
((aSparse == false) ? 10 : 10),
((aSparse == false) ? 11 : 11),
((aSparse == false) ? 12 : 12),
((aSparse == false) ? 13 : 13),
((aSparse == false) ? 14 : 14),
((aSparse == false) ? 15 : 15),
((aSparse == false) ? 16 : 16),
((aSparse == false) ? 17 : 99),
};

private static final String[] aNames = {
//
// Add the corresponding enumeration names to the String[].
//
"EvmEXIT_OK",
"EvmEXIT_USAGE",
"EvmEXIT_ARGS",
"EvmEXIT_ENV",
"EvmEXIT_CONFIG",
"EvmEXIT_OPEN_ERR",
"EvmEXIT_IO_ERR",
"EvmEXIT_TIMEOUT",
"EvmEXIT_CONNECTION",
"EvmEXIT_POST",
"EvmEXIT_SUBSCRIBE",
"EvmEXIT_SERVICE",
"EvmEXIT_CHANNEL_ERR",
"EvmEXIT_FILTER",
"EvmEXIT_MEMORY",
"EvmEXIT_ACCESS",
"EvmEXIT_UNKNOWN_HOST",
"EvmEXIT_ERROR",
};

//--------------------

public EvmExitCode( int aValue )
{
super( aValue, aValues, aNames, aSparse );
}

public EvmExitCode( String aName )
{
super( aName, aValues, aNames );
}

}
