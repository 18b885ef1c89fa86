package com.evnolia.tru64unix.evm;

/**
 * This class provides an EVM service.
 *
 */

public class EvmSrv extends EvmApiStruct {

    private long aConn;
    private String aName;
    private String aArg;
    private EvmTransport aXprt;

    private EvmSrv(String name, String arg, EvmTransport xprt) {

	super();

	aName = name;
	aArg = arg;
	aXprt = xprt;

	aConn = nStart(name,arg,xprt);

    }

    private static native int nDestroy(long conn);

    long structValue() {
	return aConn;
    }

    /**
     * Static public method to create EvmSrv.
     *
     * @param name Name of service.
     * @param arg Optional data to pass to service.
     * @param xprt Transport to use for connection.
     *
     */

    public static EvmSrv start(String name,
			       String arg,
			       EvmTransport xprt) {

	return new EvmSrv(name,arg,xprt);

    }

    private static native long nStart(String name,
				      String arg,
				      EvmTransport xprt);

    /**
     * Public method to get message from event transport.
     *
     */

    public EvmSrvMessage messageGet() {

	return nMessageGet(aConn);
    }

    private static native EvmSrvMessage nMessageGet(long conn);

    /**
     * Public method to send message to client.
     *
     * @param message Message to send.
     *
     */

    public EvmStatus messageSend(String message) {

	return new EvmStatus(nMessageSend(aConn,message));
	
    }

    private static native int nMessageSend(long conn,String message);

    

    protected void finalize() throws Throwable {
	nDestroy(aConn);
	super.finalize();
    }

    /**
     * Method to generate a string containing the server name and state.
     *
     */

    public String toString() {
	return super.toString() + "(name=" + aName + ",arg=" + aArg +
	    ",xprt=" + aXprt + ")";
    }

}
