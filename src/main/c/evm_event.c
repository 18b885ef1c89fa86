/*
 * evm_event.c - JNI glue for events and their data: the natives of
 * EvmEvent, EvmVar, EvmOpaque, EvmFilter and EvmFile, mapped to EVM's
 * event, item, variable, format, filter and event file calls.
 */

#include <fcntl.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include "evm_jni.h"

/* The C copy that an EvmOpaque keeps. */
typedef struct {
	jint	aSize;
	char	aData[];
} aOpaque_t;

/* Make the C copy of aSize bytes. */
static aOpaque_t *aOpaqueCopy(const void *aData, jint aSize)
{
	aOpaque_t *aOpaque = malloc(sizeof(aOpaque_t) + aSize);

	aOpaque->aSize = aSize;
	memcpy(aOpaque->aData, aData, aSize);
	aLog(aLOG_CREATE, "create opaque %p", aOpaque);
	return aOpaque;
}

/* True for the items whose value is a String in Java. */
static int aIsStringItem(int aId)
{
	return aId == EvmITEM_NAME || aId == EvmITEM_I18N_CATALOG ||
	    aId == EvmITEM_HOST_NAME || aId == EvmITEM_CLUSTER_NAME ||
	    aId == EvmITEM_USER_NAME || aId == EvmITEM_FORMAT;
}

/* True when aObject is an instance of the class aName. */
static int aIs(JNIEnv *aEnv, jobject aObject, const char *aName)
{
	return (*aEnv)->IsInstanceOf(aEnv, aObject, (*aEnv)->FindClass(aEnv, aName));
}

/* Call the method aName, of signature ()J or ()D, of aObject. */
static jvalue aCall(JNIEnv *aEnv, jobject aObject, const char *aName, const char *aSignature)
{
	jmethodID aMethod = (*aEnv)->GetMethodID(aEnv,
	    (*aEnv)->GetObjectClass(aEnv, aObject), aName, aSignature);
	jvalue aValue;

	if (aSignature[2] == 'D')
		aValue.d = (*aEnv)->CallDoubleMethod(aEnv, aObject, aMethod);
	else
		aValue.j = (*aEnv)->CallLongMethod(aEnv, aObject, aMethod);
	return aValue;
}

/* A Java value as a number: a Number, an EvmULong (EvmBool and the unsigned
   wrappers), or a String such as "true" or "2.5". */
static void aNumber(JNIEnv *aEnv, jobject aObject, jlong *aLong, jdouble *aDouble)
{
	char *aText;

	if (aObject == NULL) {
		*aLong = 0;
		*aDouble = 0;
	} else if (aIs(aEnv, aObject, "java/lang/Number")) {
		*aLong = aCall(aEnv, aObject, "longValue", "()J").j;
		*aDouble = aCall(aEnv, aObject, "doubleValue", "()D").d;
	} else if (aIs(aEnv, aObject, "java/lang/String")) {
		aText = aChars(aEnv, aObject);
		*aDouble = strcasecmp(aText, "true") == 0 ? 1 : strtod(aText, NULL);
		*aLong = (jlong)*aDouble;
		free(aText);
	} else {
		*aLong = aCall(aEnv, aObject, "longValue", "()J").j;
		*aDouble = *aLong;
	}
}

/* The value of a variable as its getter answers it; a string is a String
   and an opaque value an EvmOpaque. */
static jvalue aJValue(JNIEnv *aEnv, const EvmVarStruct_t *aVar)
{
	const EvmVarValue_t *aValue = &aVar->value;
	jvalue aJ;

	memset(&aJ, 0, sizeof(aJ));
	switch (aVar->type) {
	case EvmTYPE_BOOLEAN: aJ.z = aValue->booleanValue != 0; break;
	case EvmTYPE_CHAR: aJ.b = aValue->charValue; break;
	case EvmTYPE_INT16: aJ.s = aValue->int16Value; break;
	case EvmTYPE_INT32: aJ.i = aValue->int32Value; break;
	case EvmTYPE_INT64: aJ.j = aValue->int64Value; break;
	case EvmTYPE_UINT8: aJ.b = aValue->uint8Value; break;
	case EvmTYPE_UINT16: aJ.s = aValue->uint16Value; break;
	case EvmTYPE_UINT32: aJ.i = aValue->uint32Value; break;
	case EvmTYPE_UINT64: aJ.j = aValue->uint64Value; break;
	case EvmTYPE_FLOAT: aJ.f = aValue->floatValue; break;
	case EvmTYPE_DOUBLE: aJ.d = aValue->doubleValue; break;
	case EvmTYPE_STRING: aJ.l = (*aEnv)->NewStringUTF(aEnv, aValue->stringValue); break;
	case EvmTYPE_OPAQUE: aJ.l = aNew(aEnv, "EvmOpaque", "(J)V",
	    (jlong)aOpaqueCopy(aValue->opaqueValue, aVar->size)); break;
	default: break;
	}
	return aJ;
}

