/*
 * Listening connection whose responses go to the given callback along with the user argument.
 */
package com.evnolia.tru64unix.evm;

/**
 * EvmConn derived class.
 *
 */

public class EvmConnSubscriber extends EvmConn
{
public EvmConnSubscriber( EvmCallback aCallback, Object aArg )
{
super( Evm.CONNECTION_LISTEN, Evm.RESPONSE_CALLBACK, null, aCallback, aArg );
}

}
