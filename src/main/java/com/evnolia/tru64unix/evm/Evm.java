package com.evnolia.tru64unix.evm;

/**
 * Evm is the base class for the Event Manager.
 * The purpose of this class is to contain default constants and misc
 * global information.
 *
 * @note An Evm object should never be created
 */
public class Evm extends EvmObject
{

    /** True value. */
    public static final  boolean		TRUE = true;

    /** False value. */
    public static final  boolean		FALSE = false;

    /** No timeout. */
    public static final  int		TIMEOUT_NONE = 0x0;

    // ***********************************************************************
    // ********************* Subscription Callback Reasons *******************
    // ***********************************************************************
    /** Post complete. */
    public static final  EvmCallbackReason		REASON_POST_COMPLETE;
    /**  Default subscription callback.  Deliver an event notification. */
    public static final  EvmCallbackReason		REASON_EVENT_DELIVERED;
    /**  Default subscription callback.  Subscribe complete. */
    public static final  EvmCallbackReason		REASON_SUBSCRIBE_COMPLETE;
    /**  Default subscription callback.  Deliver event template information. */
    public static final  EvmCallbackReason		REASON_TEMPLATE_INFO_DELIVERED;
    /**  Default subscription callback.  Deliver registration information. */
    public static final  EvmCallbackReason		REASON_REGISTRATION_DELIVERED;
    /**  Default subscription callback.  Inform that some events were missed. */
    public static final  EvmCallbackReason		REASON_EVENTS_MISSED;
    /**  Default subscription callback.  Kernel buffer overflow. */
    public static final  EvmCallbackReason		REASON_KBUFF_OVERFLOW;



    // ***********************************************************************
    // ********************* ERROR constants         *************************
    // ***********************************************************************
    /**
     * No error occurred.

     */
    public static final  EvmStatus	ERROR_NONE;

    /**
     * Not implemented.

     */
    public static final  EvmStatus	ERROR_NOT_IMPLEMENTED;

    /**
     * One or more invalid function arguments.

     */
    public static final  EvmStatus	ERROR_INVALID_ARGUMENT;

    /**
     * Function arguments or data structures is not set.

     */
    public static final  EvmStatus	ERROR_NOT_SET;

    /**
     * Eg. no current status or error message.

     */
    public static final  EvmStatus	ERROR_NOT_PRESENT;

    /**
     * Protocol version mismatch.


     */
    public static final  EvmStatus	ERROR_PROTOCOL_MISMATCH;

    /**
     * Error allocating memory.

     */
    public static final  EvmStatus	ERROR_NO_MEMORY;

    /**
     * Error processing the variable list of function arguments.

     */
    public static final  EvmStatus	ERROR_INVALID_VARARGS_LIST;

    /**
     * Filter not valid.


     */
    public static final  EvmStatus	ERROR_FILTER_NOT_VALID;

    /**
     * Invalid value.


     */
    public static final  EvmStatus	ERROR_INVALID_VALUE;

    /**
     * Object not initialized.

     */
    public static final  EvmStatus	ERROR_NOT_INITIALIZED;

    /**
     * select system call error.

     */
    public static final  EvmStatus	ERROR_SELECT;

    /**
     * Service terminated.

     */
    public static final  EvmStatus	ERROR_SERVICE_TERMINATED;

    /**
     * connect system call error.

     */
    public static final  EvmStatus	ERROR_CONNECT;

    /**
     * read system call error.

     */
    public static final  EvmStatus	ERROR_READ;

    /**
     * write system call error.

     */
    public static final  EvmStatus	ERROR_WRITE;

    /**
     * Could not open message channel.

     */
    public static final  EvmStatus	ERROR_OPEN;

    /**
     * Event rejected.


     */
    public static final  EvmStatus	ERROR_EVENT_REJECTED;

    /**
     * Resource contention.  Eg. connection limit exceeded.

     */
    public static final  EvmStatus	ERROR_RESOURCE;

    /**
     * Sequence error. Eg. close before open, etc.

     */
    public static final  EvmStatus	ERROR_SEQUENCE;

    /**
     * Connection broken.

     */
    public static final  EvmStatus	ERROR_CONNECTION_LOST;

    /**
     * Invalid operation.  Eg. application to service rather than
     * service to application.

     */
    public static final  EvmStatus	ERROR_INVALID_OPERATION;

