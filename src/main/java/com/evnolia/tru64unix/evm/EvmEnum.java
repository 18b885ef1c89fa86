package com.evnolia.tru64unix.evm;

import java.util.StringTokenizer;

/**
 *  <p>Template Java class for an enumerated type.</p>
 *
 *  <p><strong>Description:</strong><br>
 *  Wraps an ENUM type in EVM.</p>
 */

public abstract class EvmEnum extends EvmObject implements Cloneable
{
protected int aValue = -1;
protected int aIndex = -1;
protected String aName = null;

//--------------------

/**
 *  Constructor maps from an integer value to the name.
 */

protected EvmEnum( int aValue, int[] aValues, String[] aNames, boolean aSparse )
{
if ( aSparse == true )
	{
	for ( int i1 = 0; i1 < aValues.length; i1++ )
		{
		if ( aValue == aValues[i1] )
			{
			aName = aNames[i1];
			this.aValue = aValues[i1];
			aIndex = i1;
			break;
			}
		}
	}
else
	{
	if ( aValue > -1 && aValue < aValues.length )
		{
		aName = aNames[aValue];
		this.aValue = aValue;
		aIndex = aValue;
		}
		
	}

if ( aName == null ) {
	Evm.aStatus = Evm.STATUS_FAIL;

	String aClassName = getClass().getName();
	StringTokenizer aTokens = new StringTokenizer( aClassName,"." );
	String aTokenName = aClassName;
	while ( aTokens.hasMoreTokens() ) aTokenName = aTokens.nextToken();

	// Give an unknown value a descriptive name.
	aName = aTokenName+":UnknownEnumValue:"+aValue;
	}
else
	Evm.aStatus = Evm.STATUS_OK;
}

//----------

/**
 *  Constructor maps from a name to the integer value.
 */

protected EvmEnum( String aName, int[] aValues, String[] aNames )
{
for ( int i1 = 0; i1 < aNames.length; i1++ )
	{
	if ( aName.equals(aNames[i1]))
		{
		aValue = aValues[i1];
		this.aName = aNames[i1];
		aIndex = i1;
		break;
		}
	}

if ( this.aName == null ) {
	Evm.aStatus = Evm.STATUS_FAIL;

	String aClassName = getClass().getName();
	StringTokenizer aTokens = new StringTokenizer( aClassName,"." );
	String aTokenName = aClassName;
	while ( aTokens.hasMoreTokens() ) aTokenName = aTokens.nextToken();

	// Give an unknown name a descriptive name.
	this.aName = aTokenName+":UnknownEnumName:"+aName;
	}
else
	Evm.aStatus = Evm.STATUS_OK;
}

//--------------------

/**
 * @param aObj the object to compare for equality.
 *
 * @return true if the integer values are equal, otherwise false.
 */

public boolean equals( Object aObj )
{
return( aObj != null && getClass().equals( aObj.getClass() ) && this.aValue == ((EvmEnum)aObj).intValue() );
}


/**
 * @return the integer value of the object.
 */

public int intValue()
{
return( aValue );
}

//----------

/**
 * An invalid enum has a negative index aIndex value.
 *
 * @return true if the object represents a valid enum value, otherwise false.
 */

public boolean isValid()
{
return( aIndex > -1 );
}


/**
 * @return the string value of the object.
 */

public String toString()
{
return( aName );
}

}
