/*
 * evm.c - stand-in for Tru64 UNIX's libevm, the Event Manager's client
 * library.  It does the work of the calls that the evm_jni glue makes, and
 * nothing more: events with their items and variables, formatting, name
 * matching, filters, event files, and the connection to the stand-in
 * daemon evmd (posting, subscribing, templates, services).
 */

#include <ctype.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>
#include <sys/un.h>
#include "evm_wire.h"

struct EvmEvent {
	unsigned long	aSet;			/* a bit for each item that is set */
	EvmItemValue_t	aItems[EvmITEM_VAR];
	int		aVarCount;
	EvmVarStruct_t	*aVars;
};

static const char *aStatusTexts[] = {
	"No error occurred.",
	"Not implemented.",
	"One or more invalid function arguments.",
	"Function arguments or data structures is not set.",
	"Eg. no current status or error message.",
	"Protocol version mismatch.",
	"Error allocating memory.",
	"Error processing the variable list of function arguments.",
	"Filter not valid.",
	"Invalid value.",
	"Object not initialized.",
	"select system call error.",
	"Service terminated.",
	"connect system call error.",
	"read system call error.",
	"write system call error.",
	"Could not open message channel.",
	"Event rejected.",
	"Resource contention.  Eg. connection limit exceeded.",
	"Sequence error. Eg. close before open, etc.",
	"Connection broken.",
	"Invalid operation.  Eg. application to service rather than service to application.",
	"Invalid message received.",
	"Partial data block.  Eg. partial message received.",
	"Would block, etc.",
	"Timeout.",
	"Queue full.",
	"Protocol error.",
	"Interrupt level.",
	"End of file.",
	"Signal.",
	"Thread synchronization failure.",
	"Event not valid.",
	"Event queued.",
	"Connection refused.",
	"Last EVM error."
};

/* Write the description of a status into aBuffer. */
EvmStatus_t EvmStatusTextGet(EvmStatus_t aStatus, char *aBuffer, EvmSize_t aSize)
{
	if (aStatus < EvmERROR_NONE || aStatus > EvmERROR_LAST)
		return EvmERROR_INVALID_ARGUMENT;
	snprintf(aBuffer, aSize, "%s", aStatusTexts[aStatus]);
	return EvmERROR_NONE;
}

/*
 * Events, items and variables.
 */

static const char *aItemNames[] = {
	"NONE", "NAME", "UNUSED_1", "KERNEL_ONLY", "CLUSTER_EVENT", "PRIORITY",
	"PID", "PPID", "EVENT_ID", "MEMBER_ID", "TIMESTAMP", "HOST_IP",
	"REPEAT_COUNT", "LAST_TIMESTAMP", "I18N_MSG_ID", "I18N_SET_ID",
	"I18N_CATALOG", "CLUSTER_IP", "HOST_NAME", "CLUSTER_NAME", "USER_NAME",
	"FORMAT"
};

/* The characters of a word: a filter keyword, or with _ a variable name. */
#define aWORD "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

static const char *aTypeNames[] = {
	"NONE", "BOOLEAN", "CHAR", "INT16", "INT32", "INT64", "UINT8",
	"UINT16", "UINT32", "UINT64", "FLOAT", "DOUBLE", "STRING", "OPAQUE"
};

/* True for an item whose value is a string. */
static int aIsString(EvmItemId_t aId)
{
	return aId == EvmITEM_NAME || aId == EvmITEM_I18N_CATALOG ||
	    (aId >= EvmITEM_HOST_NAME && aId <= EvmITEM_FORMAT);
}

/* True for an item that holds data. */
static int aIsItem(EvmItemId_t aId)
{
	return aId > EvmITEM_NONE && aId <= EvmITEM_FORMAT &&
	    aId != EvmITEM_UNUSED_1;
}

/* True when item aId of aEvent is set. */
static int aItemIsSet(EvmEvent_t aEvent, EvmItemId_t aId)
{
	return (aEvent->aSet >> aId) & 1;
}

/* Make a new empty event. */
EvmStatus_t EvmEventCreate(EvmEvent_t *aEvent)
{
	*aEvent = calloc(1, sizeof(struct EvmEvent));
	return *aEvent ? EvmERROR_NONE : EvmERROR_NO_MEMORY;
}

/* Free what a variable holds. */
EvmStatus_t EvmVarRelease(EvmVarStruct_t *aVar)
{
	free(aVar->name);
	if (aVar->type == EvmTYPE_STRING)
		free(aVar->value.stringValue);
	if (aVar->type == EvmTYPE_OPAQUE)
		free(aVar->value.opaqueValue);
	return EvmERROR_NONE;
}

/* Copy aFrom into aTo, with copies of the name, string and opaque data. */
static void aVarCopy(EvmVarStruct_t *aTo, const EvmVarStruct_t *aFrom)
{
	*aTo = *aFrom;
	aTo->name = strdup(aFrom->name);
	if (aFrom->type == EvmTYPE_STRING)
		aTo->value.stringValue = strdup(aFrom->value.stringValue);
	if (aFrom->type == EvmTYPE_OPAQUE) {
		aTo->value.opaqueValue = malloc(aFrom->size);
		memcpy(aTo->value.opaqueValue, aFrom->value.opaqueValue,
		    aFrom->size);
	}
}

/* Unset a data item. */
static void aItemClear(EvmEvent_t aEvent, EvmItemId_t aId)
{
	if (aItemIsSet(aEvent, aId) && aIsString(aId))
		free(aEvent->aItems[aId].string);
	aEvent->aSet &= ~(1UL << aId);
}

/* Free an event and all it holds. */
EvmStatus_t EvmEventDestroy(EvmEvent_t aEvent)
{
	int aId;

	if (aEvent == NULL)
		return EvmERROR_INVALID_ARGUMENT;
	for (aId = EvmITEM_NAME; aId < EvmITEM_VAR; aId++)
		aItemClear(aEvent, aId);
	for (aId = 0; aId < aEvent->aVarCount; aId++)
		EvmVarRelease(&aEvent->aVars[aId]);
	free(aEvent->aVars);
	free(aEvent);
	return EvmERROR_NONE;
}

/* Make a deep copy of an event. */
EvmStatus_t EvmEventDup(EvmEvent_t aEvent, EvmEvent_t *aCopy)
{
	aBuf_t aBuf = { 0 };
	EvmStatus_t aStatus;

	aEventPack(aEvent, &aBuf);
	aStatus = aEventUnpack(aBuf.aData, aBuf.aLength, aCopy);
	free(aBuf.aData);
	return aStatus;
}

/* Set a data item, replacing any value it had. */
EvmStatus_t EvmItemSet(EvmEvent_t aEvent, EvmItemId_t aId, EvmItemValue_t aValue)
{
	if (!aIsItem(aId) || (aIsString(aId) && aValue.string == NULL))
		return EvmERROR_INVALID_ARGUMENT;
	aItemClear(aEvent, aId);
	if (aIsString(aId))
		aValue.string = strdup(aValue.string);
	aEvent->aItems[aId] = aValue;
	aEvent->aSet |= 1UL << aId;
	return EvmERROR_NONE;
}