    /**
     * Invalid message received.

     */
    public static final  EvmStatus	ERROR_INVALID_MESSAGE;

    /**
     * Partial data block.  Eg. partial message received.

     */
    public static final  EvmStatus	ERROR_PARTIAL;

    /**
     * Would block, etc.

     */
    public static final  EvmStatus	ERROR_WOULDBLOCK;

    /**
     * Queue full.


     */
    public static final  EvmStatus	ERROR_QUEUE_FULL;

    /**
     * Timeout.


     */
    public static final  EvmStatus	ERROR_TIMEOUT;

    /**
     * Protocol error.


     */
    public static final  EvmStatus	ERROR_PROTOCOL;

    /**
     * Interrupt level.


     */
    public static final  EvmStatus	ERROR_INTERRUPT_LEVEL;

    /**
     * End of file.


     */
    public static final  EvmStatus	ERROR_EOF;

    /**
     * Signal.


     */
    public static final  EvmStatus	ERROR_SIGNAL;

    /**
     * Thread synchronization failure.


     */
    public static final  EvmStatus	ERROR_SYNCHRONIZATION_FAILURE;

    /**
     * Event not valid.


     */
    public static final  EvmStatus	ERROR_EVENT_NOT_VALID;

    /**
     * Event queued.


     */
    public static final  EvmStatus	ERROR_QUEUED;

    /**
     * Connection refused.

     */
    public static final  EvmStatus	ERROR_CONNECTION_REFUSED;

    /**
     * Last EVM error.
     */
    public static final  EvmStatus	ERROR_LAST;


    // ***********************************************************************
    // ********************* Priority constants      *************************
    // ***********************************************************************
    /**
     * Debug.

     */
    public static final  EvmPriority		PRIO_DEBUG;

    /**
     * Information.

     */
    public static final  EvmPriority		PRIO_INFORMATION;

    /**
     * Notice.

     */
    public static final  EvmPriority		PRIO_NOTICE;

    /**
     * Warning.

     */
    public static final  EvmPriority		PRIO_WARNING;

    /**
     * Error.

     */
    public static final  EvmPriority		PRIO_ERROR;

    /**
     * Critical.

     */
    public static final  EvmPriority		PRIO_CRITICAL;

    /**
     * Alert.

     */
    public static final  EvmPriority		PRIO_ALERT;

    /**
     * Emergency.

     */
    public static final  EvmPriority		PRIO_EMERGENCY;

    /**
     * Max priority value.
     */

    public static final  EvmPriority		PRIO_MAX;


    // ***********************************************************************
    // ********************* Connection Type constants ***********************
    // ***********************************************************************
    /**
     * Post connection.  A connection to EVM intended only to post an
     * event then disconnect.

     */
    public static final  EvmConnectionType		CONNECTION_POST;

    /**
     * Listener connection.  A connection to EVM intended to receive
     * event notifications.

     */
    public static final  EvmConnectionType		CONNECTION_LISTEN;

    /**
     * Service connection. A connection to EVM intended to receive
     * services such as external filters or callbacks.

     */
    public static final  EvmConnectionType		CONNECTION_SERVICE;


    // ***********************************************************************
    // ********************* Response mode constants ************************
    // ***********************************************************************
    /**
     * Wait for response before servicing any additional messages.

     */
    public static final EvmResponseMode		RESPONSE_WAIT;

    /**
     * The return response should be delivered via the registered
     * callback.

     */
    public static final EvmResponseMode		RESPONSE_CALLBACK;

    /**
     * Do not expect a response.

     */
    public static final EvmResponseMode		RESPONSE_IGNORE;



    // ***********************************************************************
    // ********************* TransportType constants ***********************
    // ***********************************************************************
    /**
     * Connection Transport Type.

     */
    public static final EvmTransportType		TRANSPORT_DOMAIN_SOCKET;

    /**
     * Connection Transport Type.

     */
    public static final EvmTransportType		TRANSPORT_TCPIP;


    // ***********************************************************************
    // ************************** EvmVarType constants *************************
    // ***********************************************************************
    /**
     * No type
     */
    public static final  EvmVarType		TYPE_NONE;

    /**
     * Boolean.

     */
    public static final  EvmVarType		TYPE_BOOLEAN;