/*
 * EvmEvent
 */

JNIEXPORT jlong aNative(EvmEvent, nCreate)(JNIEnv *aEnv, jclass aClass)
{
	EvmEvent_t aEvent;

	EvmEventCreate(&aEvent);
	aLog(aLOG_CREATE, "create event %p", aEvent);
	return (jlong)aEvent;
}

JNIEXPORT jint aNative(EvmEvent, nDestroy)(JNIEnv *aEnv, jclass aClass, jlong aEvent)
{
	aLog(aLOG_DESTROY, "destroy event %p", (void *)aEvent);
	return EvmEventDestroy((EvmEvent_t)aEvent);
}

JNIEXPORT jlong aNative(EvmEvent, nDup)(JNIEnv *aEnv, jclass aClass, jlong aEvent)
{
	EvmEvent_t aCopy;

	if (EvmEventDup((EvmEvent_t)aEvent, &aCopy) != EvmERROR_NONE)
		return 0;
	aLog(aLOG_CREATE, "create event %p", aCopy);
	return (jlong)aCopy;
}

/* The lines of EvmEventDump as a String. */
JNIEXPORT jstring aNative(EvmEvent, nDump)(JNIEnv *aEnv, jclass aClass, jlong aEvent)
{
	char *aText = NULL;
	size_t aSize;
	FILE *aOut = open_memstream(&aText, &aSize);
	jstring aDump;

	EvmEventDump((EvmEvent_t)aEvent, aOut);
	fclose(aOut);
	aDump = (*aEnv)->NewStringUTF(aEnv, aText);
	free(aText);
	return aDump;
}

JNIEXPORT jstring aNative(EvmEvent, nFormatOpt)(JNIEnv *aEnv, jclass aClass,
    jlong aEvent, jint aOption)
{
	char aText[8192];

	if (EvmEventFormatOpt((EvmEvent_t)aEvent, aOption, aText, sizeof(aText)) !=
	    EvmERROR_NONE)
		return NULL;
	return (*aEnv)->NewStringUTF(aEnv, aText);
}

JNIEXPORT jstring aNative(EvmEvent, nFormat)(JNIEnv *aEnv, jclass aClass, jlong aEvent)
{
	char aText[8192];

	if (EvmEventFormat((EvmEvent_t)aEvent, aText, sizeof(aText)) != EvmERROR_NONE)
		return NULL;
	return (*aEnv)->NewStringUTF(aEnv, aText);
}

/* One variable's value as the format writes it; null for a missing one. */
JNIEXPORT jstring aNative(EvmEvent, nVarFormat)(JNIEnv *aEnv, jclass aClass,
    jlong aEvent, jstring aName, jint aOption, jboolean aClassic)
{
	char aText[8192], *aVarName = aChars(aEnv, aName);
	EvmStatus_t aStatus = EvmVarFormat((EvmEvent_t)aEvent, aVarName, aOption,
	    aClassic, aText, sizeof(aText));

	free(aVarName);
	aStatusSet(aEnv, aStatus);
	return aStatus == EvmERROR_NONE ? (*aEnv)->NewStringUTF(aEnv, aText) : NULL;
}

