package com.evnolia.tru64unix.evm;

/**
 * Java class to handle callbacks.
 */

public abstract class EvmCallback extends EvmObject
{
/**
 * Method to handle a callback invocation request.
 *
 * @param aConn the connection that the callback will occur on.
 * @param aArg optional argument specified when the EvmCallback was created.
 * @param aData callback data associated with the invocation request.
 *
 * @return true if the handling was successful, otherwise false.
 */
public abstract boolean invoke(EvmConn aConn, Object aArg, EvmCallbackData aData);
}