    /**
     * Character.

     */
    public static final  EvmVarType		TYPE_CHAR;

    /**
     * 16 bit integer.

     */
    public static final  EvmVarType		TYPE_INT16;

    /**
     * 32 bit integer.

     */
    public static final  EvmVarType		TYPE_INT32;

    /**
     * 64 bit integer.

     */
    public static final  EvmVarType		TYPE_INT64;

    /**
     * Unsigned 8 bit integer.

     */
    public static final  EvmVarType		TYPE_UINT8;

    /**
     * Unsigned 16 bit integer.

     */
    public static final  EvmVarType		TYPE_UINT16;

    /**
     * Unsigned 32 bit integer.

     */
    public static final  EvmVarType		TYPE_UINT32;

    /**
     * Unsigned 64 bit integer.

     */
    public static final  EvmVarType		TYPE_UINT64;

    /**
     * Float.

     */
    public static final  EvmVarType		TYPE_FLOAT;

    /**
     * Double float.

     */
    public static final  EvmVarType		TYPE_DOUBLE;

    /**
     * String.

     */
    public static final  EvmVarType		TYPE_STRING;

    /**
     * Binary Opaque.

     */
    public static final  EvmVarType		TYPE_OPAQUE;

    /**

     * The first legal EVM type value for type iteration.

     */
    public static final  EvmVarType		TYPE_FIRST;

    /**

     * The last legal EVM type value for type iteration.

     */
    public static final  EvmVarType		TYPE_MAX;

    /**
     * Number of variable types
     */
    public static final int NUMBER_OF_VARTYPES = 13;

    /**
     * Undefined IP address value.
     */
    public static final int IpAddress_UNDEFINED = 0xFFFFFFFF;


    public static final byte INT8_MAX = (byte)0x007F;
    public static final byte INT8_MIN = (byte)0xFF80;
    public static final short UINT8_MAX = (short)0x00FF;
    public static final short INT16_MAX =(short)0x00007FFF;
    public static final short INT16_MIN =(short)0xFFFF8000;
    public static final int UINT16_MAX = 0x0000FFFF;
    public static final int INT32_MAX = 0x7FFFFFFF;
    public static final int INT32_MIN = 0x80000000;
    public static final long UINT32_MAX = 0xFFFFFFFFL;
    public static final long INT64_MAX = 0x7FFFFFFFFFFFFFFFL;
    public static final long INT64_MIN = 0x8000000000000000L;
    public static final double UINT64_MAX = 18446744073709551615.0;
    public static final float  FLOAT_MIN = Float.MIN_VALUE;
    public static final float  FLOAT_MAX = Float.MAX_VALUE;
    public static final double DOUBLE_MIN;
    public static final double DOUBLE_MAX = Double.MAX_VALUE;

    // ***********************************************************************
    // ********************* Item constants         ***************************
    // ***********************************************************************
    /**
     * No item.
     */
    public static final  EvmItemId		ITEM_NONE;

    /**
     * Event name. (STRING)

     */
    public static final  EvmItemId		ITEM_NAME;

    /**
     * Reserved.
     */
    public static final  EvmItemId		ITEM_UNUSED_1;

    /**
     * Kernel only delivery required. (BOOLEAN)

     */
    public static final  EvmItemId		ITEM_KERNEL_ONLY;

    /**
     * User assigned priority. (UINT32)

     */
    public static final  EvmItemId		ITEM_PRIORITY;

    /**
     * Process id of the process posting the event. (INT32)

     */
    public static final  EvmItemId		ITEM_PID;

    /**
     * Process id of the parent(calling) process.(INT32)

     */
    public static final  EvmItemId		ITEM_PPID;

    /**
     * Event category identifier or class index.(UINT32)

     */
    public static final  EvmItemId		ITEM_EVENT_ID;

    /**
     * Event member/specific identifier.(UINT32)

     */
    public static final  EvmItemId		ITEM_MEMBER_ID;

    /**
     * The time of day that the event was generated.(INT64)

     */
    public static final  EvmItemId		ITEM_TIMESTAMP;

    /**
     * Kernel derived event time stamp.(INT64)

     */
    public static final  EvmItemId		ITEM_LAST_TIMESTAMP;

    /**
     * Kernel derived event sequence/repeat count.(UINT32)

     */
    public static final  EvmItemId		ITEM_REPEAT_COUNT;

