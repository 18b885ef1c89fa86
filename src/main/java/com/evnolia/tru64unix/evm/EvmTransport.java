package com.evnolia.tru64unix.evm;

/**
 * This class provides the EVM transport information for servers.
 *
 */

public class EvmTransport extends EvmApiStruct {
    
    private EvmTransportType aType;
    private int              aPort;
    private String 	     aName;
    private long	     aStructValue;

    /**
     * Creates an EvmTransport structure.
     *
     * @param type Type of transport.
     * @param name Name of host to use for connection (only local currently
     *     supported).
     *
     */

    public EvmTransport(EvmTransportType type, String name) {
	this(type,name,-1);
    }
    
    /**
     * Create an EvmTransport structure to talk over TCP/IP.
     *
     * @param name name of host to use for connection.
     * @param port TCP/IP port to use for connection.
     *
     */

    public EvmTransport(String name, int port) {
	this(Evm.TRANSPORT_TCPIP,name,port);
    }
    
    private EvmTransport(EvmTransportType type, 
			 String name, 
			 int port) {
	this.aType = type;
	this.aPort = port;	
	this.aName = name;
	this.aStructValue = nCreate(this.aType.intValue(),this.aName,this.aPort);
    }
    
    private static native long nCreate(int type, String name, int port);
    
    private static native int nDestroy(long transCtx);
    
    /**
     * Method for JNI application to get the C struct value of this
     * object.
     *
     */

    public long structValue() {
	return aStructValue;
    }

    /**
     * Method to get the name for this transport.
     *
     */

    public String name() {
	return aName;
    }

    /**
     * Method to get the port for this transport.
     *
     */

    public int port() {
	return aPort;
    }

    /**
     * Method to get the type of this transport.
     *
     */

    public EvmTransportType type() {
	return aType;
    }

    /**
     * Method to generate a string containing the transport name, port and
     * type.
     *
     */

    public String toString() {
	return super.toString() + "(" + aType + ", name: " + aName +
	    ", port: " + aPort + ")";
    }

    protected void finalize() throws Throwable {
	nDestroy(aStructValue);
	super.finalize();
    }
}
