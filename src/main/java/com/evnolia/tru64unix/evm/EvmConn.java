package com.evnolia.tru64unix.evm;

/**
 *  <p>Encapsulates an EvmConn.</p>
 *
 *  <p><strong>Description:</strong><br>
 *  Maps an EvmConn to the associated native methods with a class.</p>
 */

public class EvmConn extends EvmApiStruct
{
private long aCallbackGlobal;
private long aCallbackArgGlobal;

private long aConn; // Our C environment.

// The following fields are kept for toString().

private EvmConnectionType aType;
private EvmResponseMode   aMode;
private EvmTransport      aXprt;
private EvmCallback       aCB;
private Object            aArg;

//--------------------

/**
 * Constructor for an EvmConn which uses {@link
 * com.evnolia.tru64unix.evm.Evm#CONNECTION_POST} for connection type,
 * {@link com.evnolia.tru64unix.evm.Evm#RESPONSE_WAIT}
 * for response mode, a null transport, and null callback with no
 * data arg.
 */

public EvmConn()
{
this( Evm.CONNECTION_POST, Evm.RESPONSE_WAIT, null, null, null );
}


public EvmConn( EvmConnectionType aConnectionType,
		EvmResponseMode aResponseMode )
{
this( aConnectionType, aResponseMode, null, null, null );
}

public EvmConn( EvmConnectionType aConnectionType,
		EvmResponseMode aResponseMode,
		EvmTransport aTransport,
		EvmCallback aCallback,
		Object aArg )
{
this.aType = aConnectionType;
this.aMode = aResponseMode;
this.aXprt = aTransport;
this.aCB = aCallback;
this.aArg = aArg;
aCallbackGlobal  = (aCallback==null) ? 0 : newGlobalRef( aCallback );
aCallbackArgGlobal = (aArg==null) ? 0 : newGlobalRef( aArg );
// We need the integer value the enum represents, and not the enum itself.
aConn = nCreate( aConnectionType.intValue(),
	    aResponseMode.intValue(),
	    aTransport,
        aCallbackGlobal,
        aCallbackArgGlobal
        );
}

public int control( EvmConnControlRequest aRequest )
{
return( nControl( aConn, aRequest.intValue(), false, 0, false ) );
}

public int control( EvmConnControlRequest aRequest, int aArg )
{
return( nControl( aConn, aRequest.intValue(), true, aArg, false ) );
}

public int control( EvmConnControlRequest aRequest, long aArg )
{
return( nControl( aConn, aRequest.intValue(), true, aArg, true ) );
}

public int control( EvmConnControlRequest aRequest, boolean aArg )
{
int aIntArg = (aArg == true) ? 1 : 0;
return( nControl( aConn, aRequest.intValue(), true, aIntArg, false ) );
}

private static native int nControl( long aConn, int aRequest, boolean aArgPresent, long aArg, boolean alArg );

/**
 * Java method to determine if there is a C connection established.
 *
 * @return true if there is a C connection established, otherwise false.
 */

public boolean check()
{
return( nCheck(aConn) );
}

private static native boolean nCheck( long aConn );

private static native long nCreate( int aConnectionType, int aResponseMode,
                    EvmTransport aTransport, long aCB, long aArg );

private static void deleteGlobalRef( long aRef )
{
nDeleteGlobalRef( aRef );
}

private static native void nDeleteGlobalRef( long aRef );

private static native int nDestroy( long aPtr );

public EvmStatus dispatch()
{
return( new EvmStatus( nDispatch( aConn ) ) );
}

private static native int nDispatch( long aConn );

public int fdGet()
{
return( nFdGet( aConn ) );
}

private static native int nFdGet( long aConn );

public int flush()
{
return( nFlush( aConn ) );
}

private static native int nFlush( long aConn );

private static long newGlobalRef( Object aObj )
{
return( nNewGlobalRef( aObj ) );
}

private static native long nNewGlobalRef( Object aObj );

/**
 * @return the C struct address associated with this object
 */

long structValue()
{
return( aConn );
}

/**
 * Post an Event.
 *
 * @param aEvent the event object to post.
 *
 * @return the EvmStatus from posting the event.
 */

public EvmStatus post( EvmEvent aEvent )
{
return( aEvent.post( this ) );
}


public EvmStatus registrationGet( String aEventName )
{
return( registrationGet( aEventName, null ) );
}

public EvmStatus registrationGet( String aEventName, Object aArg )
{
return( new EvmStatus( nRegistrationGet( aConn, aEventName, aArg ) ) );
}

private static native int nRegistrationGet( long aConn, String aEventName, Object aArg );

public EvmStatus subscribe( String aEventName )
{
return( subscribe( aEventName, null ) );
}

public EvmStatus subscribe( String aEventName, String[] aFilter )
{
String[] aF;
if ( aFilter == null) aF = new String[0];
else aF = aFilter;

return( new EvmStatus( nSubscribe( aConn, aF, aEventName ) ) );
}

private static native int nSubscribe( long aConn, String[] aFilter, String aEventName );

public EvmStatus templateScan( String aEventName )
{
return( templateScan( aEventName, null ) );
}

public EvmStatus templateScan( String aEventName, Object aArg )
{
return( new EvmStatus( nTemplateScan( aConn, aEventName, aArg ) ) );
}

private static native int nTemplateScan( long aConn, String aEventName, Object aArg );

/**
 * @return the string representation the object.
 */

public String toString()
{
return( super.toString() + "(" + aType + "," + aMode + "," + aXprt + "," + aCB + "," + aArg + ")" );
}


public EvmStatus waitForEvent()
{
return( waitForEvent( -1, -1 ) );
}

public EvmStatus waitForEvent( int aSecs )
{
return( waitForEvent( aSecs, 0 ) );
}

public EvmStatus waitForEvent( int aSecs, int aNSecs )
{
int aWaitMode = (aSecs == -1 && aNSecs == -1) ? 0 : 1;
return( new EvmStatus( nWait( aConn, aWaitMode, aSecs, aNSecs ) ) );
}

private static native int nWait( long aConn, int aMode, int aSecs, int aNSecs );

/**
 * Clean up the connection.
 */

protected void finalize() throws Throwable
{
nDestroy( aConn );
if ( aCallbackArgGlobal != 0 ) deleteGlobalRef( aCallbackArgGlobal );
if ( aCallbackGlobal != 0 ) deleteGlobalRef( aCallbackGlobal );

super.finalize();
}

}