/* Get a data item; a string comes as a copy for EvmItemRelease. */
EvmStatus_t EvmItemGet(EvmEvent_t aEvent, EvmItemId_t aId, EvmItemValue_t *aValue)
{
	if (!aIsItem(aId))
		return EvmERROR_INVALID_ARGUMENT;
	if (!aItemIsSet(aEvent, aId))
		return EvmERROR_NOT_SET;
	*aValue = aEvent->aItems[aId];
	if (aIsString(aId))
		aValue->string = strdup(aValue->string);
	return EvmERROR_NONE;
}

/* Free what EvmItemGet gave. */
EvmStatus_t EvmItemRelease(EvmItemId_t aId, EvmItemValue_t aValue)
{
	if (aIsString(aId))
		free(aValue.string);
	return EvmERROR_NONE;
}

/* The variable of aEvent named aName, or NULL. */
static EvmVarStruct_t *aVarFind(EvmEvent_t aEvent, const char *aName)
{
	int i;

	for (i = 0; aName != NULL && i < aEvent->aVarCount; i++)
		if (strcmp(aEvent->aVars[i].name, aName) == 0)
			return &aEvent->aVars[i];
	return NULL;
}

/* Set a variable, replacing one of the same name. */
EvmStatus_t EvmVarSet(EvmEvent_t aEvent, EvmString_t aName, EvmVarType_t aType,
    EvmVarValue_t aValue, EvmMsgId_t aMsgId, EvmSize_t aSize)
{
	EvmVarStruct_t aVar = { aName, aType, aValue, aMsgId, aSize };
	EvmVarStruct_t *aOld;

	if (aName == NULL || aType <= EvmTYPE_NONE || aType > EvmTYPE_OPAQUE ||
	    (aType == EvmTYPE_STRING && aValue.stringValue == NULL) ||
	    (aType == EvmTYPE_OPAQUE && (aSize < 0 || aValue.opaqueValue == NULL)))
		return EvmERROR_INVALID_ARGUMENT;
	aOld = aVarFind(aEvent, aName);
	if (aOld != NULL) {
		EvmVarRelease(aOld);
	} else {
		aEvent->aVars = realloc(aEvent->aVars,
		    (aEvent->aVarCount + 1) * sizeof(EvmVarStruct_t));
		aOld = &aEvent->aVars[aEvent->aVarCount++];
	}
	aVarCopy(aOld, &aVar);
	return EvmERROR_NONE;
}

/* Get a copy of a variable, for EvmVarRelease. */
EvmStatus_t EvmVarGet(EvmEvent_t aEvent, EvmString_t aName, EvmVarStruct_t *aVar)
{
	EvmVarStruct_t *aFound = aVarFind(aEvent, aName);

	if (aFound == NULL)
		return EvmERROR_NOT_PRESENT;
	aVarCopy(aVar, aFound);
	return EvmERROR_NONE;
}

/* List the names of the variables; the caller frees the array only. */
EvmStatus_t EvmVarListGet(EvmEvent_t aEvent, EvmString_t **aNames, int *aCount)
{
	int i;

	*aCount = aEvent->aVarCount;
	*aNames = malloc((aEvent->aVarCount + 1) * sizeof(EvmString_t));
	for (i = 0; i < aEvent->aVarCount; i++)
		(*aNames)[i] = aEvent->aVars[i].name;
	return EvmERROR_NONE;
}

/* Check that the name is dot-separated components of letters, digits and _,
   and that the priority is at most EvmPRIO_EMERGENCY. */
EvmStatus_t EvmEventValidate(EvmEvent_t aEvent)
{
	const char *aName = aEvent->aItems[EvmITEM_NAME].string;
	int aLength = 0;

	if (!aItemIsSet(aEvent, EvmITEM_NAME) ||
	    (aItemIsSet(aEvent, EvmITEM_PRIORITY) &&
	    aEvent->aItems[EvmITEM_PRIORITY].number > EvmPRIO_EMERGENCY))
		return EvmERROR_EVENT_NOT_VALID;
	for (;; aName++) {
		if (*aName == '.' || *aName == '\0') {
			if (aLength == 0)
				return EvmERROR_EVENT_NOT_VALID;
			if (*aName == '\0')
				return EvmERROR_NONE;
			aLength = 0;
		} else if (isalnum((unsigned char)*aName) || *aName == '_') {
			aLength++;
		} else {
			return EvmERROR_EVENT_NOT_VALID;
		}
	}
}

/*
 * The binary form of an event, used in event files and on connections.
 */

/* Append aLength bytes to a buffer. */
void aBufPut(aBuf_t *aBuf, const void *aData, size_t aLength)
{
	if (aBuf->aLength + aLength > aBuf->aSize) {
		aBuf->aSize = 2 * (aBuf->aLength + aLength);
		aBuf->aData = realloc(aBuf->aData, aBuf->aSize);
	}
	memcpy(aBuf->aData + aBuf->aLength, aData, aLength);
	aBuf->aLength += aLength;
}

/* Append a message: its head, then the payload. */
void aMessage(aBuf_t *aBuf, int aType, int aStatus, long aInfo, void *aTag,
    const void *aData, int aLength)
{
	aHeader_t aHeader = { aType, aStatus, aInfo, aTag, aLength };

	aBufPut(aBuf, &aHeader, sizeof(aHeader));
	aBufPut(aBuf, aData, aLength);
}

/* Append a string with its length. */
static void aPutString(aBuf_t *aBuf, const char *aString)
{
	int aLength = strlen(aString) + 1;

	aBufPut(aBuf, &aLength, sizeof(aLength));
	aBufPut(aBuf, aString, aLength);
}

/* Append the binary form of an event. */
void aEventPack(EvmEvent_t aEvent, aBuf_t *aBuf)
{
	int i;

	aBufPut(aBuf, &aEvent->aSet, sizeof(aEvent->aSet));
	for (i = EvmITEM_NAME; i < EvmITEM_VAR; i++) {
		if (!aItemIsSet(aEvent, i))
			continue;
		if (aIsString(i))
			aPutString(aBuf, aEvent->aItems[i].string);
		else
			aBufPut(aBuf, &aEvent->aItems[i].number, sizeof(long));
	}
	aBufPut(aBuf, &aEvent->aVarCount, sizeof(int));
	for (i = 0; i < aEvent->aVarCount; i++) {
		EvmVarStruct_t *aVar = &aEvent->aVars[i];

		aPutString(aBuf, aVar->name);
		aBufPut(aBuf, aVar, sizeof(EvmVarStruct_t));
		if (aVar->type == EvmTYPE_STRING)
			aPutString(aBuf, aVar->value.stringValue);
		if (aVar->type == EvmTYPE_OPAQUE)
			aBufPut(aBuf, aVar->value.opaqueValue, aVar->size);
	}
}

