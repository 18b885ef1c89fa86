package com.evnolia.tru64unix.evm;

/**
 * Base extension class for callback reasons.
 */

public abstract class EvmCallbackExtension extends EvmObject
{
//--------------------

public EvmCallbackExtension()
{
super();
}

}
