/*
 * evm.h - stand-in for Tru64 UNIX's <evm/evm.h>, the public header of the
 * Event Manager's libevm.  It holds only the types, constants and calls
 * that the evm_jni glue uses; the values are those of Evm.java.  On a Tru64
 * host the glue is built against the system's header instead.
 */

#ifndef EVM_EVM_H
#define EVM_EVM_H

#include <stdio.h>
#include <sys/time.h>

typedef int	EvmBoolean_t;
typedef int	EvmSize_t;
typedef int	EvmMsgId_t;
typedef char	*EvmString_t;

typedef enum {
	EvmERROR_NONE, EvmERROR_NOT_IMPLEMENTED, EvmERROR_INVALID_ARGUMENT,
	EvmERROR_NOT_SET, EvmERROR_NOT_PRESENT, EvmERROR_PROTOCOL_MISMATCH,
	EvmERROR_NO_MEMORY, EvmERROR_INVALID_VARARGS_LIST,
	EvmERROR_FILTER_NOT_VALID, EvmERROR_INVALID_VALUE,
	EvmERROR_NOT_INITIALIZED, EvmERROR_SELECT, EvmERROR_SERVICE_TERMINATED,
	EvmERROR_CONNECT, EvmERROR_READ, EvmERROR_WRITE, EvmERROR_OPEN,
	EvmERROR_EVENT_REJECTED, EvmERROR_RESOURCE, EvmERROR_SEQUENCE,
	EvmERROR_CONNECTION_LOST, EvmERROR_INVALID_OPERATION,
	EvmERROR_INVALID_MESSAGE, EvmERROR_PARTIAL, EvmERROR_WOULDBLOCK,
	EvmERROR_TIMEOUT, EvmERROR_QUEUE_FULL, EvmERROR_PROTOCOL,
	EvmERROR_INTERRUPT_LEVEL, EvmERROR_EOF, EvmERROR_SIGNAL,
	EvmERROR_SYNCHRONIZATION_FAILURE, EvmERROR_EVENT_NOT_VALID,
	EvmERROR_QUEUED, EvmERROR_CONNECTION_REFUSED, EvmERROR_LAST
} EvmStatus_t;

typedef enum {
	EvmITEM_NONE, EvmITEM_NAME, EvmITEM_UNUSED_1, EvmITEM_KERNEL_ONLY,
	EvmITEM_CLUSTER_EVENT, EvmITEM_PRIORITY, EvmITEM_PID, EvmITEM_PPID,
	EvmITEM_EVENT_ID, EvmITEM_MEMBER_ID, EvmITEM_TIMESTAMP,
	EvmITEM_HOST_IP, EvmITEM_REPEAT_COUNT, EvmITEM_LAST_TIMESTAMP,
	EvmITEM_I18N_MSG_ID, EvmITEM_I18N_SET_ID, EvmITEM_I18N_CATALOG,
	EvmITEM_CLUSTER_IP, EvmITEM_HOST_NAME, EvmITEM_CLUSTER_NAME,
	EvmITEM_USER_NAME, EvmITEM_FORMAT, EvmITEM_REF, EvmITEM_VAR
} EvmItemId_t;

typedef enum {
	EvmTYPE_NONE, EvmTYPE_BOOLEAN, EvmTYPE_CHAR, EvmTYPE_INT16,
	EvmTYPE_INT32, EvmTYPE_INT64, EvmTYPE_UINT8, EvmTYPE_UINT16,
	EvmTYPE_UINT32, EvmTYPE_UINT64, EvmTYPE_FLOAT, EvmTYPE_DOUBLE,
	EvmTYPE_STRING, EvmTYPE_OPAQUE
} EvmVarType_t;

#define EvmPRIO_DEBUG		0
#define EvmPRIO_EMERGENCY	700
#define EvmI18N_MSG_ID_NONE	0
#define EvmIpAddress_UNDEFINED	0xFFFFFFFF

