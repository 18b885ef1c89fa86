/*
 * evm_jni.c - JNI glue of the Java API for the Tru64 UNIX Event Manager:
 * the library's load, its log, the natives of Evm, EvmStatus and
 * EvmTransport, and the helpers the other glue files share.
 */

#include <stdarg.h>
#include <stdlib.h>
#include <string.h>
#include "evm_jni.h"

JavaVM *aVm;

static int aLogFlags[3];
static FILE *aLogFile;

/* Keep the JavaVM, through which callbacks reach Java. */
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *aJvm, void *aReserved)
{
	aVm = aJvm;
	return JNI_VERSION_1_8;
}

/* Write a line to the log when aFlag is switched on. */
void aLog(int aFlag, const char *aFormat, ...)
{
	FILE *aOut = aLogFile ? aLogFile : stderr;
	va_list aArgs;

	if (!aLogFlags[aFlag])
		return;
	va_start(aArgs, aFormat);
	fputs("evm_jni: ", aOut);
	vfprintf(aOut, aFormat, aArgs);
	fputc('\n', aOut);
	fflush(aOut);
	va_end(aArgs);
}

/* Leave a status in Evm.status(). */
void aStatusSet(JNIEnv *aEnv, EvmStatus_t aStatus)
{
	jclass aEvm = (*aEnv)->FindClass(aEnv, aPACKAGE "Evm");

	(*aEnv)->SetStaticIntField(aEnv, aEvm,
	    (*aEnv)->GetStaticFieldID(aEnv, aEvm, "aStatus", "I"), aStatus);
}

/* Make a Java object of class aClass (in the package) with the constructor
   of signature aSignature. */
jobject aNew(JNIEnv *aEnv, const char *aClass, const char *aSignature, ...)
{
	char aName[128];
	jclass aFound;
	jobject aObject;
	va_list aArgs;

	snprintf(aName, sizeof(aName), aPACKAGE "%s", aClass);
	aFound = (*aEnv)->FindClass(aEnv, aName);
	va_start(aArgs, aSignature);
	aObject = (*aEnv)->NewObjectV(aEnv, aFound,
	    (*aEnv)->GetMethodID(aEnv, aFound, "<init>", aSignature), aArgs);
	va_end(aArgs);
	return aObject;
}

/* A C copy of a Java string, to be freed; NULL for null. */
char *aChars(JNIEnv *aEnv, jstring aString)
{
	const char *aUtf;
	char *aCopy;

	if (aString == NULL)
		return NULL;
	aUtf = (*aEnv)->GetStringUTFChars(aEnv, aString, NULL);
	aCopy = strdup(aUtf);
	(*aEnv)->ReleaseStringUTFChars(aEnv, aString, aUtf);
	return aCopy;
}

/* The C transport of an EvmTransport; NULL for null. */
EvmTransport_t *aTransport(JNIEnv *aEnv, jobject aTransport)
{
	jclass aClass;

	if (aTransport == NULL)
		return NULL;
	aClass = (*aEnv)->GetObjectClass(aEnv, aTransport);
	return (EvmTransport_t *)(*aEnv)->CallLongMethod(aEnv, aTransport,
	    (*aEnv)->GetMethodID(aEnv, aClass, "structValue", "()J"));
}

/* Switch a log flag, answering its previous value. */
static jboolean aLogSwitch(int aFlag, jboolean aOn)
{
	jboolean aWas = aLogFlags[aFlag];

	aLogFlags[aFlag] = aOn;
	return aWas;
}

JNIEXPORT jboolean aNative(Evm, nLogCreate)(JNIEnv *aEnv, jclass aClass, jboolean aOn)
{
	return aLogSwitch(aLOG_CREATE, aOn);
}

JNIEXPORT jboolean aNative(Evm, nLogDestroy)(JNIEnv *aEnv, jclass aClass, jboolean aOn)
{
	return aLogSwitch(aLOG_DESTROY, aOn);
}

JNIEXPORT jboolean aNative(Evm, nLogDebug)(JNIEnv *aEnv, jclass aClass, jboolean aOn)
{
	return aLogSwitch(aLOG_DEBUG, aOn);
}

/* Send the log to the file aDest, appending. */
JNIEXPORT jboolean aNative(Evm, nLogTo)(JNIEnv *aEnv, jclass aClass, jstring aDest)
{
	char *aPath = aChars(aEnv, aDest);
	FILE *aFile = aPath ? fopen(aPath, "a") : NULL;

	free(aPath);
	if (aFile == NULL)
		return JNI_FALSE;
	if (aLogFile != NULL)
		fclose(aLogFile);
	aLogFile = aFile;
	return JNI_TRUE;
}

/* The prefix of the system's own event names. */
JNIEXPORT jstring aNative(Evm, nSystemEventName)(JNIEnv *aEnv, jclass aClass)
{
	return (*aEnv)->NewStringUTF(aEnv, "sys.unix");
}

/* The description of a status. */
JNIEXPORT jstring aNative(EvmStatus, nTextGet)(JNIEnv *aEnv, jclass aClass, jint aStatus)
{
	char aText[256];

	if (EvmStatusTextGet(aStatus, aText, sizeof(aText)) != EvmERROR_NONE)
		return NULL;
	return (*aEnv)->NewStringUTF(aEnv, aText);
}

/* Make a C transport: its type, socket path or host name, and port. */
JNIEXPORT jlong aNative(EvmTransport, nCreate)(JNIEnv *aEnv, jclass aClass,
    jint aType, jstring aName, jint aPort)
{
	EvmTransport_t *aTransport = malloc(sizeof(EvmTransport_t));

	aTransport->type = aType;
	aTransport->name = aChars(aEnv, aName);
	aTransport->port = aPort;
	aLog(aLOG_CREATE, "create transport %p", aTransport);
	return (jlong)aTransport;
}

/* Free a C transport. */
JNIEXPORT jint aNative(EvmTransport, nDestroy)(JNIEnv *aEnv, jclass aClass, jlong aStruct)
{
	EvmTransport_t *aTransport = (EvmTransport_t *)aStruct;

	aLog(aLOG_DESTROY, "destroy transport %p", aTransport);
	free(aTransport->name);
	free(aTransport);
	return EvmERROR_NONE;
}