    /**
     * Host system name.(STRING)

     */
    public static final  EvmItemId		ITEM_HOST_NAME;

    /**
     * Host system ip address.

     */
    public static final  EvmItemId		ITEM_HOST_IP;

    /**
     * Tru64 cluster event name (STRING)


     */
    public static final  EvmItemId		ITEM_CLUSTER_EVENT;

    /**
     * Tru64 cluster IP address.


     */
    public static final  EvmItemId		ITEM_CLUSTER_IP;

    /**
     * Tru64 cluster alias name.(STRING )


     */
    public static final  EvmItemId		ITEM_CLUSTER_NAME;

    /**
     * User name.


     */
    public static final  EvmItemId		ITEM_USER_NAME;

    /**
     * Reserved item identifier for event format specification.(STRING)

     */
    public static final  EvmItemId		ITEM_FORMAT;

    /**
     * Latest currently defined event item.

     */
    public static final  EvmItemId		ITEM_PREDEFINED_MAX;


    /**
     * Variable item.


     */
    public static final  EvmItemId		ITEM_VAR;

    /**
     * Last item constant. Generally an application should never have
     * to reference this constant.
     */
    public static final  EvmItemId		ITEM_MAX;

    // ***********************************************************************
    // ********************* Internal use only item defs *******************
    // ***********************************************************************
    /**
     * Internal use only.

     */
    public static final  EvmItemId		ITEM_INTERNAL_USE_FIRST;
    public static final  EvmItemId		ITEM_FORMATTED;
    /**
     * Message ref item.

     */
    public static final  EvmItemId		ITEM_REF;
    /**
     * Internal use only.

     */
    public static final  EvmItemId		ITEM_VAR_FIRST;

    /**
     * Internal use only.

     */
    public static final  EvmItemId		ITEM_VAR_CHAR;

    /**
     * Internal use only.

     */
    public static final  EvmItemId		ITEM_VAR_INT16;

    /**
     * Internal use only.

     */
    public static final  EvmItemId		ITEM_VAR_INT32;

    /**
     * Internal use only.

     */
    public static final  EvmItemId		ITEM_VAR_INT64;

    /**
     * Internal use only.

     */
    public static final  EvmItemId		ITEM_VAR_UINT8;

    /**
     * Internal use only.

     */
    public static final  EvmItemId		ITEM_VAR_UINT16;

    /**
     * Internal use only.

     */
    public static final  EvmItemId		ITEM_VAR_UINT32;

    /**
     * Internal use only.

     */
    public static final  EvmItemId		ITEM_VAR_UINT64;

    /**
     * Internal use only.

     */
    public static final  EvmItemId		ITEM_VAR_FLOAT;

    /**
     * Internal use only.

     */
    public static final  EvmItemId		ITEM_VAR_DOUBLE;

    /**
     * Internal use only.

     */
    public static final  EvmItemId		ITEM_VAR_STRING;

    /**
     * Internal use only.

     */

    public static final  EvmItemId		ITEM_VAR_STRING_I18N;
    /**
     * Internal use only.

     */
    public static final  EvmItemId		ITEM_VAR_OPAQUE;

    public static long ItemMask_(EvmItemId item)
    {
        return 1 << item.intValue();
    }

    /** Mask to match all items.  */
    public static final int ItemMaskALL = 0xFFFFFFFF;

    /** Number of predefined event items.  */
    public final static int NUMBER_OF_ITEMS = 23;

    // ***********************************************************************
    // ********************* I18N Item constants     *************************
    // ***********************************************************************

    public static final  EvmI18nType   I18N_MSG_ID_NONE;
    public static final  EvmI18nType   I18N_SET_DEFAULT;


    /**
     * I18N message id.
     */
    public static final  EvmItemId		ITEM_I18N_MSG_ID;

    /**
     * I18N set id.
     */
    public static final  EvmItemId  	ITEM_I18N_SET_ID ;

    /**
     * I18N catalog.
     */
    public static final  EvmItemId  	ITEM_I18N_CATALOG ;


    // ***********************************************************************
    // ********************* Connection Control constants ********************
    // ***********************************************************************
    /**
     * Current connection receive size.


     */
    public static final  EvmConnControlRequest		CONN_RCV_SZ_GET;

    /**
     * Set connection receive size.


     */
    public static final  EvmConnControlRequest		CONN_RCV_SZ_SET;