/* True when item aId is set alike, or unset, in both events. */
JNIEXPORT jboolean aNative(EvmEvent, nItemEquals)(JNIEnv *aEnv, jclass aClass,
    jint aId, jlong aEvent, jlong aOther)
{
	EvmItemValue_t aValue, aOtherValue;
	EvmStatus_t aStatus = EvmItemGet((EvmEvent_t)aEvent, aId, &aValue);
	EvmStatus_t aOtherStatus = EvmItemGet((EvmEvent_t)aOther, aId, &aOtherValue);
	jboolean aEqual = aStatus == aOtherStatus;

	if (aEqual && aStatus == EvmERROR_NONE)
		aEqual = aIsStringItem(aId) ?
		    strcmp(aValue.string, aOtherValue.string) == 0 :
		    aValue.number == aOtherValue.number;
	if (aStatus == EvmERROR_NONE)
		EvmItemRelease(aId, aValue);
	if (aOtherStatus == EvmERROR_NONE)
		EvmItemRelease(aId, aOtherValue);
	return aEqual;
}

/* An item's value: a String, an EvmBool or an Integer; null when not set. */
JNIEXPORT jobject aNative(EvmEvent, nItemGet)(JNIEnv *aEnv, jclass aClass,
    jlong aEvent, jint aId)
{
	EvmItemValue_t aValue;
	jobject aObject;
	jclass aInteger;

	if (EvmItemGet((EvmEvent_t)aEvent, aId, &aValue) != EvmERROR_NONE)
		return NULL;
	if (aIsStringItem(aId)) {
		aObject = (*aEnv)->NewStringUTF(aEnv, aValue.string);
	} else if (aId == EvmITEM_KERNEL_ONLY || aId == EvmITEM_CLUSTER_EVENT) {
		aObject = aNew(aEnv, "EvmBool", "(Z)V", (jboolean)(aValue.number != 0));
	} else {
		aInteger = (*aEnv)->FindClass(aEnv, "java/lang/Integer");
		aObject = (*aEnv)->CallStaticObjectMethod(aEnv, aInteger,
		    (*aEnv)->GetStaticMethodID(aEnv, aInteger, "valueOf",
		    "(I)Ljava/lang/Integer;"), (jint)aValue.number);
	}
	EvmItemRelease(aId, aValue);
	return aObject;
}

/* The ids of the data items that are set, in id order. */
JNIEXPORT jintArray aNative(EvmEvent, nItemListGet)(JNIEnv *aEnv, jclass aClass,
    jlong aEvent)
{
	jint aIds[EvmITEM_VAR];
	int aId, aCount = 0;
	EvmItemValue_t aValue;
	jintArray aList;

	for (aId = EvmITEM_NAME; aId < EvmITEM_REF; aId++) {
		if (EvmItemGet((EvmEvent_t)aEvent, aId, &aValue) != EvmERROR_NONE)
			continue;
		EvmItemRelease(aId, aValue);
		aIds[aCount++] = aId;
	}
	aList = (*aEnv)->NewIntArray(aEnv, aCount);
	(*aEnv)->SetIntArrayRegion(aEnv, aList, 0, aCount, aIds);
	return aList;
}

/* Set aCount items: a String, a Number or an EvmBool each. */
JNIEXPORT jint aNative(EvmEvent, nItemSet)(JNIEnv *aEnv, jclass aClass,
    jlong aEvent, jint aCount, jintArray aIds, jobjectArray aValues)
{
	EvmStatus_t aStatus = EvmERROR_NONE;
	EvmItemValue_t aValue;
	jobject aObject;
	jdouble aDouble;
	jlong aLong;
	jint aId;
	int i;

	for (i = 0; i < aCount && aStatus == EvmERROR_NONE; i++) {
		(*aEnv)->GetIntArrayRegion(aEnv, aIds, i, 1, &aId);
		aObject = (*aEnv)->GetObjectArrayElement(aEnv, aValues, i);
		if (aObject == NULL) {
			aStatus = EvmERROR_INVALID_ARGUMENT;
		} else if (aIs(aEnv, aObject, "java/lang/String")) {
			aValue.string = aChars(aEnv, aObject);
			aStatus = EvmItemSet((EvmEvent_t)aEvent, aId, aValue);
			free(aValue.string);
		} else {
			aNumber(aEnv, aObject, &aLong, &aDouble);
			aValue.number = aLong;
			aStatus = EvmItemSet((EvmEvent_t)aEvent, aId, aValue);
		}
	}
	return aStatus;
}

JNIEXPORT jint aNative(EvmEvent, nValidate)(JNIEnv *aEnv, jclass aClass, jlong aEvent)
{
	return EvmEventValidate((EvmEvent_t)aEvent);
}