/* Take aLength bytes from the cursor *aAt, short of aEnd; NULL if too few. */
static const char *aTake(const char **aAt, const char *aEnd, size_t aLength)
{
	const char *aData = *aAt;

	if ((size_t)(aEnd - aData) < aLength)
		return NULL;
	*aAt += aLength;
	return aData;
}

/* Take a string with its length; NULL if it doesn't fit. */
static const char *aTakeString(const char **aAt, const char *aEnd)
{
	const char *aLength = aTake(aAt, aEnd, sizeof(int));
	int aSize;

	if (aLength == NULL)
		return NULL;
	memcpy(&aSize, aLength, sizeof(int));
	return aSize > 0 ? aTake(aAt, aEnd, aSize) : NULL;
}

/* Make an event from its binary form. */
EvmStatus_t aEventUnpack(const char *aData, size_t aLength, EvmEvent_t *aEvent)
{
	const char *aEnd = aData + aLength, *aPart;
	unsigned long aSet;
	EvmItemValue_t aValue;
	EvmVarStruct_t aVar;
	int i, aCount;

	EvmEventCreate(aEvent);
	if ((aPart = aTake(&aData, aEnd, sizeof(aSet))) == NULL)
		goto bad;
	memcpy(&aSet, aPart, sizeof(aSet));
	for (i = EvmITEM_NAME; i < EvmITEM_VAR; i++) {
		if (!((aSet >> i) & 1))
			continue;
		aPart = aIsString(i) ? aTakeString(&aData, aEnd) :
		    aTake(&aData, aEnd, sizeof(long));
		if (aPart == NULL)
			goto bad;
		if (aIsString(i))
			aValue.string = (char *)aPart;
		else
			memcpy(&aValue.number, aPart, sizeof(long));
		EvmItemSet(*aEvent, i, aValue);
	}
	if ((aPart = aTake(&aData, aEnd, sizeof(int))) == NULL)
		goto bad;
	memcpy(&aCount, aPart, sizeof(int));
	for (i = 0; i < aCount; i++) {
		const char *aName = aTakeString(&aData, aEnd);

		if (aName == NULL ||
		    (aPart = aTake(&aData, aEnd, sizeof(aVar))) == NULL)
			goto bad;
		memcpy(&aVar, aPart, sizeof(aVar));
		if (aVar.type == EvmTYPE_STRING)
			aVar.value.stringValue =
			    (char *)aTakeString(&aData, aEnd);
		if (aVar.type == EvmTYPE_OPAQUE)
			aVar.value.opaqueValue =
			    (void *)aTake(&aData, aEnd, aVar.size);
		if (EvmVarSet(*aEvent, (char *)aName, aVar.type, aVar.value,
		    aVar.msgId, aVar.size) != EvmERROR_NONE)
			goto bad;
	}
	return EvmERROR_NONE;
bad:
	EvmEventDestroy(*aEvent);
	*aEvent = NULL;
	return EvmERROR_INVALID_MESSAGE;
}

/* Write all of aData to aFd. */
static EvmStatus_t aWrite(int aFd, const void *aData, size_t aLength)
{
	ssize_t aDone;

	for (; aLength > 0; aLength -= aDone, aData = (char *)aData + aDone) {
		aDone = send(aFd, aData, aLength, MSG_NOSIGNAL);
		if (aDone < 0 && errno == ENOTSOCK)
			aDone = write(aFd, aData, aLength);
		if (aDone < 0 && errno != EINTR)
			return EvmERROR_WRITE;
		if (aDone < 0)
			aDone = 0;
	}
	return EvmERROR_NONE;
}

/* Read all of aLength bytes from aFd: EvmERROR_EOF when it ends first. */
static EvmStatus_t aRead(int aFd, void *aData, size_t aLength)
{
	ssize_t aDone;

	for (; aLength > 0; aLength -= aDone, aData = (char *)aData + aDone) {
		aDone = read(aFd, aData, aLength);
		if (aDone == 0)
			return EvmERROR_EOF;
		if (aDone < 0 && errno != EINTR)
			return EvmERROR_READ;
		if (aDone < 0)
			aDone = 0;
	}
	return EvmERROR_NONE;
}

/* Write an event to a file: its length, then its binary form. */
EvmStatus_t EvmEventWrite(int aFd, EvmEvent_t aEvent)
{
	aBuf_t aBuf = { 0 };
	int aLength = 0;
	EvmStatus_t aStatus;

	aBufPut(&aBuf, &aLength, sizeof(aLength));
	aEventPack(aEvent, &aBuf);
	aLength = aBuf.aLength - sizeof(aLength);
	memcpy(aBuf.aData, &aLength, sizeof(aLength));
	aStatus = aWrite(aFd, aBuf.aData, aBuf.aLength);
	free(aBuf.aData);
	return aStatus;
}

/* Read the next event that EvmEventWrite wrote to a file. */
EvmStatus_t EvmEventRead(int aFd, EvmEvent_t *aEvent)
{
	int aLength;
	char *aData;
	EvmStatus_t aStatus = aRead(aFd, &aLength, sizeof(aLength));

	*aEvent = NULL;
	if (aStatus != EvmERROR_NONE)
		return aStatus;
	if (aLength < 0)
		return EvmERROR_INVALID_MESSAGE;
	aData = malloc(aLength);
	aStatus = aRead(aFd, aData, aLength);
	if (aStatus == EvmERROR_NONE)
		aStatus = aEventUnpack(aData, aLength, aEvent);
	free(aData);
	return aStatus == EvmERROR_EOF ? EvmERROR_READ : aStatus;
}

/*
 * Formatting and dumping.
 */

/* Print a variable's value. */
static void aVarPrint(FILE *aOut, const EvmVarStruct_t *aVar)
{
	const EvmVarValue_t *aValue = &aVar->value;

	switch (aVar->type) {
	case EvmTYPE_BOOLEAN: fputs(aValue->booleanValue ? "true" : "false", aOut); break;
	case EvmTYPE_CHAR: fputc(aValue->charValue, aOut); break;
	case EvmTYPE_INT16: fprintf(aOut, "%d", aValue->int16Value); break;
	case EvmTYPE_INT32: fprintf(aOut, "%d", aValue->int32Value); break;
	case EvmTYPE_INT64: fprintf(aOut, "%ld", aValue->int64Value); break;
	case EvmTYPE_UINT8: fprintf(aOut, "%u", aValue->uint8Value); break;
	case EvmTYPE_UINT16: fprintf(aOut, "%u", aValue->uint16Value); break;
	case EvmTYPE_UINT32: fprintf(aOut, "%u", aValue->uint32Value); break;
	case EvmTYPE_UINT64: fprintf(aOut, "%lu", aValue->uint64Value); break;
	case EvmTYPE_FLOAT: fprintf(aOut, "%g", aValue->floatValue); break;
	case EvmTYPE_DOUBLE: fprintf(aOut, "%g", aValue->doubleValue); break;
	case EvmTYPE_STRING: fputs(aValue->stringValue, aOut); break;
	default: fprintf(aOut, "[%d bytes]", aVar->size); break;
	}
}

