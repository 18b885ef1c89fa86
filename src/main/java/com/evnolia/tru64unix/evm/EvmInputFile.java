package com.evnolia.tru64unix.evm;

/**
 * EvmFile derived class for an input file.
 */


public class EvmInputFile extends EvmFile
{
public EvmInputFile( String aName ) { super( aName, true ); }
}