JNIEXPORT jboolean aNative(EvmEvent, nNameMatch)(JNIEnv *aEnv, jclass aClass,
    jlong aEvent, jstring aPattern)
{
	char *aText = aChars(aEnv, aPattern);
	EvmBoolean_t aMatched = 0;

	EvmEventNameMatch(aText, (EvmEvent_t)aEvent, &aMatched);
	free(aText);
	return aMatched != 0;
}

/* Match the name aName against the pattern aPattern. */
JNIEXPORT jboolean aNative(EvmEvent, nNameMatchStr)(JNIEnv *aEnv, jclass aClass,
    jstring aName, jstring aPattern)
{
	char *aNameText = aChars(aEnv, aName), *aPatternText = aChars(aEnv, aPattern);
	EvmBoolean_t aMatched = 0;

	EvmEventNameMatchStr(aPatternText, aNameText, &aMatched);
	free(aNameText);
	free(aPatternText);
	return aMatched != 0;
}

JNIEXPORT jint aNative(EvmEvent, nPost)(JNIEnv *aEnv, jclass aClass, jlong aEvent,
    jlong aConn)
{
	EvmStatus_t aStatus = EvmEventPost((EvmConnection_t)aConn, (EvmEvent_t)aEvent);

	aLog(aLOG_DEBUG, "EvmEventPost(%p, %p) = %d", (void *)aConn,
	    (void *)aEvent, aStatus);
	return aStatus;
}

/* The next event of a file, or null with the reason in Evm.status(). */
JNIEXPORT jobject aNative(EvmEvent, nRead)(JNIEnv *aEnv, jclass aClass, jlong aFd)
{
	EvmEvent_t aEvent;
	EvmStatus_t aStatus = EvmEventRead(aFd, &aEvent);
	jobject aObject = NULL;

	if (aStatus == EvmERROR_NONE) {
		aLog(aLOG_CREATE, "create event %p", aEvent);
		aObject = aNew(aEnv, "EvmEvent", "(J)V", (jlong)aEvent);
	}
	aStatusSet(aEnv, aStatus);
	return aObject;
}

JNIEXPORT jint aNative(EvmEvent, nWrite)(JNIEnv *aEnv, jclass aClass, jlong aEvent,
    jlong aFd)
{
	return EvmEventWrite(aFd, (EvmEvent_t)aEvent);
}

/* A new EvmVar on a C copy of a variable; null when there is none. */
JNIEXPORT jobject aNative(EvmEvent, nVarGet)(JNIEnv *aEnv, jclass aClass,
    jlong aEvent, jstring aName)
{
	EvmVarStruct_t *aVar = malloc(sizeof(EvmVarStruct_t));
	char *aText = aChars(aEnv, aName);
	EvmStatus_t aStatus = EvmVarGet((EvmEvent_t)aEvent, aText, aVar);
	jobject aObject = NULL;

	free(aText);
	if (aStatus == EvmERROR_NONE) {
		aLog(aLOG_CREATE, "create var %p", aVar);
		aObject = aNew(aEnv, "EvmVar", "(J)V", (jlong)aVar);
	} else {
		free(aVar);
	}
	aStatusSet(aEnv, aStatus);
	return aObject;
}

/* A variable's value of type aType; zero, with the reason in Evm.status(),
   for a missing variable or one of another type.  *aMsgId, when given,
   takes its message id. */
static jvalue aVarGetAs(JNIEnv *aEnv, jlong aEvent, jstring aName,
    EvmVarType_t aType, jint *aMsgId)
{
	EvmVarStruct_t aVar;
	char *aText = aChars(aEnv, aName);
	EvmStatus_t aStatus = EvmVarGet((EvmEvent_t)aEvent, aText, &aVar);
	jvalue aValue;

	free(aText);
	memset(&aValue, 0, sizeof(aValue));
	if (aStatus == EvmERROR_NONE) {
		if (aVar.type != aType)
			aStatus = EvmERROR_INVALID_VALUE;
		else
			aValue = aJValue(aEnv, &aVar);
		if (aMsgId != NULL && aStatus == EvmERROR_NONE)
			*aMsgId = aVar.msgId;
		EvmVarRelease(&aVar);
	}
	aStatusSet(aEnv, aStatus);
	return aValue;
}