/* Open aBuffer as a stream that always ends in a NUL. */
static FILE *aBufferOpen(char *aBuffer, EvmSize_t aSize)
{
	memset(aBuffer, 0, aSize);
	return aSize > 1 ? fmemopen(aBuffer, aSize - 1, "w") : NULL;
}

/* Format an event: its FORMAT item with each $name replaced by the value of
   that variable, or its name; with the repeat count unless aOption is 1. */
EvmStatus_t EvmEventFormatOpt(EvmEvent_t aEvent, int aOption, char *aBuffer,
    EvmSize_t aSize)
{
	FILE *aOut = aBufferOpen(aBuffer, aSize);
	const char *aText = aItemIsSet(aEvent, EvmITEM_FORMAT) ?
	    aEvent->aItems[EvmITEM_FORMAT].string :
	    aItemIsSet(aEvent, EvmITEM_NAME) ?
	    aEvent->aItems[EvmITEM_NAME].string : "";

	if (aOut == NULL)
		return EvmERROR_INVALID_ARGUMENT;
	while (*aText != '\0') {
		size_t aLength = *aText == '$' ? strspn(aText + 1, aWORD "_") : 0;
		char *aName = strndup(aText + 1, aLength);
		EvmVarStruct_t *aVar = aLength > 0 ? aVarFind(aEvent, aName) : NULL;

		free(aName);
		if (aVar != NULL) {
			aVarPrint(aOut, aVar);
			aText += aLength + 1;
		} else {
			fputc(*aText++, aOut);
		}
	}
	if (aOption != 1 && aItemIsSet(aEvent, EvmITEM_REPEAT_COUNT) &&
	    aEvent->aItems[EvmITEM_REPEAT_COUNT].number > 1)
		fprintf(aOut, " (repeated %ld times)",
		    aEvent->aItems[EvmITEM_REPEAT_COUNT].number);
	fclose(aOut);
	return EvmERROR_NONE;
}

/* Format an event as EvmEventFormatOpt does with option 0. */
EvmStatus_t EvmEventFormat(EvmEvent_t aEvent, char *aBuffer, EvmSize_t aSize)
{
	return EvmEventFormatOpt(aEvent, 0, aBuffer, aSize);
}

/* Format one variable's value as the event's format writes it; the option
   and the classic form don't change a single value here. */
EvmStatus_t EvmVarFormat(EvmEvent_t aEvent, EvmString_t aName, int aOption,
    EvmBoolean_t aClassic, char *aBuffer, EvmSize_t aSize)
{
	EvmVarStruct_t *aVar = aVarFind(aEvent, aName);
	FILE *aOut;

	if (aVar == NULL)
		return EvmERROR_NOT_PRESENT;
	if ((aOut = aBufferOpen(aBuffer, aSize)) == NULL)
		return EvmERROR_INVALID_ARGUMENT;
	aVarPrint(aOut, aVar);
	fclose(aOut);
	return EvmERROR_NONE;
}

/* Print a line for each item that is set and for each variable. */
EvmStatus_t EvmEventDump(EvmEvent_t aEvent, FILE *aOut)
{
	int i;

	for (i = EvmITEM_NAME; i < EvmITEM_VAR; i++) {
		if (!aItemIsSet(aEvent, i))
			continue;
		if (aIsString(i))
			fprintf(aOut, "%-16s %s\n", aItemNames[i],
			    aEvent->aItems[i].string);
		else
			fprintf(aOut, "%-16s %ld\n", aItemNames[i],
			    aEvent->aItems[i].number);
	}
	for (i = 0; i < aEvent->aVarCount; i++) {
		fprintf(aOut, "VAR %s %s ", aEvent->aVars[i].name,
		    aTypeNames[aEvent->aVars[i].type]);
		aVarPrint(aOut, &aEvent->aVars[i]);
		fputc('\n', aOut);
	}
	return EvmERROR_NONE;
}

/*
 * Name matching and filters.
 */

/* Match the dot-separated components of aName against those of aPattern,
   where * stands for zero or more components and ? for one; the pattern
   has an implied trailing .* */
static int aMatch(const char *aPattern, const char *aName)
{
	size_t aPatternLength = strcspn(aPattern, ".");
	size_t aNameLength = strcspn(aName, ".");
	const char *aNextPattern = aPattern + aPatternLength +
	    (aPattern[aPatternLength] == '.');
	const char *aNextName = aName + aNameLength + (aName[aNameLength] == '.');

	if (*aPattern == '\0')
		return 1;
	if (aPatternLength == 1 && *aPattern == '*')
		return aMatch(aNextPattern, aName) ||
		    (*aName != '\0' && aMatch(aPattern, aNextName));
	if (*aName == '\0')
		return 0;
	if ((aPatternLength == 1 && *aPattern == '?') ||
	    (aPatternLength == aNameLength &&
	    strncmp(aPattern, aName, aNameLength) == 0))
		return aMatch(aNextPattern, aNextName);
	return 0;
}

/* Match an event name against a pattern. */
EvmStatus_t EvmEventNameMatchStr(EvmString_t aPattern, EvmString_t aName,
    EvmBoolean_t *aMatched)
{
	if (aPattern == NULL || aName == NULL)
		return EvmERROR_INVALID_ARGUMENT;
	*aMatched = aMatch(aPattern, aName);
	return EvmERROR_NONE;
}

/* Match an event's name against a pattern; an event with no name doesn't. */
EvmStatus_t EvmEventNameMatch(EvmString_t aPattern, EvmEvent_t aEvent,
    EvmBoolean_t *aMatched)
{
	*aMatched = 0;
	if (!aItemIsSet(aEvent, EvmITEM_NAME))
		return EvmERROR_NONE;
	return EvmEventNameMatchStr(aPattern, aEvent->aItems[EvmITEM_NAME].string,
	    aMatched);
}

/* A node of a parsed filter: '&', '|', '!', 'n' (name), 'p' (priority),
   'T' (all) or 'F' (none). */
typedef struct aNode {
	int		aOp;
	struct aNode	*aLeft, *aRight;
	char		*aPattern;
	char		aCompare[3];
	long		aValue;
} aNode_t;

struct EvmFilter {
	aNode_t	*aRoot;		/* NULL: matches nothing */
};

/* Free a parsed filter. */
static void aNodeFree(aNode_t *aNode)
{
	if (aNode == NULL)
		return;
	aNodeFree(aNode->aLeft);
	aNodeFree(aNode->aRight);
	free(aNode->aPattern);
	free(aNode);
}

