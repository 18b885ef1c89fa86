package com.evnolia.tru64unix.evm;

/**
 * This class provides the message sent to the client by EvmSrv.messageGet.
 * Messages can be EVENTs, MESSAGES or ERROR_MESSAGES.
 *
 */

public class EvmSrvMessage extends EvmObject {

    /**
     * No message type.
     *
     */

    public static final int NONE = 0;

    /**
     * Event message type.
     *
     */

    public static final int EVENT = 1;

    /**
     * String message type.
     *
     */

    public static final int MESSAGE = 2;

    /**
     * Error message type.
     *
     */

    public static final int ERROR_MESSAGE = 4;

    private int aType;
    private int aInfo;
    private Object aValue;

    /**
     * Public constructor for creating EVENT type messages.
     *
     * @param EvmEvent value Event to send to client.
     * @param int info Info field for EvmSrv server type
     *     interpretation.
     *
     */

    public EvmSrvMessage(EvmEvent value,int info) {
	this(EVENT,value,info);
    }

    /**
     * Public constructor for creating MESSAGE type messages.
     *
     * @param String value Message string to send to client.
     * @param int info Info field for EvmSrv server type
     *     interpretation.
     *
     */

    public EvmSrvMessage(String value,int info) {
	this(MESSAGE,value,info);
    }

    /**
     * Public constructor for creating ERROR_MESSAGE type
     * messages.
     *
     * @param String value Error message text to send to client.
     * @param boolean ignored Ignored.
     * @param int info Info field for EvmSrv server type
     *     interpretation.
     *
     */

    public EvmSrvMessage(String value,boolean ignored,int info) {
	this(ERROR_MESSAGE,value,info);
    }

    private EvmSrvMessage(int type,Object value,int info) {
	super();
	aType = type;
	aValue = value;
	aInfo = info;
	Evm.status(Evm.ERROR_NONE);
    }

    /**
     * Public method to get the error message contained in the message.
     *
     */

    public String errorMessage() {
	String retValue = null;
	if(aType == ERROR_MESSAGE) {
	    retValue = (String)aValue;
	}
	return retValue;
    }

    /**
     * Public method to get the event contained in the message.
     *
     */

    public EvmEvent event() {
	EvmEvent event = null;
	if(aType == EVENT) {
	    event = (EvmEvent)aValue;
	}
	return event;
    }

    /**
     * Public method to get the user defined info field.
     *
     */

    public int info() {
	return aInfo;
    }

    /**
     * Public method to get the MESSAGE contained in the message.
     *
     */

    public String message() {
	String retValue = null;
	if(aType == MESSAGE) {
	    retValue = (String)aValue;
	}
	return retValue;
    }

    /**
     * Public method to get the type of the message.
     *
     */

    public int type() {
	return aType;
    }

    /**
     * Public method to override the Object toString method.
     *
     */

    public String toString() {
	StringBuffer msg;
	msg = new StringBuffer(super.toString() + "(");
	if(aType == MESSAGE) {
	    msg.append("Message: ");
	} else if(aType == ERROR_MESSAGE) {
	    msg.append("ERROR MESSAGE: ");
	} else if(aType == EVENT) {
	    msg.append("EVENT: ");
	}
	msg.append(aValue + ")");
	return msg.toString();

    }

}
