package com.evnolia.tru64unix.evm;

/**
 * EvmEnum derived class for EvmCallbackReason.
 */

public class EvmCallbackReason extends EvmEnum
{
private static final boolean aSparse = false;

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
};

private static final String[] aNames = {
//
// Add the corresponding enumeration names to the String[].
//
"EvmREASON_POST_COMPLETE",
"EvmREASON_EVENT_DELIVERED",
"EvmREASON_SUBSCRIBE_COMPLETE",
"EvmREASON_TEMPLATE_INFO_DELIVERED",
"EvmREASON_REGISTRATION_DELIVERED",
"EvmREASON_EVENTS_MISSED",
"EvmREASON_KBUFF_OVERFLOW",
};

//--------------------

public EvmCallbackReason( int aValue )
{
super( aValue, aValues, aNames, aSparse );
}

public EvmCallbackReason( String aName )
{
super( aName, aValues, aNames );
}

}