    /**
     * Get the current connection send size.


     */
    public static final  EvmConnControlRequest		CONN_SND_SZ_GET;

    /**
     * Set the current connection send size.


     */
    public static final  EvmConnControlRequest		CONN_SND_SZ_SET;

    /**
     * Enable checksum

     */
    public static final  EvmConnControlRequest		CONN_CHECKSUM_ENABLE;

    /**
     * Disable checksum

     */
    public static final  EvmConnControlRequest		CONN_CHECKSUM_DISABLE;

    /**
     * Get the checksum status

     */
    public static final  EvmConnControlRequest		CONN_CHECKSUM_IS_ENABLED;

    /**
     * Check whether the host is a cluster alias.

     */
    public static final  EvmConnControlRequest		CONN_IS_CLUSTER_ALIAS;


    /**
     * Check whether the remote host is a member of the same cluster
     * as localhost.

     */
    public static final  EvmConnControlRequest		CONN_REMOTE_IS_ON_CLUSTER;


    /**
     * Get local host name

     */
    public static final  EvmConnControlRequest		CONN_LOCAL_HOST_NAME_GET;


    /**
     * Get local host IP address.

     */
    public static final  EvmConnControlRequest		CONN_LOCAL_IP_GET;

    /**
     * Get remote host name

     */
    public static final  EvmConnControlRequest		CONN_REMOTE_HOST_NAME_GET;


    /**
     * Get remote host IP address.

     */
    public static final  EvmConnControlRequest		CONN_REMOTE_IP_GET;

    /**
     * Get cluster list.

     */
    public static final  EvmConnControlRequest		CONN_CLUSTER_LIST_GET;

    /**
     * Get cluster host IP of the remote connection.

     */
    public static final  EvmConnControlRequest		CONN_CLUSTER_HOST_IP_GET;

    /**
     * Ignore all items except those specified.

     */
    public static final  EvmConnControlRequest		CONN_POST_ITEM_MASK_SET;

    /**
     * Reset all ignored items.

     */
    public static final  EvmConnControlRequest		CONN_POST_ITEM_MASK_RESET;

    /**
     * Enable post non blocking.


     */
    public static final  EvmConnControlRequest		CONN_POST_NONBLOCK_SET;

    /**
     * Determine if non-blocking delivery is enabled/disabled.


     */
    public static final  EvmConnControlRequest		CONN_POST_NONBLOCK_IS_SET;





    // ***********************************************************************
    // ********************* EvmConn Status Constants  *************************
    // ***********************************************************************
    /**
    * No operations have been performed

    */
    static final int STATUS_OK = 0;

    /**
    * A prior operation has failed

    */
    static final int STATUS_FAIL = 2;


    /**
     * Exit codes.
     */
    public static final  EvmExitCode		EXIT_OK; // = 0
    public static final  EvmExitCode		EXIT_ERROR; // = 99

    public static final  EvmExitCode		EXIT_CONFIG;
    public static final  EvmExitCode		EXIT_CONNECTION;
    public static final  EvmExitCode		EXIT_ENV;
    public static final  EvmExitCode		EXIT_USAGE;
    public static final  EvmExitCode		EXIT_CHANNEL_ERR;
    public static final  EvmExitCode		EXIT_IO_ERR;
    public static final  EvmExitCode		EXIT_MEMORY;
    public static final  EvmExitCode		EXIT_OPEN_ERR;
    public static final  EvmExitCode		EXIT_POST;
    public static final  EvmExitCode		EXIT_SERVICE;
    public static final  EvmExitCode		EXIT_SUBSCRIBE;
    public static final  EvmExitCode		EXIT_TIMEOUT;
    public static final  EvmExitCode		EXIT_UNKNOWN_HOST;
    public static final  EvmExitCode		EXIT_ACCESS;
    public static final  EvmExitCode		EXIT_ARGS;
    public static final  EvmExitCode		EXIT_FILTER;

    public static final EvmItemId ITEM_FIRST;   // = 1


    private Evm()
    {
    }

    public static boolean logCreateDestroy(boolean debug)
    {
        nLogCreate(debug);
        return nLogDestroy(debug);
    }

    public static boolean logDebug(boolean debug)
    {
        nLogCreate(debug);
        nLogDestroy(debug);
        return nLogDebug(debug);
    }

