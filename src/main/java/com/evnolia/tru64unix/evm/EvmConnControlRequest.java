/*
 * Enumeration of connection control requests: aValues and aNames are parallel arrays handed to
 * EvmEnum, which resolves either an int or a name to its entry.
 */
package com.evnolia.tru64unix.evm;

/**
 * EvmEnum derived class for EvmConnControlRequest.
 */

public class EvmConnControlRequest extends EvmEnum
{
/**
 * Not sparse, since the values run 0 to 18 without gaps.
 */
private static final boolean aSparse = false;

/**
 * Position i here must pair with position i in aNames, so a new request needs an entry at the same
 * index in both arrays.
 */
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
17,
18,
};

private static final String[] aNames = {
//
// Add the corresponding enumeration names to the String[].
//
"EvmCONN_RCV_SZ_GET",
"EvmCONN_RCV_SZ_SET",
"EvmCONN_SND_SZ_GET",
"EvmCONN_SND_SZ_SET",
"EvmCONN_CHECKSUM_ENABLE",
"EvmCONN_CHECKSUM_DISABLE",
"EvmCONN_CHECKSUM_IS_ENABLED",
"EvmCONN_IS_CLUSTER_ALIAS",
"EvmCONN_REMOTE_IS_ON_CLUSTER",
"EvmCONN_LOCAL_HOST_NAME_GET",
"EvmCONN_LOCAL_IP_GET",
"EvmCONN_REMOTE_HOST_NAME_GET",
"EvmCONN_REMOTE_IP_GET",
"EvmCONN_CLUSTER_LIST_GET",
"EvmCONN_CLUSTER_HOST_IP_GET",
"EvmCONN_POST_ITEM_MASK_SET",
"EvmCONN_POST_ITEM_MASK_RESET",
"EvmCONN_POST_NONBLOCK_SET",
"EvmCONN_POST_NONBLOCK_IS_SET",
};

//--------------------

public EvmConnControlRequest( int aValue )
{
super( aValue, aValues, aNames, aSparse );
}

/**
 * Lookup by name passes no sparse flag.
 */
public EvmConnControlRequest( String aName )
{
super( aName, aValues, aNames );
}

}
