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
0,
1,
2,
3,
4,
5,
6,
7,
8,
9,
10,
11,
12,
13,
14,
15,
16,
99,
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
