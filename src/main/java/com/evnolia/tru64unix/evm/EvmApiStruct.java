package com.evnolia.tru64unix.evm;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  <p>Abstract base class for object which map to EVM API C structs.</p>
 *
 *  <p><strong>Description:</strong><br>
 *  Encapsulates native methods with a class.</p>
 */
public abstract class EvmApiStruct extends EvmObject {
//
// Hashtable of Vectors.
// Each Vector contains weak references to ALL the EvmApiStruct derived
// objects of a certain type, so that their finalizers still run.
//
private static Hashtable aMembers = new Hashtable(); // Hashtable of all members of this class.

private WeakReference aRef = new WeakReference( this ); // This object's Vector element.
private Class aClass = getClass();

//--------------------

/**
 * Constructor
 */

protected EvmApiStruct()
{
Vector aVector;

//
// Get the Vector of EvmApiStruct ojbects.
//
synchronized( aMembers )
	{
	aVector = (Vector)aMembers.get(aClass);
	if ( aVector == null )
		{
		//
		// This the the first object added to the Vector.
		// Add the Vector to the Hashtable.
		//
		aVector = new Vector();
		aMembers.put( aClass, aVector );
		}
	}
aVector.addElement( aRef );
}

//--------------------

/**
 * Returns the C struct address associated with this object.
 *
 * @return the C struct address associated with this object
 */

abstract long structValue();

//----------

/**
 * Find an EvmApiStruct object by its name and struct value.
 *
 * <p><strong>Description:</strong><br>
 * Only an EvmApiStruct derived class name is valid.
 * </p>
 *
 * @param aStructName Class name of object to find.
 * @param aValue Value to find.
 *
 * @return EvmApiStruct if found
 *
 * @see #findAllStruct(long)
 * @see #findAllStruct(String, long)
 * @see #findStruct(long)
 */

public static EvmApiStruct findStruct( String aStructName, long aValue )
{
Class aClass = null;
EvmApiStruct aStruct = null;

try {
	aClass = Class.forName( aStructName );
	}
catch (ClassNotFoundException e) { }

if ( aClass != null )
	{
	aStruct = findStruct( aClass, aValue );
	}

return( aStruct );
}

//----------

/**
 * Find an EvmApiStruct object by its class and struct value.
 *
 * <p><strong>Description:</strong><br>
 * Only an EvmApiStruct derived class name is valid.
 * </p>
 *
 * @param aClass Class of object to find.
 * @param aValue Value to find.
 *
 * @return EvmApiStruct if found
 *
 * @see #findAllStruct(long)
 * @see #findAllStruct(String, long)
 * @see #findStruct(long)
 */

public static EvmApiStruct findStruct( Class aClass, long aValue )
{
EvmApiStruct aStruct = null;

if ( aClass != null )
	{
	EvmApiStruct[] aMatches = findStructs( aClass, aValue, true );

	if ( aMatches != null )
		{
		//
		// Return only the first match.
		//
		aStruct = aMatches[0];
		}
	}

return( aStruct );
}


//----------

/**
 * Find an EvmApiStruct object by its struct value.
 *
 * @param aValue Value to find.
 *
 * @return EvmApiStruct if found
 *
 * @see #findAllStruct(long)
 * @see #findAllStruct(String, long)
 * @see #findStruct(String, long)
 */

public static EvmApiStruct findStruct( long aValue )
{
EvmApiStruct   aStruct = null;
EvmApiStruct[] aMatches = findStructs( aValue, true );

if ( aMatches != null )
	{
	//
	// Return only the first match.
	//
	aStruct = aMatches[0];
	}

return( aStruct );
}


//----------

/**
 * Find ALL EvmApiStruct objects of the given type and struct value.
 *
 * <p><strong>Description:</strong><br>
 * Only an EvmApiStruct derived class name is valid.
 * </p>
 *
 * @param aStructName Class name of object to find.
 * @param aValue Value to find.
 *
 * @return array of EvmApiStruct if found
 *
 * @see #findAllStruct(long)
 * @see #findStruct(long)
 * @see #findStruct(String, long)
 */

public static EvmApiStruct[] findAllStruct( String aStructName, long aValue )
{
EvmApiStruct[] aMatches = null;
Class aClass = null;

try {
	aClass = Class.forName( aStructName );
	}
catch (ClassNotFoundException e) { }

if ( aClass != null )
	{
	aMatches = findStructs( aClass, aValue, false );
	}

return( aMatches );
}


//----------

/**
 * Find ALL EvmApiStruct objects of the given class and struct value.
 *
 * <p><strong>Description:</strong><br>
 * Only an EvmApiStruct derived class name is valid.
 * </p>
 *
 * @param aClass Class of object to find.
 * @param aValue Value to find.
 *
 * @return array of EvmApiStruct if found
 *
 * @see #findAllStruct(long)
 * @see #findStruct(long)
 * @see #findStruct(String, long)
 */

public static EvmApiStruct[] findAllStruct( Class aClass, long aValue )
{
return( findStructs( aClass, aValue, false ) );
}

//----------

private static EvmApiStruct[] findStructs(
	Class aClass, // EvmApiStruct derived class to try to find.
	long aValue, // Integer value to try to find.
	boolean aFirst ) // Return ONLY first if true.
{
EvmApiStruct[] aStructs = null;
Vector aMatches = new Vector();

Vector aVector = (Vector)aMembers.get(aClass);
if ( aVector != null )
	{
	EvmApiStruct aStruct;
	Enumeration aEnum = ((Vector)aVector.clone()).elements(); // A finalizer may remove elements.

	while( aEnum.hasMoreElements() )
		{
		aStruct = (EvmApiStruct)((WeakReference)aEnum.nextElement()).get();

		// Does this element match the structValue?
		if ( aStruct != null && aStruct.structValue() == aValue )
			{
			aMatches.addElement( aStruct );
			if ( aFirst )
				break;
			}
		}
	}

if ( aMatches.size() > 0 )
	{
	aStructs = new EvmApiStruct[ aMatches.size() ];
	aMatches.copyInto( aStructs );
	}

return( aStructs );
}

//----------

/**
 * Find ALL EvmApiStruct objects of the given struct value.
 *
 * @param aValue Value to find.
 *
 * @return array of EvmApiStruct if found
 *
 * @see #findAllStruct(String, long)
 * @see #findStruct(long)
 * @see #findStruct(String, long)
 */

public static EvmApiStruct[] findAllStruct( long aValue )
{
return( findStructs( aValue, false ) );
}

//----------

private static EvmApiStruct[] findStructs(
	long aValue, // Integer value to try to find.
	boolean aFirst ) // Return ONLY first if true.
{
EvmApiStruct[] aStructs = null;
Vector aMatches = new Vector();

Object aKey;
EvmApiStruct[] aTemp;
Enumeration aEnum = aMembers.keys();

while( aEnum.hasMoreElements() )
	{
	aKey = aEnum.nextElement();
	aTemp = findStructs( (Class)aKey, aValue, aFirst );
	if ( aTemp == null )
		continue;
	for( int i1 = 0 ; i1 < aTemp.length ; i1++ )
		{
		aMatches.addElement( aTemp[i1] );
		if ( aFirst )
			break;
		}
	}

if ( aMatches.size() > 0 )
	{
	aStructs = new EvmApiStruct[ aMatches.size() ];
	aMatches.copyInto( aStructs );
	}

return( aStructs );
}

//----------

/**
 * Returns the string representation the object.
 *
 * @return the string representation of the object.
 */

public String toString()
{
return( super.toString() + ":0x" + Long.toHexString(structValue()) );
}

//----------

/**
 * Removes this object from our internal lists of active EvmApiStruct
 * objects.
 */

protected void finalize() throws Throwable
{
//
// We can get the Vector directly, because if there is an instance of this
// class, then we have an entry in the Hashtable.
//
((Vector)aMembers.get(aClass)).removeElement( aRef );

super.finalize();
}
}