/* Make a node. */
static aNode_t *aNode(int aOp, aNode_t *aLeft, aNode_t *aRight)
{
	aNode_t *aNew = calloc(1, sizeof(aNode_t));

	aNew->aOp = aOp;
	aNew->aLeft = aLeft;
	aNew->aRight = aRight;
	return aNew;
}

/* Skip blanks, then take the next word made of the characters in aChars. */
static size_t aWord(const char **aAt, const char *aChars)
{
	while (isspace((unsigned char)**aAt))
		(*aAt)++;
	return strspn(*aAt, aChars);
}

/* True when the aLength letters at aWordStart abbreviate aKeyword. */
static int aAbbreviates(const char *aWordStart, size_t aLength, const char *aKeyword)
{
	return aLength > 0 && aLength <= strlen(aKeyword) &&
	    strncasecmp(aWordStart, aKeyword, aLength) == 0;
}

static aNode_t *aParseJoined(const char **, int);

/* Parse one term: !term, (expression), [name P], [priority OP N], all, none. */
static aNode_t *aParseTerm(const char **aAt)
{
	size_t aLength = aWord(aAt, aWORD);
	const char *aStart = *aAt;
	aNode_t *aTerm = NULL;
	char *aEnd;

	*aAt += aLength;
	if (aAbbreviates(aStart, aLength, "all") || (aLength == 1 && *aStart == '1'))
		return aNode('T', NULL, NULL);
	if (aAbbreviates(aStart, aLength, "none") || (aLength == 1 && *aStart == '0'))
		return aNode('F', NULL, NULL);
	if (aLength > 0 || strchr("!([", *aStart) == NULL || *aStart == '\0')
		return NULL;
	(*aAt)++;
	if (*aStart == '!')
		return (aTerm = aParseTerm(aAt)) ? aNode('!', aTerm, NULL) : NULL;
	if (*aStart == '(') {
		aTerm = aParseJoined(aAt, '|');
		if (aTerm != NULL && aWord(aAt, "") == 0 && **aAt == ')') {
			(*aAt)++;
			return aTerm;
		}
		aNodeFree(aTerm);
		return NULL;
	}
	aLength = aWord(aAt, aWORD);
	aStart = *aAt;
	*aAt += aLength;
	if (aAbbreviates(aStart, aLength, "name")) {
		aWord(aAt, "");
		aLength = strcspn(*aAt, " \t\n]");
		aTerm = aNode('n', NULL, NULL);
		aTerm->aPattern = strndup(*aAt, aLength);
		*aAt += aLength;
	} else if (aAbbreviates(aStart, aLength, "priority") &&
	    (aLength = aWord(aAt, "=!<>")) > 0 && aLength <= 2) {
		aTerm = aNode('p', NULL, NULL);
		memcpy(aTerm->aCompare, *aAt, aLength);
		aTerm->aValue = strtol(*aAt + aLength, &aEnd, 10);
		if (aEnd == *aAt + aLength || (aLength == 1 ?
		    strchr("=<>", aTerm->aCompare[0]) == NULL :
		    aTerm->aCompare[1] != '=')) {
			aNodeFree(aTerm);
			return NULL;
		}
		*aAt = aEnd;
	}
	if (aTerm != NULL && (aTerm->aOp == 'p' || aTerm->aPattern[0] != '\0') &&
	    aWord(aAt, "") == 0 && **aAt == ']') {
		(*aAt)++;
		return aTerm;
	}
	aNodeFree(aTerm);
	return NULL;
}

/* Parse terms joined by &, or for aOp '|' such and-expressions joined by |. */
static aNode_t *aParseJoined(const char **aAt, int aOp)
{
	aNode_t *aLeft = aOp == '|' ? aParseJoined(aAt, '&') : aParseTerm(aAt);
	aNode_t *aRight;

	while (aLeft != NULL && aWord(aAt, "") == 0 && **aAt == aOp) {
		(*aAt)++;
		aRight = aOp == '|' ? aParseJoined(aAt, '&') : aParseTerm(aAt);
		if (aRight == NULL) {
			aNodeFree(aLeft);
			return NULL;
		}
		aLeft = aNode(aOp, aLeft, aRight);
	}
	return aLeft;
}

/* Test an event against a parsed filter. */
static int aNodeTest(aNode_t *aNode, EvmEvent_t aEvent)
{
	EvmBoolean_t aMatched;
	long aDiff;

	switch (aNode->aOp) {
	case '&': return aNodeTest(aNode->aLeft, aEvent) && aNodeTest(aNode->aRight, aEvent);
	case '|': return aNodeTest(aNode->aLeft, aEvent) || aNodeTest(aNode->aRight, aEvent);
	case '!': return !aNodeTest(aNode->aLeft, aEvent);
	case 'T': return 1;
	case 'F': return 0;
	case 'n':
		EvmEventNameMatch(aNode->aPattern, aEvent, &aMatched);
		return aMatched;
	}
	aDiff = (aItemIsSet(aEvent, EvmITEM_PRIORITY) ?
	    aEvent->aItems[EvmITEM_PRIORITY].number : 0) - aNode->aValue;
	if (aNode->aCompare[0] == '!')
		return aDiff != 0;
	if (aNode->aCompare[0] == '=')
		return aDiff == 0;
	if (aNode->aCompare[0] == '<')
		return aDiff < 0 || (aDiff == 0 && aNode->aCompare[1] == '=');
	return aDiff > 0 || (aDiff == 0 && aNode->aCompare[1] == '=');
}

/* Make a filter that matches nothing until it is set. */
EvmStatus_t EvmFilterCreate(EvmFilter_t *aFilter)
{
	*aFilter = calloc(1, sizeof(struct EvmFilter));
	return *aFilter ? EvmERROR_NONE : EvmERROR_NO_MEMORY;
}

/* Set a filter from its text; one that doesn't parse matches nothing. */
EvmStatus_t EvmFilterSet(EvmFilter_t aFilter, EvmString_t aText)
{
	const char *aAt = aText;

	aNodeFree(aFilter->aRoot);
	aFilter->aRoot = aText ? aParseJoined(&aAt, '|') : NULL;
	if (aFilter->aRoot != NULL && aWord(&aAt, "") == 0 && *aAt == '\0')
		return EvmERROR_NONE;
	aNodeFree(aFilter->aRoot);
	aFilter->aRoot = NULL;
	return EvmERROR_FILTER_NOT_VALID;
}

/* Test an event against a filter. */
EvmStatus_t EvmFilterTest(EvmFilter_t aFilter, EvmEvent_t aEvent,
    EvmBoolean_t *aMatched)
{
	*aMatched = aFilter->aRoot != NULL && aNodeTest(aFilter->aRoot, aEvent);
	return EvmERROR_NONE;
}

/* Free a filter. */
EvmStatus_t EvmFilterDestroy(EvmFilter_t aFilter)
{
	aNodeFree(aFilter->aRoot);
	free(aFilter);
	return EvmERROR_NONE;
}

