package com.evnolia.tru64unix.evm;

/**
 *  Encapsulates EvmFilter_t.  Maps an EvmFilter_t to the associated native
 *  methods with a class.
 */


public class EvmFilter extends EvmApiStruct
{
private long aFilter;
private String aPatt;

//--------------------

/**
 * Constructor
 */

public EvmFilter()
{
this( null );
}

public EvmFilter( String aPatt )
{
this.aPatt = aPatt;
aFilter = nCreate( aPatt );
}

private static native long nCreate( String aExpression );

private static native int nDestroy( long aCFilter );

/**
 * @return the C struct address associated with this object
 */

long structValue()
{
return( aFilter );
}

/**
 * returns the pattern string associated with this filter
 */
public String pattern() { return aPatt; }

public EvmStatus set( String aExpression )
{
aPatt = aExpression;
return( new EvmStatus( nSet( aFilter, aPatt ) ) );
}

private static native int nSet( long aFilter, String aExpression );

/**
 * @return true if the filter matched, otherwise false.
 */

public boolean test( EvmEvent aEvent )
{
return( nTest( aFilter, aEvent.structValue() ) );
}

private static native boolean nTest( long aFilter, long aCEvent );

/**
 * @return the string representation the object.
 */
public String toString()
{
return( super.toString()
	+ (( aPatt == null ) ? "" : "(" + aPatt + ")")
	);
}

/**
 * Clean up the object.
 */
protected void finalize() throws Throwable
{
nDestroy( aFilter );
super.finalize();
}

}