#define aVarGetter(aMethod, aJavaType, aType, aField) \
JNIEXPORT aJavaType aNative(EvmEvent, aMethod)(JNIEnv *aEnv, jclass aClass, \
    jlong aEvent, jstring aName) \
{ \
	return aVarGetAs(aEnv, aEvent, aName, aType, NULL).aField; \
}

aVarGetter(nVarGetBoolean, jboolean, EvmTYPE_BOOLEAN, z)
aVarGetter(nVarGetChar, jchar, EvmTYPE_CHAR, b)
aVarGetter(nVarGetInt16, jshort, EvmTYPE_INT16, s)
aVarGetter(nVarGetInt32, jint, EvmTYPE_INT32, i)
aVarGetter(nVarGetInt64, jlong, EvmTYPE_INT64, j)
aVarGetter(nVarGetUint8, jbyte, EvmTYPE_UINT8, b)
aVarGetter(nVarGetUint16, jshort, EvmTYPE_UINT16, s)
aVarGetter(nVarGetUint32, jint, EvmTYPE_UINT32, i)
aVarGetter(nVarGetUint64, jlong, EvmTYPE_UINT64, j)
aVarGetter(nVarGetFloat, jfloat, EvmTYPE_FLOAT, f)
aVarGetter(nVarGetDouble, jdouble, EvmTYPE_DOUBLE, d)
aVarGetter(nVarGetString, jstring, EvmTYPE_STRING, l)

JNIEXPORT jint aNative(EvmEvent, nVarGetStringMsgId)(JNIEnv *aEnv, jclass aClass,
    jlong aEvent, jstring aName)
{
	jint aMsgId = EvmI18N_MSG_ID_NONE;

	aVarGetAs(aEnv, aEvent, aName, EvmTYPE_STRING, &aMsgId);
	return aMsgId;
}

/* The names of the variables; an empty array when there are none. */
JNIEXPORT jobjectArray aNative(EvmEvent, nVarListGet)(JNIEnv *aEnv, jclass aClass,
    jlong aEvent)
{
	EvmString_t *aNames;
	int i, aCount;
	jobjectArray aList;

	EvmVarListGet((EvmEvent_t)aEvent, &aNames, &aCount);
	aList = (*aEnv)->NewObjectArray(aEnv, aCount,
	    (*aEnv)->FindClass(aEnv, "java/lang/String"), NULL);
	for (i = 0; i < aCount; i++)
		(*aEnv)->SetObjectArrayElement(aEnv, aList, i,
		    (*aEnv)->NewStringUTF(aEnv, aNames[i]));
	free(aNames);
	return aList;
}

/* The type of a variable; null when there is none. */
JNIEXPORT jobject aNative(EvmEvent, nVarGetType)(JNIEnv *aEnv, jclass aClass,
    jlong aEvent, jstring aName)
{
	EvmVarStruct_t aVar;
	char *aText = aChars(aEnv, aName);
	EvmStatus_t aStatus = EvmVarGet((EvmEvent_t)aEvent, aText, &aVar);
	jobject aType = NULL;

	free(aText);
	if (aStatus == EvmERROR_NONE) {
		aType = aNew(aEnv, "EvmVarType", "(I)V", aVar.type);
		EvmVarRelease(&aVar);
	}
	aStatusSet(aEnv, aStatus);
	return aType;
}

JNIEXPORT jint aNative(EvmEvent, nVarSet)(JNIEnv *aEnv, jclass aClass, jlong aEvent,
    jlong aVarStruct)
{
	EvmVarStruct_t *aVar = (EvmVarStruct_t *)aVarStruct;

	return EvmVarSet((EvmEvent_t)aEvent, aVar->name, aVar->type, aVar->value,
	    aVar->msgId, aVar->size);
}

/* Set the variable named like the EvmVar aVarStruct to a type and value. */
static jint aVarSetAs(jlong aEvent, jlong aVarStruct, EvmVarType_t aType,
    EvmVarValue_t aValue, EvmMsgId_t aMsgId)
{
	return EvmVarSet((EvmEvent_t)aEvent, ((EvmVarStruct_t *)aVarStruct)->name,
	    aType, aValue, aMsgId, -1);
}

