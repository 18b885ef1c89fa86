/*
 * Callback extension carrying one int count, set once by the constructor; toString appends it to
 * the parent's text as (Count:n).
 */
package com.evnolia.tru64unix.evm;

/**
 * Java class for EvmCallbackKBuffOverFlow.
 */

public class EvmCallbackKBuffOverflowData extends EvmCallbackExtension
{
private int aCount;

//--------------------

public EvmCallbackKBuffOverflowData( int aCount )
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
