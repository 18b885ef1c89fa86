/*
 * Callback extension holding a user argument, a reset-to-first flag and a squelch priority, all
 * fixed at construction and returned unchanged by the accessors.
 */
package com.evnolia.tru64unix.evm;

/**
 * Java class for EvmCallbackTemplateData.
 */

public class EvmCallbackTemplateData extends EvmCallbackExtension
{
private Object aArg;
private boolean aReset;
private EvmPriority aSquelch;

//--------------------

public EvmCallbackTemplateData( Object aArg, boolean aReset,
				EvmPriority aSquelch )
{
super();
this.aArg = aArg;
this.aReset = aReset;
this.aSquelch = aSquelch;
}

public Object userArg() { return aArg; }
public boolean resetToFirst() { return aReset; }
public EvmPriority squelchLevel() { return aSquelch; }

public String toString()
{
// String concatenation prints null for a missing argument or squelch level.
return( super.toString()
	+ "(arg:" + aArg
	+ ",resetToFirst:" + aReset
	+ ",squelchLevel:" + aSquelch
	+ ")" );
}

}