#define aVarSetter(aMethod, aJavaType, aType, aMember) \
JNIEXPORT jint aNative(EvmEvent, aMethod)(JNIEnv *aEnv, jclass aClass, \
    jlong aEvent, jlong aVar, aJavaType aArg) \
{ \
	EvmVarValue_t aValue; \
	aValue.aMember = aArg; \
	return aVarSetAs(aEvent, aVar, aType, aValue, EvmI18N_MSG_ID_NONE); \
}

aVarSetter(nVarSetBoolean, jboolean, EvmTYPE_BOOLEAN, booleanValue)
aVarSetter(nVarSetChar, jchar, EvmTYPE_CHAR, charValue)
aVarSetter(nVarSetInt16, jshort, EvmTYPE_INT16, int16Value)
aVarSetter(nVarSetInt32, jint, EvmTYPE_INT32, int32Value)
aVarSetter(nVarSetInt64, jlong, EvmTYPE_INT64, int64Value)
aVarSetter(nVarSetUint8, jbyte, EvmTYPE_UINT8, uint8Value)
aVarSetter(nVarSetUint16, jshort, EvmTYPE_UINT16, uint16Value)
aVarSetter(nVarSetUint32, jint, EvmTYPE_UINT32, uint32Value)
aVarSetter(nVarSetUint64, jlong, EvmTYPE_UINT64, uint64Value)
aVarSetter(nVarSetFloat, jfloat, EvmTYPE_FLOAT, floatValue)
aVarSetter(nVarSetDouble, jdouble, EvmTYPE_DOUBLE, doubleValue)

JNIEXPORT jint aNative(EvmEvent, nVarSetStringI18n)(JNIEnv *aEnv, jclass aClass,
    jlong aEvent, jlong aVar, jstring aString, jint aMsgId)
{
	EvmVarValue_t aValue;
	jint aStatus;

	aValue.stringValue = aChars(aEnv, aString);
	aStatus = aVarSetAs(aEvent, aVar, EvmTYPE_STRING, aValue, aMsgId);
	free(aValue.stringValue);
	return aStatus;
}

JNIEXPORT jint aNative(EvmEvent, nVarSetString)(JNIEnv *aEnv, jclass aClass,
    jlong aEvent, jlong aVar, jstring aString)
{
	return Java_com_evnolia_tru64unix_evm_EvmEvent_nVarSetStringI18n(aEnv,
	    aClass, aEvent, aVar, aString, EvmI18N_MSG_ID_NONE);
}

/*
 * EvmVar: a C copy of name, type, value, message id and size.
 */

/* Make the C copy from the value the constructor made, or from a String or
   Double of EvmEvent.fromString, converted to the declared type. */
JNIEXPORT jlong aNative(EvmVar, nCreate)(JNIEnv *aEnv, jclass aClass, jstring aName,
    jint aType, jobject aObject, jint aMsgId, jint aSize)
{
	EvmVarStruct_t *aVar = calloc(1, sizeof(EvmVarStruct_t));
	EvmVarValue_t *aValue = &aVar->value;
	aOpaque_t *aOpaque;
	jclass aOpaqueClass;
	jdouble aDouble;
	jlong aLong;

	aVar->name = aChars(aEnv, aName);
	aVar->type = aType;
	aVar->msgId = aMsgId;
	aVar->size = aSize;
	if (aType == EvmTYPE_STRING) {
		if (!aIs(aEnv, aObject, "java/lang/String"))
			aObject = (*aEnv)->CallObjectMethod(aEnv, aObject,
			    (*aEnv)->GetMethodID(aEnv, (*aEnv)->GetObjectClass(aEnv,
			    aObject), "toString", "()Ljava/lang/String;"));
		aValue->stringValue = aChars(aEnv, aObject);
	} else if (aType == EvmTYPE_OPAQUE && aObject != NULL) {
		aOpaqueClass = (*aEnv)->GetObjectClass(aEnv, aObject);
		aOpaque = (aOpaque_t *)(*aEnv)->GetLongField(aEnv, aObject,
		    (*aEnv)->GetFieldID(aEnv, aOpaqueClass, "aStructValue", "J"));
		aValue->opaqueValue = malloc(aOpaque->aSize);
		memcpy(aValue->opaqueValue, aOpaque->aData, aOpaque->aSize);
		aVar->size = aOpaque->aSize;
	} else {
		aNumber(aEnv, aObject, &aLong, &aDouble);
		switch (aType) {
		case EvmTYPE_BOOLEAN: aValue->booleanValue = aLong != 0; break;
		case EvmTYPE_CHAR: aValue->charValue = aLong; break;
		case EvmTYPE_INT16: aValue->int16Value = aLong; break;
		case EvmTYPE_INT32: aValue->int32Value = aLong; break;
		case EvmTYPE_INT64: aValue->int64Value = aLong; break;
		case EvmTYPE_UINT8: aValue->uint8Value = aLong; break;
		case EvmTYPE_UINT16: aValue->uint16Value = aLong; break;
		case EvmTYPE_UINT32: aValue->uint32Value = aLong; break;
		case EvmTYPE_UINT64: aValue->uint64Value = aLong; break;
		case EvmTYPE_FLOAT: aValue->floatValue = aDouble; break;
		case EvmTYPE_DOUBLE: aValue->doubleValue = aDouble; break;
		default: break;
		}
	}
	aLog(aLOG_CREATE, "create var %p", aVar);
	return (jlong)aVar;
}

