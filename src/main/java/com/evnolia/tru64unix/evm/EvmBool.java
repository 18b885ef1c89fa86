package com.evnolia.tru64unix.evm;

/**
 *  <p>Encapsulates an EvmBool.</p>
 */

public class EvmBool extends EvmULong
{
//--------------------

/**
 * Constructor
 *
 * @param aValue the boolean value to wrap.
 */

public EvmBool(boolean aValue)
{
super(aValue);
}

/**
 * Returns the string representation of this object.
 * @return the string representation of the object.
 */

public String toString()
{
return( (longValue() == 0) ? "false" : "true" );
}

}