    private static native boolean nLogCreate(boolean debug);
    private static native boolean nLogDebug(boolean debug);
    private static native boolean nLogDestroy(boolean debug);

    public static boolean logTo(String dest)
    {
        return nLogTo(dest);
    }

    private static native boolean nLogTo(String dest);

    public static EvmStatus postEvent(String eventString)
    {
        if (aDfltConn == null)
        {
            aDfltConn = new EvmConn();
        }

        return postEvent(eventString, aDfltConn);
    }

    public static EvmStatus postEvent(String eventString, EvmConn conn)
    {
        return conn.post(EvmEvent.fromString(eventString));
    }

    public static EvmStatus status()
    {
        return new EvmStatus(aStatus);
    }

    public static void status(EvmStatus newStatus)
    {

        aStatus = newStatus.intValue();

    }

    public static void status(int newStatus)
    {

        if (new EvmStatus(newStatus).isValid())
        {
            aStatus = newStatus;
        }
    }

    public static String SystemEventName()
    {
        return SystemEventName(null);
    }

    public static String SystemEventName(String format)
    {
        return aSystemEventName +
                ((format == null || format.equals("")) ? "" : "." + format);
    }

    private static native String nSystemEventName();

    // local machinery
    private static String aSystemEventName;
    // **** this is where we keep the status, so that status() can be a getter
    static int aStatus;
    /**
    * Default connection used by postEvent(String).
    */
    static private EvmConn aDfltConn = null;


