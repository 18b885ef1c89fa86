/*
 * evm_conn.c - JNI glue for connections to EVM: the natives of EvmConn
 * (posting, subscribing, waiting, dispatching to the Java callback,
 * templates and control) and of EvmSrv (services).
 */

#include <stdlib.h>
#include <string.h>
#include "evm_jni.h"

/* Hand a callback from EVM to the Java callback of the EvmConn that owns the
   connection: invoke(conn, arg, new EvmCallbackData(...)).  aArg is the
   global reference to the user argument; the callback's own is kept by the
   EvmConn. */
static void aCallback(EvmConnection_t aConn, EvmCallbackArg_t aArg,
    EvmCallbackData_t *aData)
{
	JNIEnv *aEnv;
	jclass aStruct;
	jobject aJavaConn, aCallbackObject, aEvent = NULL, aExtension = NULL;
	jobject aUserArg = aData->extension.templateData.userArg;
	int aTemplate = aData->reason == EvmREASON_TEMPLATE_INFO_DELIVERED ||
	    aData->reason == EvmREASON_REGISTRATION_DELIVERED;

	(*aVm)->GetEnv(aVm, (void **)&aEnv, JNI_VERSION_1_8);
	(*aEnv)->PushLocalFrame(aEnv, 16);
	aStruct = (*aEnv)->FindClass(aEnv, aPACKAGE "EvmApiStruct");
	aJavaConn = (*aEnv)->CallStaticObjectMethod(aEnv, aStruct,
	    (*aEnv)->GetStaticMethodID(aEnv, aStruct, "findStruct",
	    "(J)L" aPACKAGE "EvmApiStruct;"), (jlong)aConn);
	aCallbackObject = (jobject)(*aEnv)->GetLongField(aEnv, aJavaConn,
	    (*aEnv)->GetFieldID(aEnv, (*aEnv)->FindClass(aEnv, aPACKAGE "EvmConn"),
	    "aCallbackGlobal", "J"));
	if (aData->event != NULL) {
		aLog(aLOG_CREATE, "create event %p", aData->event);
		aEvent = aNew(aEnv, "EvmEvent", "(J)V", (jlong)aData->event);
	}
	if (aTemplate)
		aExtension = aNew(aEnv, "EvmCallbackTemplateData",
		    "(Ljava/lang/Object;ZL" aPACKAGE "EvmPriority;)V", aUserArg,
		    (jboolean)aData->extension.templateData.resetToFirst,
		    aNew(aEnv, "EvmPriority", "(I)V",
		    aData->extension.templateData.squelchLevel));
	if (aData->reason == EvmREASON_EVENTS_MISSED)
		aExtension = aNew(aEnv, "EvmCallbackEventMissedData", "(I)V",
		    aData->extension.eventMissedData.count);
	if (aData->reason == EvmREASON_KBUFF_OVERFLOW)
		aExtension = aNew(aEnv, "EvmCallbackKBuffOverflowData", "(I)V",
		    aData->extension.kBuffOverflowData.count);
	aLog(aLOG_DEBUG, "callback %p reason %d status %d event %p", aConn,
	    aData->reason, aData->status, aData->event);
	(*aEnv)->CallBooleanMethod(aEnv, aCallbackObject, (*aEnv)->GetMethodID(aEnv,
	    (*aEnv)->GetObjectClass(aEnv, aCallbackObject), "invoke",
	    "(L" aPACKAGE "EvmConn;Ljava/lang/Object;L" aPACKAGE "EvmCallbackData;)Z"),
	    aJavaConn, (jobject)aArg, aNew(aEnv, "EvmCallbackData",
	    "(L" aPACKAGE "EvmCallbackReason;L" aPACKAGE "EvmEvent;L" aPACKAGE
	    "EvmStatus;L" aPACKAGE "EvmCallbackExtension;)V",
	    aNew(aEnv, "EvmCallbackReason", "(I)V", aData->reason), aEvent,
	    aNew(aEnv, "EvmStatus", "(I)V", aData->status), aExtension));
	if (aTemplate && aUserArg != NULL)
		(*aEnv)->DeleteGlobalRef(aEnv, aUserArg);
	(*aEnv)->PopLocalFrame(aEnv, NULL);
}