typedef enum {
	EvmCONNECTION_POST, EvmCONNECTION_LISTEN, EvmCONNECTION_SERVICE
} EvmConnectionType_t;

typedef enum {
	EvmRESPONSE_WAIT, EvmRESPONSE_CALLBACK, EvmRESPONSE_IGNORE
} EvmResponseMode_t;

typedef enum {
	EvmTRANSPORT_DOMAIN_SOCKET, EvmTRANSPORT_TCPIP
} EvmTransportType_t;

typedef enum {
	EvmREASON_POST_COMPLETE, EvmREASON_EVENT_DELIVERED,
	EvmREASON_SUBSCRIBE_COMPLETE, EvmREASON_TEMPLATE_INFO_DELIVERED,
	EvmREASON_REGISTRATION_DELIVERED, EvmREASON_EVENTS_MISSED,
	EvmREASON_KBUFF_OVERFLOW
} EvmCallbackReason_t;

typedef enum {
	EvmCONN_RCV_SZ_GET, EvmCONN_RCV_SZ_SET, EvmCONN_SND_SZ_GET,
	EvmCONN_SND_SZ_SET, EvmCONN_CHECKSUM_ENABLE, EvmCONN_CHECKSUM_DISABLE,
	EvmCONN_CHECKSUM_IS_ENABLED, EvmCONN_IS_CLUSTER_ALIAS,
	EvmCONN_REMOTE_IS_ON_CLUSTER, EvmCONN_LOCAL_HOST_NAME_GET,
	EvmCONN_LOCAL_IP_GET, EvmCONN_REMOTE_HOST_NAME_GET,
	EvmCONN_REMOTE_IP_GET, EvmCONN_CLUSTER_LIST_GET,
	EvmCONN_CLUSTER_HOST_IP_GET, EvmCONN_POST_ITEM_MASK_SET,
	EvmCONN_POST_ITEM_MASK_RESET, EvmCONN_POST_NONBLOCK_SET,
	EvmCONN_POST_NONBLOCK_IS_SET
} EvmConnControl_t;

/* The value of a data item: a string, or a number (booleans are 0 or 1). */
typedef union {
	EvmString_t	string;
	long		number;
} EvmItemValue_t;

/* The value of a variable, by its type. */
typedef union {
	EvmBoolean_t	booleanValue;
	char		charValue;
	short		int16Value;
	int		int32Value;
	long		int64Value;
	unsigned char	uint8Value;
	unsigned short	uint16Value;
	unsigned int	uint32Value;
	unsigned long	uint64Value;
	float		floatValue;
	double		doubleValue;
	EvmString_t	stringValue;
	void		*opaqueValue;
} EvmVarValue_t;

typedef struct {
	EvmString_t	name;
	EvmVarType_t	type;
	EvmVarValue_t	value;
	EvmMsgId_t	msgId;
	EvmSize_t	size;
} EvmVarStruct_t;

typedef struct {
	EvmTransportType_t	type;
	EvmString_t		name;	/* socket path, or host name */
	int			port;
} EvmTransport_t;

typedef struct EvmEvent		*EvmEvent_t;
typedef struct EvmFilter	*EvmFilter_t;
typedef struct EvmConnection	*EvmConnection_t;
typedef void			*EvmCallbackArg_t;

typedef struct {
	EvmCallbackReason_t	reason;
	EvmStatus_t		status;
	EvmEvent_t		event;
	union {
		struct {
			EvmCallbackArg_t	userArg;
			EvmBoolean_t		resetToFirst;
			int			squelchLevel;
		} templateData;
		struct {
			int	count;
		} eventMissedData, kBuffOverflowData;
	} extension;
} EvmCallbackData_t;

typedef void (*EvmCallback_t)(EvmConnection_t, EvmCallbackArg_t,
    EvmCallbackData_t *);

EvmStatus_t EvmStatusTextGet(EvmStatus_t, char *, EvmSize_t);

