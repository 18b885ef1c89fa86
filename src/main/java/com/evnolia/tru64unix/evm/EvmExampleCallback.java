package com.evnolia.tru64unix.evm;

import java.io.PrintStream;

/**
 *  Example callback object.
 */

public class EvmExampleCallback extends EvmCallback
{
private boolean aCompleted = false; // The callback completed flag.
private EvmCallbackData aData = null; // The callback data.

//--------------------

/**
 * Constructor
 */

public EvmExampleCallback()
{
}

//----------

/**
 * Determine if the callback has received a dispatch.
 *
 * @return true if the callback has completed.
 */

public boolean completed()
{
return( aCompleted );
}


/**
 * Set the callback completion flag.
 *
 * @param aCompleted the callback completion flag.
 */

public void completed( boolean aCompleted )
{
this.aCompleted = aCompleted;
}

//----------

/**
 * @return the callback data.
 */

public EvmCallbackData data()
{
return( aData );
}

//--------------------

/**
 * Receive information from an {@link EvmConn#dispatch()}.
 *
 * @param aConn the connection associated with this callback.
 * @param aArg the user argument associated with this call back.
 * @param aData the callback data received on the call back.
 *
 * @return true if the method was successful, otherwise false.
 */

public boolean invoke( EvmConn aConn, Object aArg, EvmCallbackData aData )
{
if ( aArg instanceof PrintStream )
	((PrintStream)aArg).println( "# EvmExampleCallback.invoke: conn: " + aConn + ", arg: " + aArg + ", data: " + aData );
this.aData = aData;
aCompleted = true;

return( true );
}

}