/* Connect to EVM; the connection is 0 and Evm.status() says why when that
   fails. */
JNIEXPORT jlong aNative(EvmConn, nCreate)(JNIEnv *aEnv, jclass aClass, jint aType,
    jint aMode, jobject aTransportObject, jlong aCallbackGlobal, jlong aArgGlobal)
{
	EvmConnection_t aConn;
	EvmStatus_t aStatus = EvmConnCreate(aType, aMode,
	    aTransport(aEnv, aTransportObject), aCallbackGlobal ? aCallback : NULL,
	    (EvmCallbackArg_t)aArgGlobal, &aConn);

	aLog(aLOG_DEBUG, "EvmConnCreate(%d, %d) = %d", aType, aMode, aStatus);
	if (aStatus == EvmERROR_NONE)
		aLog(aLOG_CREATE, "create connection %p", aConn);
	aStatusSet(aEnv, aStatus);
	return (jlong)aConn;
}

JNIEXPORT jint aNative(EvmConn, nDestroy)(JNIEnv *aEnv, jclass aClass, jlong aConn)
{
	aLog(aLOG_DESTROY, "destroy connection %p", (void *)aConn);
	return EvmConnDestroy((EvmConnection_t)aConn);
}

JNIEXPORT jlong aNative(EvmConn, nNewGlobalRef)(JNIEnv *aEnv, jclass aClass,
    jobject aObject)
{
	return (jlong)(*aEnv)->NewGlobalRef(aEnv, aObject);
}

JNIEXPORT void aNative(EvmConn, nDeleteGlobalRef)(JNIEnv *aEnv, jclass aClass,
    jlong aRef)
{
	(*aEnv)->DeleteGlobalRef(aEnv, (jobject)aRef);
}

/* Subscribe with the filter [name NAME] and-ed with each filter string. */
JNIEXPORT jint aNative(EvmConn, nSubscribe)(JNIEnv *aEnv, jclass aClass,
    jlong aConn, jobjectArray aFilters, jstring aName)
{
	char *aText = aChars(aEnv, aName), *aPart;
	size_t aSize;
	FILE *aOut = open_memstream(&aPart, &aSize);
	int i, aCount = (*aEnv)->GetArrayLength(aEnv, aFilters);
	EvmStatus_t aStatus;

	fprintf(aOut, aText ? "[name %s]" : "all", aText);
	free(aText);
	for (i = 0; i < aCount; i++) {
		aText = aChars(aEnv, (*aEnv)->GetObjectArrayElement(aEnv, aFilters, i));
		fprintf(aOut, " & (%s)", aText);
		free(aText);
	}
	fclose(aOut);
	aStatus = EvmConnSubscribe((EvmConnection_t)aConn, NULL, aPart);
	aLog(aLOG_DEBUG, "EvmConnSubscribe(%p, \"%s\") = %d", (void *)aConn, aPart,
	    aStatus);
	free(aPart);
	return aStatus;
}

/* Wait without limit (aMode 0), or at most aSecs and aNSecs. */
JNIEXPORT jint aNative(EvmConn, nWait)(JNIEnv *aEnv, jclass aClass, jlong aConn,
    jint aMode, jint aSecs, jint aNSecs)
{
	struct timeval aTimeout = { aSecs, aNSecs / 1000 };
	EvmStatus_t aStatus = EvmConnWait((EvmConnection_t)aConn,
	    aMode ? &aTimeout : NULL);

	aLog(aLOG_DEBUG, "EvmConnWait(%p) = %d", (void *)aConn, aStatus);
	return aStatus;
}

JNIEXPORT jint aNative(EvmConn, nDispatch)(JNIEnv *aEnv, jclass aClass, jlong aConn)
{
	EvmStatus_t aStatus = EvmConnDispatch((EvmConnection_t)aConn);

	aLog(aLOG_DEBUG, "EvmConnDispatch(%p) = %d", (void *)aConn, aStatus);
	return aStatus;
}

/* True while the connection to the daemon stands. */
JNIEXPORT jboolean aNative(EvmConn, nCheck)(JNIEnv *aEnv, jclass aClass, jlong aConn)
{
	EvmStatus_t aStatus = EvmConnCheck((EvmConnection_t)aConn);

	aLog(aLOG_DEBUG, "EvmConnCheck(%p) = %d", (void *)aConn, aStatus);
	return aStatus == EvmERROR_NONE;
}

