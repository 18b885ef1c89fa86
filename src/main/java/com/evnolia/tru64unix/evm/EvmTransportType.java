package com.evnolia.tru64unix.evm;

/**
 * This class provides the EvmWatch transport types.
 *
 */

public class EvmTransportType extends EvmEnum {

    /**
     * EvmWatch transport types.
     *
     */

    private static final boolean aSparse = false;
    private static final int[] aValues = {
        0,	// EvmTRANSPORT_DOMAIN_SOCKET
        1	// EvmTRANSPORT_TCPIP
    };
    private static final String[] aNames = {
        "EvmTRANSPORT_DOMAIN_SOCKET",
	"EvmTRANSPORT_TCPIP"
    };

    /**
     * Public EvmTransport Type constructor by value.
     *
     * @param int value Value of EvmTransportType enumeration
     *
     */

    public EvmTransportType(int value) {
	super(value,aValues,aNames,aSparse);
    } 

    /**
     * Public EvmTransport Type constructor by name.
     *
     * @param String name Name of EvmTransportType enumeration
     *
     */

    public EvmTransportType(String name) {
	super(name,aValues,aNames);
    } 

}
