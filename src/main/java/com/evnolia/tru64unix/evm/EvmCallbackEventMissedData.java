/*
 * Callback extension carrying one int count of missed events, fixed at construction and appended
 * by toString as (Count:n).
 */
package com.evnolia.tru64unix.evm;

/**
 * Java class for EvmCallbackEventMissedData.
 */

public class EvmCallbackEventMissedData extends EvmCallbackExtension
{
private int aCount;

//--------------------

public EvmCallbackEventMissedData( int aCount )
{
super();

this.aCount= aCount;
}

public int count() { return aCount; }

public String toString()
{
return( super.toString()
	+ "(Count:" + Integer.toString(aCount)
	+ ")" );
}

}