JNIEXPORT jint aNative(EvmVar, nDestroy)(JNIEnv *aEnv, jclass aClass, jlong aStruct)
{
	aLog(aLOG_DESTROY, "destroy var %p", (void *)aStruct);
	EvmVarRelease((EvmVarStruct_t *)aStruct);
	free((void *)aStruct);
	return EvmERROR_NONE;
}

JNIEXPORT jstring aNative(EvmVar, nName)(JNIEnv *aEnv, jclass aClass, jlong aStruct)
{
	return (*aEnv)->NewStringUTF(aEnv, ((EvmVarStruct_t *)aStruct)->name);
}

JNIEXPORT jobject aNative(EvmVar, nType)(JNIEnv *aEnv, jclass aClass, jlong aStruct)
{
	return aNew(aEnv, "EvmVarType", "(I)V", ((EvmVarStruct_t *)aStruct)->type);
}

JNIEXPORT jint aNative(EvmVar, nMsgId)(JNIEnv *aEnv, jclass aClass, jlong aStruct)
{
	return ((EvmVarStruct_t *)aStruct)->msgId;
}

JNIEXPORT jint aNative(EvmVar, nSize)(JNIEnv *aEnv, jclass aClass, jlong aStruct)
{
	return ((EvmVarStruct_t *)aStruct)->size;
}

/* The value of a variable as a Java object that compares by value. */
JNIEXPORT jobject aNative(EvmVar, nValue)(JNIEnv *aEnv, jclass aClass, jlong aStruct)
{
	static const char *aBoxes[][2] = {
		[EvmTYPE_BOOLEAN] = { "java/lang/Boolean", "(Z)Ljava/lang/Boolean;" },
		[EvmTYPE_CHAR] = { "java/lang/Byte", "(B)Ljava/lang/Byte;" },
		[EvmTYPE_INT16] = { "java/lang/Short", "(S)Ljava/lang/Short;" },
		[EvmTYPE_INT32] = { "java/lang/Integer", "(I)Ljava/lang/Integer;" },
		[EvmTYPE_INT64] = { "java/lang/Long", "(J)Ljava/lang/Long;" },
		[EvmTYPE_UINT8] = { "java/lang/Byte", "(B)Ljava/lang/Byte;" },
		[EvmTYPE_UINT16] = { "java/lang/Short", "(S)Ljava/lang/Short;" },
		[EvmTYPE_UINT32] = { "java/lang/Integer", "(I)Ljava/lang/Integer;" },
		[EvmTYPE_UINT64] = { "java/lang/Long", "(J)Ljava/lang/Long;" },
		[EvmTYPE_FLOAT] = { "java/lang/Float", "(F)Ljava/lang/Float;" },
		[EvmTYPE_DOUBLE] = { "java/lang/Double", "(D)Ljava/lang/Double;" }
	};
	EvmVarStruct_t *aVar = (EvmVarStruct_t *)aStruct;
	jvalue aValue = aJValue(aEnv, aVar);
	jclass aBox;

	if (aVar->type < EvmTYPE_BOOLEAN || aVar->type > EvmTYPE_DOUBLE)
		return aValue.l;
	aBox = (*aEnv)->FindClass(aEnv, aBoxes[aVar->type][0]);
	return (*aEnv)->CallStaticObjectMethodA(aEnv, aBox, (*aEnv)->GetStaticMethodID(
	    aEnv, aBox, "valueOf", aBoxes[aVar->type][1]), &aValue);
}

