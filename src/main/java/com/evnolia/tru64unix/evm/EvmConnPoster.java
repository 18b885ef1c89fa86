/*
 * Posting connection that waits for responses, with no callback or argument.
 */
package com.evnolia.tru64unix.evm;

/**
 * EvmConn derived class.
 */

public class EvmConnPoster extends EvmConn
{
public EvmConnPoster()
{
super( Evm.CONNECTION_POST, Evm.RESPONSE_WAIT, null, null, null );
}

}