/*
 * Connections to the daemon.
 */

/* A message received and not yet dispatched. */
typedef struct aMsg {
	aHeader_t	aHeader;
	char		*aPayload;
	struct aMsg	*aNext;
} aMsg_t;

struct EvmConnection {
	int			aFd;
	EvmResponseMode_t	aMode;
	EvmCallback_t		aCallback;
	EvmCallbackArg_t	aArg;
	aMsg_t			*aPending;	/* first of the received messages */
	aBuf_t			aQueue;		/* posts held back when non-blocking */
	int			aQueued;
	long			aMask;		/* the items that posts keep */
	EvmBoolean_t		aChecksum, aNonBlock, aLost;
};

/* Connect to the daemon: on its Unix socket, or over TCP to host and port. */
EvmStatus_t EvmConnCreate(EvmConnectionType_t aType, EvmResponseMode_t aMode,
    EvmTransport_t *aTransport, EvmCallback_t aCallback, EvmCallbackArg_t aArg,
    EvmConnection_t *aConn)
{
	struct sockaddr_un aAddress = { AF_UNIX };
	struct addrinfo aHints = { 0 }, *aFound = NULL;
	char aPort[16];
	const char *aPath = getenv("EVM_SOCKET");
	int aFd, aDone;

	*aConn = NULL;
	if (aTransport != NULL && aTransport->type == EvmTRANSPORT_TCPIP) {
		aHints.ai_family = AF_INET;
		aHints.ai_socktype = SOCK_STREAM;
		snprintf(aPort, sizeof(aPort), "%d", aTransport->port);
		if (getaddrinfo(aTransport->name, aPort, &aHints, &aFound) != 0)
			return EvmERROR_CONNECT;
		aFd = socket(AF_INET, SOCK_STREAM, 0);
		aDone = connect(aFd, aFound->ai_addr, aFound->ai_addrlen);
		freeaddrinfo(aFound);
	} else {
		if (aTransport != NULL && aTransport->name != NULL)
			aPath = aTransport->name;
		snprintf(aAddress.sun_path, sizeof(aAddress.sun_path), "%s",
		    aPath ? aPath : aDEFAULT_SOCKET);
		aFd = socket(AF_UNIX, SOCK_STREAM, 0);
		aDone = connect(aFd, (struct sockaddr *)&aAddress, sizeof(aAddress));
	}
	if (aDone != 0) {
		close(aFd);
		return EvmERROR_CONNECT;
	}
	*aConn = calloc(1, sizeof(struct EvmConnection));
	(*aConn)->aFd = aFd;
	(*aConn)->aMode = aMode;
	(*aConn)->aCallback = aCallback;
	(*aConn)->aArg = aArg;
	(*aConn)->aMask = -1;
	return EvmERROR_NONE;
}

/* Close a connection and free what it holds. */
EvmStatus_t EvmConnDestroy(EvmConnection_t aConn)
{
	aMsg_t *aMsg;

	if (aConn == NULL)
		return EvmERROR_INVALID_ARGUMENT;
	while ((aMsg = aConn->aPending) != NULL) {
		aConn->aPending = aMsg->aNext;
		free(aMsg->aPayload);
		free(aMsg);
	}
	close(aConn->aFd);
	free(aConn->aQueue.aData);
	free(aConn);
	return EvmERROR_NONE;
}

/* Read the next message from the daemon. */
static EvmStatus_t aReceive(EvmConnection_t aConn, aMsg_t **aMsg)
{
	EvmStatus_t aStatus;

	*aMsg = calloc(1, sizeof(aMsg_t));
	aStatus = aRead(aConn->aFd, &(*aMsg)->aHeader, sizeof(aHeader_t));
	if (aStatus == EvmERROR_NONE) {
		(*aMsg)->aPayload = malloc((*aMsg)->aHeader.aLength + 1);
		aStatus = aRead(aConn->aFd, (*aMsg)->aPayload,
		    (*aMsg)->aHeader.aLength);
		(*aMsg)->aPayload[(*aMsg)->aHeader.aLength] = '\0';
	}
	if (aStatus == EvmERROR_NONE)
		return aStatus;
	free((*aMsg)->aPayload);
	free(*aMsg);
	*aMsg = NULL;
	aConn->aLost = 1;
	return aStatus == EvmERROR_EOF ? EvmERROR_CONNECTION_LOST : aStatus;
}

/* Take the pending message, or else read one. */
static EvmStatus_t aNext(EvmConnection_t aConn, aMsg_t **aMsg)
{
	if ((*aMsg = aConn->aPending) == NULL)
		return aReceive(aConn, aMsg);
	aConn->aPending = (*aMsg)->aNext;
	return EvmERROR_NONE;
}

/* Send a request; in RESPONSE_WAIT mode, wait for its reply, keeping the
   messages that come before it for dispatch.  Templates
   always come back through dispatch, a text to a service has no reply, and
   a post that would block in non-blocking mode is queued. */
static EvmStatus_t aRequest(EvmConnection_t aConn, int aType, void *aTag,
    const void *aData, int aLength)
{
	int aTemplate = aType == aMSG_REGISTRATION || aType == aMSG_SCAN;
	int aReply;
	aMsg_t *aMsg, **aLast;
	aBuf_t aBuf = { 0 };
	ssize_t aDone = 0;
	EvmStatus_t aStatus;

	if (aConn == NULL)
		return EvmERROR_NOT_INITIALIZED;
	aReply = aType != aMSG_TEXT &&
	    (aTemplate || aConn->aMode != EvmRESPONSE_IGNORE);
	aMessage(&aBuf, aType, aReply, getpid(), aTag, aData, aLength);
	if (aType == aMSG_POST && aConn->aNonBlock) {
		if (aConn->aQueued == 0)
			aDone = send(aConn->aFd, aBuf.aData, aBuf.aLength,
			    MSG_NOSIGNAL | MSG_DONTWAIT);
		if (aDone < (ssize_t)aBuf.aLength) {
			aDone = aDone < 0 ? 0 : aDone;
			aBufPut(&aConn->aQueue, aBuf.aData + aDone,
			    aBuf.aLength - aDone);
			aConn->aQueued++;
			free(aBuf.aData);
			return EvmERROR_QUEUED;
		}
		aStatus = EvmERROR_NONE;
	} else {
		aStatus = aWrite(aConn->aFd, aBuf.aData, aBuf.aLength);
	}
	free(aBuf.aData);
	if (aStatus != EvmERROR_NONE) {
		aConn->aLost = 1;
		return aStatus;
	}
	if (!aReply || aTemplate || aConn->aMode != EvmRESPONSE_WAIT)
		return EvmERROR_NONE;
	while ((aStatus = aReceive(aConn, &aMsg)) == EvmERROR_NONE &&
	    aMsg->aHeader.aType != aType) {
		for (aLast = &aConn->aPending; *aLast; aLast = &(*aLast)->aNext)
			;
		*aLast = aMsg;
	}
	if (aStatus == EvmERROR_NONE) {
		aStatus = aMsg->aHeader.aStatus;
		free(aMsg->aPayload);
		free(aMsg);
	}
	return aStatus;
}