    static
    {
        DOUBLE_MIN = java.lang.Double.MIN_VALUE;
        CONN_RCV_SZ_GET = new EvmConnControlRequest(0);
        CONN_RCV_SZ_SET = new EvmConnControlRequest(1);
        CONN_SND_SZ_GET = new EvmConnControlRequest(2);
        CONN_SND_SZ_SET = new EvmConnControlRequest(3);
        CONN_CHECKSUM_ENABLE = new EvmConnControlRequest(4);
        CONN_CHECKSUM_DISABLE = new EvmConnControlRequest(5);
        CONN_CHECKSUM_IS_ENABLED = new EvmConnControlRequest(6);
        CONN_IS_CLUSTER_ALIAS = new EvmConnControlRequest(7);
        CONN_REMOTE_IS_ON_CLUSTER = new EvmConnControlRequest(8);
        CONN_LOCAL_HOST_NAME_GET = new EvmConnControlRequest(9);
        CONN_LOCAL_IP_GET = new EvmConnControlRequest(10);
        CONN_REMOTE_HOST_NAME_GET = new EvmConnControlRequest(11);
        CONN_REMOTE_IP_GET = new EvmConnControlRequest(12);
        CONN_CLUSTER_LIST_GET = new EvmConnControlRequest(13);
        CONN_CLUSTER_HOST_IP_GET = new EvmConnControlRequest(14);
        CONN_POST_ITEM_MASK_SET = new EvmConnControlRequest(15);
        CONN_POST_ITEM_MASK_RESET = new EvmConnControlRequest(16);
        CONN_POST_NONBLOCK_SET = new EvmConnControlRequest(17);
        CONN_POST_NONBLOCK_IS_SET = new EvmConnControlRequest(18);
        EXIT_OK = new EvmExitCode(0);
        EXIT_USAGE = new EvmExitCode(1);
        EXIT_ARGS = new EvmExitCode(2);
        EXIT_ENV = new EvmExitCode(3);
        EXIT_CONFIG = new EvmExitCode(4);
        EXIT_OPEN_ERR = new EvmExitCode(5);
        EXIT_IO_ERR = new EvmExitCode(6);
        EXIT_TIMEOUT = new EvmExitCode(7);
        EXIT_CONNECTION = new EvmExitCode(8);
        EXIT_POST = new EvmExitCode(9);
        EXIT_SUBSCRIBE = new EvmExitCode(10);
        EXIT_SERVICE = new EvmExitCode(11);
        EXIT_CHANNEL_ERR = new EvmExitCode(12);
        EXIT_FILTER = new EvmExitCode(13);
        EXIT_MEMORY = new EvmExitCode(14);
        EXIT_ACCESS = new EvmExitCode(15);
        EXIT_UNKNOWN_HOST = new EvmExitCode(16);
        EXIT_ERROR = new EvmExitCode(99);
        ERROR_NONE = new EvmStatus(0);
        ERROR_NOT_IMPLEMENTED = new EvmStatus(1);
        ERROR_INVALID_ARGUMENT = new EvmStatus(2);
        ERROR_NOT_SET = new EvmStatus(3);
        ERROR_NOT_PRESENT = new EvmStatus(4);
        ERROR_PROTOCOL_MISMATCH = new EvmStatus(5);
        ERROR_NO_MEMORY = new EvmStatus(6);
        ERROR_INVALID_VARARGS_LIST = new EvmStatus(7);
        ERROR_FILTER_NOT_VALID = new EvmStatus(8);
        ERROR_INVALID_VALUE = new EvmStatus(9);
        ERROR_NOT_INITIALIZED = new EvmStatus(10);
        ERROR_SELECT = new EvmStatus(11);
        ERROR_SERVICE_TERMINATED = new EvmStatus(12);
        ERROR_CONNECT = new EvmStatus(13);
        ERROR_READ = new EvmStatus(14);
        ERROR_WRITE = new EvmStatus(15);
        ERROR_OPEN = new EvmStatus(16);
        ERROR_EVENT_REJECTED = new EvmStatus(17);
        ERROR_RESOURCE = new EvmStatus(18);
        ERROR_SEQUENCE = new EvmStatus(19);
        ERROR_CONNECTION_LOST = new EvmStatus(20);
        ERROR_INVALID_OPERATION = new EvmStatus(21);
        ERROR_INVALID_MESSAGE = new EvmStatus(22);
        ERROR_PARTIAL = new EvmStatus(23);
        ERROR_WOULDBLOCK = new EvmStatus(24);
        ERROR_TIMEOUT = new EvmStatus(25);
        ERROR_QUEUE_FULL = new EvmStatus(26);
        ERROR_PROTOCOL = new EvmStatus(27);
        ERROR_INTERRUPT_LEVEL = new EvmStatus(28);
        ERROR_EOF = new EvmStatus(29);
        ERROR_SIGNAL = new EvmStatus(30);
        ERROR_SYNCHRONIZATION_FAILURE = new EvmStatus(31);
        ERROR_EVENT_NOT_VALID = new EvmStatus(32);
        ERROR_QUEUED = new EvmStatus(33);
        ERROR_CONNECTION_REFUSED = new EvmStatus(34);
        ERROR_LAST = new EvmStatus(35);
        ITEM_INTERNAL_USE_FIRST = new EvmItemId("EvmITEM_INTERNAL_USE_FIRST");
        ITEM_FORMATTED = new EvmItemId("EvmITEM_FORMATTED");
        ITEM_VAR_FIRST = new EvmItemId("EvmITEM_VAR_FIRST");
        ITEM_VAR_CHAR = new EvmItemId("EvmITEM_VAR_CHAR");
        ITEM_VAR_INT16 = new EvmItemId("EvmITEM_VAR_INT16");
        ITEM_VAR_INT32 = new EvmItemId("EvmITEM_VAR_INT32");
        ITEM_VAR_INT64 = new EvmItemId("EvmITEM_VAR_INT64");
        ITEM_VAR_UINT8 = new EvmItemId("EvmITEM_VAR_UINT8");
        ITEM_VAR_UINT16 = new EvmItemId("EvmITEM_VAR_UINT16");
        ITEM_VAR_UINT32 = new EvmItemId("EvmITEM_VAR_UINT32");
        ITEM_VAR_UINT64 = new EvmItemId("EvmITEM_VAR_UINT64");
        ITEM_VAR_FLOAT = new EvmItemId("EvmITEM_VAR_FLOAT");
        ITEM_VAR_DOUBLE = new EvmItemId("EvmITEM_VAR_DOUBLE");
        ITEM_VAR_STRING = new EvmItemId("EvmITEM_VAR_STRING");
        ITEM_VAR_STRING_I18N = new EvmItemId("EvmITEM_VAR_STRING_I18N");
        ITEM_VAR_OPAQUE = new EvmItemId("EvmITEM_VAR_OPAQUE");
        I18N_MSG_ID_NONE = new EvmI18nType(0);
        I18N_SET_DEFAULT = new EvmI18nType(1);
        PRIO_DEBUG = new EvmPriority(0);
        PRIO_INFORMATION = new EvmPriority(100);
        PRIO_NOTICE = new EvmPriority(200);
        PRIO_WARNING = new EvmPriority(300);
        PRIO_ERROR = new EvmPriority(400);
        PRIO_CRITICAL = new EvmPriority(500);
        PRIO_ALERT = new EvmPriority(600);
        PRIO_EMERGENCY = new EvmPriority(700);
        PRIO_MAX = new EvmPriority(700);
        TRANSPORT_DOMAIN_SOCKET = new EvmTransportType(0);
        TRANSPORT_TCPIP = new EvmTransportType(1);
        CONNECTION_POST = new EvmConnectionType(0);
        CONNECTION_LISTEN = new EvmConnectionType(1);
        CONNECTION_SERVICE = new EvmConnectionType(2);
        RESPONSE_WAIT = new EvmResponseMode(0);
        RESPONSE_CALLBACK = new EvmResponseMode(1);
        RESPONSE_IGNORE = new EvmResponseMode(2);
        TYPE_NONE = new EvmVarType(0);
        TYPE_BOOLEAN = new EvmVarType(1);
        TYPE_CHAR = new EvmVarType(2);
        TYPE_INT16 = new EvmVarType(3);
        TYPE_INT32 = new EvmVarType(4);
        TYPE_INT64 = new EvmVarType(5);
        TYPE_UINT8 = new EvmVarType(6);
        TYPE_UINT16 = new EvmVarType(7);
        TYPE_UINT32 = new EvmVarType(8);
        TYPE_UINT64 = new EvmVarType(9);
        TYPE_FLOAT = new EvmVarType(10);
        TYPE_DOUBLE = new EvmVarType(11);
        TYPE_STRING = new EvmVarType(12);
        TYPE_OPAQUE = new EvmVarType(13);
        TYPE_FIRST = new EvmVarType(1);
        TYPE_MAX = new EvmVarType(13);
        ITEM_NONE = new EvmItemId(0);
        ITEM_NAME = new EvmItemId(1);
        ITEM_UNUSED_1 = new EvmItemId(2);
        ITEM_KERNEL_ONLY = new EvmItemId(3);
        ITEM_PRIORITY = new EvmItemId(5);
        ITEM_PID = new EvmItemId(6);
        ITEM_PPID = new EvmItemId(7);
        ITEM_EVENT_ID = new EvmItemId(8);
        ITEM_MEMBER_ID = new EvmItemId(9);
        ITEM_TIMESTAMP = new EvmItemId(10);
        ITEM_HOST_IP = new EvmItemId(11);
        ITEM_REPEAT_COUNT = new EvmItemId(12);
        ITEM_LAST_TIMESTAMP = new EvmItemId(13);
        ITEM_I18N_MSG_ID = new EvmItemId(14);
        ITEM_I18N_SET_ID = new EvmItemId(15);
        ITEM_I18N_CATALOG = new EvmItemId(16);
        ITEM_CLUSTER_IP = new EvmItemId(17);
        ITEM_HOST_NAME = new EvmItemId(18);
        ITEM_CLUSTER_NAME = new EvmItemId(19);
        ITEM_CLUSTER_EVENT = new EvmItemId(4);
        ITEM_USER_NAME = new EvmItemId(20);
        ITEM_FORMAT = new EvmItemId(21);
        ITEM_PREDEFINED_MAX = new EvmItemId(22);
        ITEM_REF = new EvmItemId(22);
        ITEM_VAR = new EvmItemId(23);
        ITEM_MAX = new EvmItemId(23);
        REASON_POST_COMPLETE = new EvmCallbackReason(0);
        REASON_EVENT_DELIVERED = new EvmCallbackReason(1);
        REASON_SUBSCRIBE_COMPLETE = new EvmCallbackReason(2);
        REASON_TEMPLATE_INFO_DELIVERED = new EvmCallbackReason(3);
        REASON_REGISTRATION_DELIVERED = new EvmCallbackReason(4);
        REASON_EVENTS_MISSED = new EvmCallbackReason(5);
        REASON_KBUFF_OVERFLOW = new EvmCallbackReason(6);
        ITEM_FIRST = new EvmItemId(1);
        aSystemEventName = nSystemEventName();
        aStatus = ERROR_NONE.intValue();


    }
}