/*
 * EvmOpaque: a C copy of the bytes.
 */

JNIEXPORT jlong aNative(EvmOpaque, nCreate)(JNIEnv *aEnv, jclass aClass, jint aSize,
    jbyteArray aBytes)
{
	jbyte *aData = (*aEnv)->GetByteArrayElements(aEnv, aBytes, NULL);
	aOpaque_t *aOpaque = aOpaqueCopy(aData, aSize);

	(*aEnv)->ReleaseByteArrayElements(aEnv, aBytes, aData, JNI_ABORT);
	return (jlong)aOpaque;
}

JNIEXPORT jint aNative(EvmOpaque, nDestroy)(JNIEnv *aEnv, jclass aClass, jlong aStruct)
{
	aLog(aLOG_DESTROY, "destroy opaque %p", (void *)aStruct);
	free((void *)aStruct);
	return EvmERROR_NONE;
}

JNIEXPORT jbyteArray aNative(EvmOpaque, nValue)(JNIEnv *aEnv, jclass aClass,
    jlong aStruct)
{
	aOpaque_t *aOpaque = (aOpaque_t *)aStruct;
	jbyteArray aBytes = (*aEnv)->NewByteArray(aEnv, aOpaque->aSize);

	(*aEnv)->SetByteArrayRegion(aEnv, aBytes, 0, aOpaque->aSize,
	    (jbyte *)aOpaque->aData);
	return aBytes;
}

/*
 * EvmFilter
 */

JNIEXPORT jint aNative(EvmFilter, nSet)(JNIEnv *aEnv, jclass aClass, jlong aFilter,
    jstring aExpression)
{
	char *aText = aChars(aEnv, aExpression);
	EvmStatus_t aStatus = EvmFilterSet((EvmFilter_t)aFilter, aText);

	free(aText);
	return aStatus;
}

/* A filter that matches nothing, or set to aExpression when it is given. */
JNIEXPORT jlong aNative(EvmFilter, nCreate)(JNIEnv *aEnv, jclass aClass,
    jstring aExpression)
{
	EvmFilter_t aFilter;

	EvmFilterCreate(&aFilter);
	aLog(aLOG_CREATE, "create filter %p", aFilter);
	if (aExpression != NULL)
		Java_com_evnolia_tru64unix_evm_EvmFilter_nSet(aEnv, aClass,
		    (jlong)aFilter, aExpression);
	return (jlong)aFilter;
}

JNIEXPORT jint aNative(EvmFilter, nDestroy)(JNIEnv *aEnv, jclass aClass, jlong aFilter)
{
	aLog(aLOG_DESTROY, "destroy filter %p", (void *)aFilter);
	return EvmFilterDestroy((EvmFilter_t)aFilter);
}

JNIEXPORT jboolean aNative(EvmFilter, nTest)(JNIEnv *aEnv, jclass aClass,
    jlong aFilter, jlong aEvent)
{
	EvmBoolean_t aMatched = 0;

	EvmFilterTest((EvmFilter_t)aFilter, (EvmEvent_t)aEvent, &aMatched);
	return aMatched != 0;
}

/*
 * EvmFile: the file descriptors that EvmEventRead and EvmEventWrite use.
 */

/* Open for reading, or create or truncate for writing; -1 on failure. */
JNIEXPORT jlong aNative(EvmFile, nOpen)(JNIEnv *aEnv, jclass aClass, jstring aName,
    jboolean aInput)
{
	char *aPath = aChars(aEnv, aName);
	int aFd = aPath == NULL ? -1 : aInput ? open(aPath, O_RDONLY) :
	    open(aPath, O_WRONLY | O_CREAT | O_TRUNC, 0644);

	free(aPath);
	return aFd;
}

JNIEXPORT jint aNative(EvmFile, nClose)(JNIEnv *aEnv, jclass aClass, jlong aFd)
{
	return close(aFd);
}