/* Post an event, keeping only the items of the connection's item mask. */
EvmStatus_t EvmEventPost(EvmConnection_t aConn, EvmEvent_t aEvent)
{
	EvmEvent_t aCopy;
	aBuf_t aBuf = { 0 };
	EvmStatus_t aStatus;
	int i;

	if (aConn == NULL || aEvent == NULL)
		return EvmERROR_INVALID_ARGUMENT;
	EvmEventDup(aEvent, &aCopy);
	for (i = EvmITEM_NAME; i < EvmITEM_VAR; i++)
		if (!((aConn->aMask >> i) & 1))
			aItemClear(aCopy, i);
	if (!((aConn->aMask >> EvmITEM_VAR) & 1)) {
		for (i = 0; i < aCopy->aVarCount; i++)
			EvmVarRelease(&aCopy->aVars[i]);
		aCopy->aVarCount = 0;
	}
	aEventPack(aCopy, &aBuf);
	EvmEventDestroy(aCopy);
	aStatus = aRequest(aConn, aMSG_POST, NULL, aBuf.aData, aBuf.aLength);
	free(aBuf.aData);
	return aStatus;
}

/* Subscribe to the events that pass a filter. */
EvmStatus_t EvmConnSubscribe(EvmConnection_t aConn, EvmCallbackArg_t aArg,
    EvmString_t aFilter)
{
	return aRequest(aConn, aMSG_SUBSCRIBE, aArg, aFilter, strlen(aFilter) + 1);
}

/* Ask for the template of an event class; it comes on dispatch. */
EvmStatus_t EvmConnRegistrationGet(EvmConnection_t aConn, EvmCallbackArg_t aArg,
    EvmString_t aName)
{
	return aRequest(aConn, aMSG_REGISTRATION, aArg, aName, strlen(aName) + 1);
}

/* Ask for the first template that passes a filter, or with no filter for
   the next one of the last scan; it comes on dispatch. */
EvmStatus_t EvmConnTemplateScan(EvmConnection_t aConn, EvmCallbackArg_t aArg,
    EvmString_t aFilter)
{
	return aRequest(aConn, aMSG_SCAN, aArg, aFilter,
	    aFilter ? strlen(aFilter) + 1 : 0);
}

/* Wait for input from the daemon, at most *aTimeout when it is given. */
EvmStatus_t EvmConnWait(EvmConnection_t aConn, struct timeval *aTimeout)
{
	struct pollfd aPoll;
	int aReady;

	if (aConn == NULL)
		return EvmERROR_NOT_INITIALIZED;
	if (aConn->aPending != NULL)
		return EvmERROR_NONE;
	aPoll.fd = aConn->aFd;
	aPoll.events = POLLIN;
	aReady = poll(&aPoll, 1, aTimeout == NULL ? -1 :
	    aTimeout->tv_sec * 1000 + aTimeout->tv_usec / 1000);
	return aReady > 0 ? EvmERROR_NONE : aReady == 0 ? EvmERROR_TIMEOUT :
	    EvmERROR_SELECT;
}

/* Hand a received message to the callback; the callback owns the event. */
static void aDeliver(EvmConnection_t aConn, aMsg_t *aMsg)
{
	static const EvmCallbackReason_t aReasons[] = {
		[aMSG_POST] = EvmREASON_POST_COMPLETE,
		[aMSG_SUBSCRIBE] = EvmREASON_SUBSCRIBE_COMPLETE,
		[aMSG_EVENT] = EvmREASON_EVENT_DELIVERED,
		[aMSG_MISSED] = EvmREASON_EVENTS_MISSED,
		[aMSG_REGISTRATION] = EvmREASON_REGISTRATION_DELIVERED,
		[aMSG_SCAN] = EvmREASON_TEMPLATE_INFO_DELIVERED
	};
	EvmCallbackData_t aData = { 0 };
	int aType = aMsg->aHeader.aType;

	if (aType > aMSG_SCAN)
		return;
	aData.reason = aReasons[aType];
	aData.status = aMsg->aHeader.aStatus;
	if (aMsg->aHeader.aLength > 0)
		aEventUnpack(aMsg->aPayload, aMsg->aHeader.aLength, &aData.event);
	if (aType == aMSG_MISSED)
		aData.extension.eventMissedData.count = aMsg->aHeader.aInfo;
	if (aType == aMSG_REGISTRATION || aType == aMSG_SCAN) {
		aData.extension.templateData.userArg = aMsg->aHeader.aTag;
		aData.extension.templateData.resetToFirst = aMsg->aHeader.aInfo;
		aData.extension.templateData.squelchLevel = EvmPRIO_DEBUG;
	}
	if (aConn->aCallback != NULL)
		aConn->aCallback(aConn, aConn->aArg, &aData);
	else if (aData.event != NULL)
		EvmEventDestroy(aData.event);
}

/* Deliver the messages received so far through the callback. */
EvmStatus_t EvmConnDispatch(EvmConnection_t aConn)
{
	struct pollfd aPoll;
	aMsg_t *aMsg;
	EvmStatus_t aStatus = EvmERROR_NONE;

	if (aConn == NULL)
		return EvmERROR_NOT_INITIALIZED;
	aPoll.fd = aConn->aFd;
	aPoll.events = POLLIN;
	while (aConn->aPending != NULL || poll(&aPoll, 1, 0) > 0) {
		if ((aStatus = aNext(aConn, &aMsg)) != EvmERROR_NONE)
			break;
		aDeliver(aConn, aMsg);
		free(aMsg->aPayload);
		free(aMsg);
	}
	return aStatus;
}

/* Answer whether the connection to the daemon stands. */
EvmStatus_t EvmConnCheck(EvmConnection_t aConn)
{
	char aByte;

	if (aConn == NULL)
		return EvmERROR_NOT_INITIALIZED;
	if (!aConn->aLost && recv(aConn->aFd, &aByte, 1, MSG_PEEK | MSG_DONTWAIT) == 0)
		aConn->aLost = 1;
	return aConn->aLost ? EvmERROR_CONNECTION_LOST : EvmERROR_NONE;
}

/* Give the connection's file descriptor. */
EvmStatus_t EvmConnFdGet(EvmConnection_t aConn, int *aFd)
{
	if (aConn == NULL)
		return EvmERROR_NOT_INITIALIZED;
	*aFd = aConn->aFd;
	return EvmERROR_NONE;
}

/* Send the posts that non-blocking mode queued; *aRemaining is how many
   are still queued. */