EvmStatus_t EvmEventCreate(EvmEvent_t *);
EvmStatus_t EvmEventDestroy(EvmEvent_t);
EvmStatus_t EvmEventDup(EvmEvent_t, EvmEvent_t *);
EvmStatus_t EvmEventValidate(EvmEvent_t);
EvmStatus_t EvmItemSet(EvmEvent_t, EvmItemId_t, EvmItemValue_t);
EvmStatus_t EvmItemGet(EvmEvent_t, EvmItemId_t, EvmItemValue_t *);
EvmStatus_t EvmItemRelease(EvmItemId_t, EvmItemValue_t);
EvmStatus_t EvmVarSet(EvmEvent_t, EvmString_t, EvmVarType_t, EvmVarValue_t,
    EvmMsgId_t, EvmSize_t);
EvmStatus_t EvmVarGet(EvmEvent_t, EvmString_t, EvmVarStruct_t *);
EvmStatus_t EvmVarRelease(EvmVarStruct_t *);
EvmStatus_t EvmVarListGet(EvmEvent_t, EvmString_t **, int *);

EvmStatus_t EvmEventFormat(EvmEvent_t, char *, EvmSize_t);
EvmStatus_t EvmEventFormatOpt(EvmEvent_t, int, char *, EvmSize_t);
EvmStatus_t EvmVarFormat(EvmEvent_t, EvmString_t, int, EvmBoolean_t, char *,
    EvmSize_t);
EvmStatus_t EvmEventDump(EvmEvent_t, FILE *);
EvmStatus_t EvmEventNameMatch(EvmString_t, EvmEvent_t, EvmBoolean_t *);
EvmStatus_t EvmEventNameMatchStr(EvmString_t, EvmString_t, EvmBoolean_t *);
EvmStatus_t EvmFilterCreate(EvmFilter_t *);
EvmStatus_t EvmFilterSet(EvmFilter_t, EvmString_t);
EvmStatus_t EvmFilterTest(EvmFilter_t, EvmEvent_t, EvmBoolean_t *);
EvmStatus_t EvmFilterDestroy(EvmFilter_t);
EvmStatus_t EvmEventRead(int, EvmEvent_t *);
EvmStatus_t EvmEventWrite(int, EvmEvent_t);

EvmStatus_t EvmConnCreate(EvmConnectionType_t, EvmResponseMode_t,
    EvmTransport_t *, EvmCallback_t, EvmCallbackArg_t, EvmConnection_t *);
EvmStatus_t EvmConnDestroy(EvmConnection_t);
EvmStatus_t EvmEventPost(EvmConnection_t, EvmEvent_t);
EvmStatus_t EvmConnSubscribe(EvmConnection_t, EvmCallbackArg_t, EvmString_t);
EvmStatus_t EvmConnWait(EvmConnection_t, struct timeval *);
EvmStatus_t EvmConnDispatch(EvmConnection_t);
EvmStatus_t EvmConnCheck(EvmConnection_t);
EvmStatus_t EvmConnFdGet(EvmConnection_t, int *);
EvmStatus_t EvmConnRegistrationGet(EvmConnection_t, EvmCallbackArg_t,
    EvmString_t);
EvmStatus_t EvmConnTemplateScan(EvmConnection_t, EvmCallbackArg_t,
    EvmString_t);
EvmStatus_t EvmConnControl(EvmConnection_t, EvmConnControl_t, void *);
EvmStatus_t EvmConnFlush(EvmConnection_t, int *);

EvmStatus_t EvmSrvStart(EvmString_t, EvmString_t, EvmTransport_t *,
    EvmConnection_t *);
EvmStatus_t EvmSrvMessageGet(EvmConnection_t, EvmEvent_t *, EvmString_t *,
    EvmString_t *, int *);
EvmStatus_t EvmSrvMessageSend(EvmConnection_t, EvmString_t);

#endif
