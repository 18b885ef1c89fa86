package com.evnolia.tru64unix.evm;

/**
 * Abstract Java class for EvmFile.
 */

public abstract class EvmFile extends EvmObject
{
private long aFile = -1;
private boolean aInput; // Input file.
private String aName; // Name of the file to open.

//--------------------

/**
 * Constructor
 *
 * @param aName name of the file to open.
 * @param aInput true if the file is to be read, otherwise false.
 */

protected EvmFile( String aName, boolean aInput )
{
this.aInput = aInput;
open( aName );
}

//----------

/**
 * Close a file.
 *
 * @return the native close result, or 0 if no file was open.
 */

public int close()
{
int aRet = 0;
if ( aFile > -1 )
	{
	aRet = nClose( aFile );
	aFile = -1;
	}
return( aRet );
}

private static native int nClose( long aFile );

/**
 * @return the C struct address associated with this object
 */

long structValue()
{
return( aFile );
}

/**
 * @return true if a file is open, otherwise false.
 */

public boolean isOpen()
{
return( aFile > -1 );
}

/**
 * Open a file.
 * 
 * <p><strong>Description:</strong><br>
 * Closes any previous files.</p>
 *
 * @param aName name of the file to open.
 *
 * @return the native file handle, or -1 if the file could not be opened.
 */

public long open( String aName )
{
close();
this.aName = aName;
aFile = nOpen( aName, aInput );
if ( aFile == -1 )
	{
	Evm.status( Evm.ERROR_INVALID_ARGUMENT );
	}
else
	{
	Evm.status( Evm.ERROR_NONE );
	}

return( aFile );
}

private static native long nOpen( String aName, boolean aInput );

/**
 * @return the string value of the object.
 */

public String toString()
{
String aRet;

if ( aInput == true) aRet = "InputFile:" + aName;
else aRet = "OutputFile:" + aName;

return( aRet );
}

/**
 * Clean up the object.
 */

protected void finalize() throws Throwable
{
close();
super.finalize();
}

}