EvmStatus_t EvmConnFlush(EvmConnection_t aConn, int *aRemaining)
{
	EvmStatus_t aStatus;

	if (aConn == NULL)
		return EvmERROR_NOT_INITIALIZED;
	aStatus = aWrite(aConn->aFd, aConn->aQueue.aData, aConn->aQueue.aLength);
	if (aStatus == EvmERROR_NONE) {
		aConn->aQueue.aLength = 0;
		aConn->aQueued = 0;
	}
	*aRemaining = aConn->aQueued;
	return aStatus;
}

/* Answer or change a setting of the connection.  aArg points to an int,
   to a long for the item mask, or to a buffer of 256 for a host name. */
EvmStatus_t EvmConnControl(EvmConnection_t aConn, EvmConnControl_t aRequest,
    void *aArg)
{
	struct sockaddr_in aAddress;
	socklen_t aLength = sizeof(aAddress);
	int *aInt = aArg, aDone = 0;

	if (aConn == NULL)
		return EvmERROR_NOT_INITIALIZED;
	switch (aRequest) {
	case EvmCONN_RCV_SZ_GET:
	case EvmCONN_SND_SZ_GET:
		aLength = sizeof(int);
		aDone = getsockopt(aConn->aFd, SOL_SOCKET, aRequest ==
		    EvmCONN_RCV_SZ_GET ? SO_RCVBUF : SO_SNDBUF, aInt, &aLength);
		break;
	case EvmCONN_RCV_SZ_SET:
	case EvmCONN_SND_SZ_SET:
		aDone = setsockopt(aConn->aFd, SOL_SOCKET, aRequest ==
		    EvmCONN_RCV_SZ_SET ? SO_RCVBUF : SO_SNDBUF, aInt, sizeof(int));
		break;
	case EvmCONN_CHECKSUM_ENABLE:
	case EvmCONN_CHECKSUM_DISABLE:
		aConn->aChecksum = aRequest == EvmCONN_CHECKSUM_ENABLE;
		break;
	case EvmCONN_CHECKSUM_IS_ENABLED:
		*aInt = aConn->aChecksum;
		break;
	case EvmCONN_IS_CLUSTER_ALIAS:
	case EvmCONN_REMOTE_IS_ON_CLUSTER:
		*aInt = 0;
		break;
	case EvmCONN_LOCAL_HOST_NAME_GET:
		aDone = gethostname(aArg, 256);
		break;
	case EvmCONN_REMOTE_HOST_NAME_GET:
		if (getpeername(aConn->aFd, (struct sockaddr *)&aAddress, &aLength) != 0 ||
		    aAddress.sin_family != AF_INET)
			aDone = gethostname(aArg, 256);
		else
			aDone = getnameinfo((struct sockaddr *)&aAddress, aLength,
			    aArg, 256, NULL, 0, 0);
		break;
	case EvmCONN_LOCAL_IP_GET:
	case EvmCONN_REMOTE_IP_GET:
		aDone = (aRequest == EvmCONN_LOCAL_IP_GET ? getsockname : getpeername)
		    (aConn->aFd, (struct sockaddr *)&aAddress, &aLength);
		*aInt = aDone == 0 && aAddress.sin_family == AF_INET ?
		    (int)aAddress.sin_addr.s_addr : (int)EvmIpAddress_UNDEFINED;
		break;
	case EvmCONN_CLUSTER_LIST_GET:
	case EvmCONN_CLUSTER_HOST_IP_GET:
		return EvmERROR_NOT_PRESENT;
	case EvmCONN_POST_ITEM_MASK_SET:
		aConn->aMask = *(long *)aArg;
		break;
	case EvmCONN_POST_ITEM_MASK_RESET:
		aConn->aMask = -1;
		break;
	case EvmCONN_POST_NONBLOCK_SET:
		aConn->aNonBlock = *aInt;
		break;
	case EvmCONN_POST_NONBLOCK_IS_SET:
		*aInt = aConn->aNonBlock;
		break;
	default:
		return EvmERROR_INVALID_ARGUMENT;
	}
	return aDone == 0 ? EvmERROR_NONE : EvmERROR_INVALID_VALUE;
}

/*
 * Services.
 */

/* Ask the daemon to start a service, handing it aArg (NULL for none). */
EvmStatus_t EvmSrvStart(EvmString_t aName, EvmString_t aArg,
    EvmTransport_t *aTransport, EvmConnection_t *aConn)
{
	aBuf_t aBuf = { 0 };
	EvmStatus_t aStatus;

	if (aName == NULL)
		return EvmERROR_INVALID_ARGUMENT;
	aStatus = EvmConnCreate(EvmCONNECTION_SERVICE, EvmRESPONSE_WAIT,
	    aTransport, NULL, NULL, aConn);
	if (aStatus != EvmERROR_NONE)
		return aStatus;
	aBufPut(&aBuf, aName, strlen(aName) + 1);
	if (aArg != NULL)
		aBufPut(&aBuf, aArg, strlen(aArg) + 1);
	aStatus = aRequest(*aConn, aMSG_SERVICE, NULL, aBuf.aData, aBuf.aLength);
	free(aBuf.aData);
	if (aStatus != EvmERROR_NONE) {
		EvmConnDestroy(*aConn);
		*aConn = NULL;
	}
	return aStatus;
}

/* Take the next message of a service: an event, a message or an error
   message (each for the caller to free), or its end with the exit code in
   *aInfo (EvmERROR_SERVICE_TERMINATED); EvmERROR_EOF after that. */
EvmStatus_t EvmSrvMessageGet(EvmConnection_t aConn, EvmEvent_t *aEvent,
    EvmString_t *aMessage, EvmString_t *aError, int *aInfo)
{
	aMsg_t *aMsg;
	EvmStatus_t aStatus;

	*aEvent = NULL;
	*aMessage = *aError = NULL;
	if (aConn == NULL)
		return EvmERROR_NOT_INITIALIZED;
	if ((aStatus = aNext(aConn, &aMsg)) != EvmERROR_NONE)
		return aStatus == EvmERROR_CONNECTION_LOST ? EvmERROR_EOF : aStatus;
	*aInfo = aMsg->aHeader.aInfo;
	if (aMsg->aHeader.aType == aMSG_EVENT)
		aStatus = aEventUnpack(aMsg->aPayload, aMsg->aHeader.aLength, aEvent);
	else if (aMsg->aHeader.aType == aMSG_TEXT)
		*aMessage = strdup(aMsg->aPayload);
	else if (aMsg->aHeader.aType == aMSG_ERROR)
		*aError = strdup(aMsg->aPayload);
	else
		aStatus = EvmERROR_SERVICE_TERMINATED;
	free(aMsg->aPayload);
	free(aMsg);
	return aStatus;
}

/* Send a text to a service. */
EvmStatus_t EvmSrvMessageSend(EvmConnection_t aConn, EvmString_t aText)
{
	return aText ? aRequest(aConn, aMSG_TEXT, NULL, aText, strlen(aText) + 1) :
	    EvmERROR_INVALID_ARGUMENT;
}
