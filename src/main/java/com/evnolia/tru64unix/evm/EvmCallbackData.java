/*
 * Holds what a callback receives: a reason, a status, an optional event and an optional extension,
 * all fixed by the constructor and read back through the accessors.
 */
package com.evnolia.tru64unix.evm;

/**
 * Java class for EvmCallbackData.
 */

public class EvmCallbackData extends EvmObject
{
private EvmCallbackReason aReason;
private EvmEvent aEvent;
private EvmStatus aStatus;
private EvmCallbackExtension aExtension;

//--------------------

public EvmCallbackData( EvmCallbackReason aReason,
				EvmEvent aEvent,
				EvmStatus aStatus,
				EvmCallbackExtension aExtensionData )
{
this.aReason = aReason;
this.aEvent = aEvent;
this.aStatus = aStatus;
this.aExtension = aExtensionData;
}


public EvmCallbackReason reason() { return aReason; }
public EvmStatus status() { return aStatus; }
public EvmEvent event() { return aEvent; }
public EvmCallbackExtension extension() { return aExtension; }

public String toString()
{
String evt = null;
String ext = null;

// A null event or extension is printed as a placeholder, but reason and status are dereferenced
// directly and must be non-null here.
if ( aEvent != null) evt = aEvent.toString();
else evt = "<NoEvent>";
if ( aExtension != null ) ext = aExtension.toString();
else ext = "<NoExtension>";

return( super.toString()
	+ "(" + aReason.toString()
	+ "," + aStatus.toString()
	+ "," + evt
	+ "," + ext
	+ ")" );
}

}