JNIEXPORT jint aNative(EvmConn, nFdGet)(JNIEnv *aEnv, jclass aClass, jlong aConn)
{
	int aFd = -1;
	EvmStatus_t aStatus = EvmConnFdGet((EvmConnection_t)aConn, &aFd);

	aLog(aLOG_DEBUG, "EvmConnFdGet(%p) = %d", (void *)aConn, aStatus);
	return aFd;
}

/* How many messages are still queued. */
JNIEXPORT jint aNative(EvmConn, nFlush)(JNIEnv *aEnv, jclass aClass, jlong aConn)
{
	int aRemaining = 0;
	EvmStatus_t aStatus = EvmConnFlush((EvmConnection_t)aConn, &aRemaining);

	aLog(aLOG_DEBUG, "EvmConnFlush(%p) = %d", (void *)aConn, aStatus);
	return aRemaining;
}

/* The value for a get or is-request with an integer answer, else the
   status.  The item mask goes to EVM as a long, other values as an int. */
JNIEXPORT jint aNative(EvmConn, nControl)(JNIEnv *aEnv, jclass aClass, jlong aConn,
    jint aRequest, jboolean aArgPresent, jlong aArg, jboolean aLongArg)
{
	int aInt = aArg;
	long aLong = aArg;
	char aName[256];
	void *aPointer = aRequest == EvmCONN_POST_ITEM_MASK_SET ? (void *)&aLong :
	    (void *)&aInt;
	EvmStatus_t aStatus;

	if (aRequest == EvmCONN_LOCAL_HOST_NAME_GET ||
	    aRequest == EvmCONN_REMOTE_HOST_NAME_GET)
		aPointer = aName;
	aStatus = EvmConnControl((EvmConnection_t)aConn, aRequest, aPointer);
	aLog(aLOG_DEBUG, "EvmConnControl(%p, %d) = %d", (void *)aConn, aRequest,
	    aStatus);
	switch (aRequest) {
	case EvmCONN_RCV_SZ_GET:
	case EvmCONN_SND_SZ_GET:
	case EvmCONN_CHECKSUM_IS_ENABLED:
	case EvmCONN_IS_CLUSTER_ALIAS:
	case EvmCONN_REMOTE_IS_ON_CLUSTER:
	case EvmCONN_LOCAL_IP_GET:
	case EvmCONN_REMOTE_IP_GET:
	case EvmCONN_CLUSTER_HOST_IP_GET:
	case EvmCONN_POST_NONBLOCK_IS_SET:
		if (aStatus == EvmERROR_NONE)
			return aInt;
	}
	return aStatus;
}

/* Send a template request; aArg reaches the callback as a global reference,
   released after it. */
static jint aTemplateRequest(JNIEnv *aEnv, jlong aConn, jobject aArg, char *aText,
    EvmStatus_t (*aRequest)(EvmConnection_t, EvmCallbackArg_t, EvmString_t))
{
	jobject aRef = aArg ? (*aEnv)->NewGlobalRef(aEnv, aArg) : NULL;
	EvmStatus_t aStatus = aRequest((EvmConnection_t)aConn, aRef, aText);

	aLog(aLOG_DEBUG, "%s(%p, \"%s\") = %d", aRequest == EvmConnTemplateScan ?
	    "EvmConnTemplateScan" : "EvmConnRegistrationGet", (void *)aConn,
	    aText ? aText : "", aStatus);
	if (aStatus != EvmERROR_NONE && aRef != NULL)
		(*aEnv)->DeleteGlobalRef(aEnv, aRef);
	free(aText);
	return aStatus;
}

JNIEXPORT jint aNative(EvmConn, nRegistrationGet)(JNIEnv *aEnv, jclass aClass,
    jlong aConn, jstring aName, jobject aArg)
{
	return aTemplateRequest(aEnv, aConn, aArg, aChars(aEnv, aName),
	    EvmConnRegistrationGet);
}

/* Scan with the filter [name NAME]; with no name, go on with the last scan. */
JNIEXPORT jint aNative(EvmConn, nTemplateScan)(JNIEnv *aEnv, jclass aClass,
    jlong aConn, jstring aName, jobject aArg)
{
	char *aText = aChars(aEnv, aName), *aFilter = NULL;

	if (aText != NULL) {
		aFilter = malloc(strlen(aText) + sizeof("[name ]"));
		sprintf(aFilter, "[name %s]", aText);
	}
	free(aText);
	return aTemplateRequest(aEnv, aConn, aArg, aFilter, EvmConnTemplateScan);
}

/*
 * EvmSrv
 */

/* Start a service; 0 when it is refused, with the reason in Evm.status(). */
JNIEXPORT jlong aNative(EvmSrv, nStart)(JNIEnv *aEnv, jclass aClass, jstring aName,
    jstring aArg, jobject aTransportObject)
{
	char *aNameText = aChars(aEnv, aName), *aArgText = aChars(aEnv, aArg);
	EvmConnection_t aConn = NULL;
	EvmStatus_t aStatus = EvmSrvStart(aNameText, aArgText,
	    aTransport(aEnv, aTransportObject), &aConn);

	aLog(aLOG_DEBUG, "EvmSrvStart(\"%s\") = %d", aNameText, aStatus);
	if (aStatus == EvmERROR_NONE)
		aLog(aLOG_CREATE, "create service %p", aConn);
	free(aNameText);
	free(aArgText);
	aStatusSet(aEnv, aStatus);
	return (jlong)aConn;
}

JNIEXPORT jint aNative(EvmSrv, nDestroy)(JNIEnv *aEnv, jclass aClass, jlong aConn)
{
	aLog(aLOG_DESTROY, "destroy service %p", (void *)aConn);
	return aConn ? EvmConnDestroy((EvmConnection_t)aConn) : EvmERROR_NONE;
}

/* The next message of a service: an EVENT, MESSAGE or ERROR_MESSAGE; at its
   end a NONE message whose info is the exit code; then null. */
JNIEXPORT jobject aNative(EvmSrv, nMessageGet)(JNIEnv *aEnv, jclass aClass,
    jlong aConn)
{
	EvmEvent_t aEvent;
	EvmString_t aMessage, aError;
	int aInfo = 0;
	EvmStatus_t aStatus;
	jobject aObject = NULL;

	if (aConn == 0)
		return NULL;
	aStatus = EvmSrvMessageGet((EvmConnection_t)aConn, &aEvent, &aMessage,
	    &aError, &aInfo);
	aLog(aLOG_DEBUG, "EvmSrvMessageGet(%p) = %d", (void *)aConn, aStatus);
	if (aEvent != NULL) {
		aLog(aLOG_CREATE, "create event %p", aEvent);
		aObject = aNew(aEnv, "EvmSrvMessage", "(L" aPACKAGE "EvmEvent;I)V",
		    aNew(aEnv, "EvmEvent", "(J)V", (jlong)aEvent), aInfo);
	}
	if (aMessage != NULL)
		aObject = aNew(aEnv, "EvmSrvMessage", "(Ljava/lang/String;I)V",
		    (*aEnv)->NewStringUTF(aEnv, aMessage), aInfo);
	if (aError != NULL)
		aObject = aNew(aEnv, "EvmSrvMessage", "(Ljava/lang/String;ZI)V",
		    (*aEnv)->NewStringUTF(aEnv, aError), JNI_TRUE, aInfo);
	if (aStatus == EvmERROR_SERVICE_TERMINATED)
		aObject = aNew(aEnv, "EvmSrvMessage", "(ILjava/lang/Object;I)V",
		    0, NULL, aInfo);
	free(aMessage);
	free(aError);
	aStatusSet(aEnv, aStatus);
	return aObject;
}

JNIEXPORT jint aNative(EvmSrv, nMessageSend)(JNIEnv *aEnv, jclass aClass,
    jlong aConn, jstring aText)
{
	char *aMessage = aChars(aEnv, aText);
	EvmStatus_t aStatus = EvmSrvMessageSend((EvmConnection_t)aConn, aMessage);

	aLog(aLOG_DEBUG, "EvmSrvMessageSend(%p) = %d", (void *)aConn, aStatus);
	free(aMessage);
	return aStatus;
}
