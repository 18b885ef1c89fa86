/*
 * evmd.c - stand-in for Tru64 UNIX's EVM daemon evmd.
 *
 *	evmd [-p PORT] TEMPLATE_FILE...
 *
 * Listens on the Unix socket named by EVM_SOCKET (default
 * /var/evm/sockets/evmd), and with -p also on 127.0.0.1:PORT, and stays in
 * the foreground until killed.  It registers posted events against the
 * templates of its files (text such as: event { name a.b priority 200
 * format "..." }), hands them to the subscribers whose filters pass them,
 * keeps them for the "get" service, and answers template requests.
 */

#include <ctype.h>
#include <errno.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>
#include <sys/un.h>
#include "evm_wire.h"

#define aMAX_CLIENTS	256
#define aBACKLOG	65536	/* bytes queued to a subscriber before it misses events */
#define aEXIT_FILTER	13

typedef struct {
	int		aFd;		/* -1 for a free slot */
	aBuf_t		aIn;		/* bytes read and not yet handled */
	aBuf_t		aOut;		/* bytes still to write */
	EvmFilter_t	aSubscription;
	EvmFilter_t	aScan;
	int		aScanNext;
	int		aMissed;
	int		aService;	/* the get service waits for its filter */
	int		aClosing;	/* close once aOut is written */
} aClient_t;

static aClient_t	aClients[aMAX_CLIENTS];
static EvmEvent_t	*aTemplates, *aKept;
static int		aTemplateCount, aKeptCount;
static char		aHostName[256];
static long		aHostIp;

/* Take the next token of a template file into aToken: a word, a quoted
   string, { or }.  0 at the end. */
static int aToken(const char **aAt, char *aToken, size_t aSize)
{
	const char *aStart = *aAt;
	size_t aLength;

	while (isspace((unsigned char)*aStart))
		aStart++;
	if (*aStart == '\0')
		return 0;
	if (*aStart == '"' || *aStart == '\'') {
		char aQuote[2] = { *aStart++ };

		aLength = strcspn(aStart, aQuote);
		*aAt = aStart + aLength + (aStart[aLength] != '\0');
	} else {
		aLength = (*aStart == '{' || *aStart == '}') ? 1 :
		    strcspn(aStart, " \t\r\n{}\"'");
		*aAt = aStart + aLength;
	}
	snprintf(aToken, aSize, "%.*s", (int)aLength, aStart);
	return 1;
}

/* Read the templates of a file: their NAME, PRIORITY and FORMAT. */
static void aLoad(const char *aPath)
{
	FILE *aFile = fopen(aPath, "r");
	char aText[65536] = "", aKey[1024], aValue[1024];
	const char *aAt = aText;
	EvmItemValue_t aItem;
	EvmEvent_t aTemplate;

	if (aFile == NULL) {
		perror(aPath);
		exit(1);
	}
	fread(aText, 1, sizeof(aText) - 1, aFile);
	fclose(aFile);
	while (aToken(&aAt, aKey, sizeof(aKey)) && aToken(&aAt, aValue, sizeof(aValue))) {
		if (strcasecmp(aKey, "event") != 0 || strcmp(aValue, "{") != 0)
			continue;
		EvmEventCreate(&aTemplate);
		while (aToken(&aAt, aKey, sizeof(aKey)) && strcmp(aKey, "}") != 0 &&
		    aToken(&aAt, aValue, sizeof(aValue))) {
			aItem.string = aValue;
			if (strcasecmp(aKey, "name") == 0)
				EvmItemSet(aTemplate, EvmITEM_NAME, aItem);
			if (strcasecmp(aKey, "format") == 0)
				EvmItemSet(aTemplate, EvmITEM_FORMAT, aItem);
			aItem.number = strtol(aValue, NULL, 10);
			if (strcasecmp(aKey, "priority") == 0)
				EvmItemSet(aTemplate, EvmITEM_PRIORITY, aItem);
		}
		aTemplates = realloc(aTemplates, (aTemplateCount + 1) * sizeof(EvmEvent_t));
		aTemplates[aTemplateCount++] = aTemplate;
	}
}

/* Write what the client's output buffer holds, as far as it goes. */
static void aFlush(aClient_t *aClient)
{
	ssize_t aDone = send(aClient->aFd, aClient->aOut.aData,
	    aClient->aOut.aLength, MSG_NOSIGNAL | MSG_DONTWAIT);

	if (aDone <= 0)
		return;
	aClient->aOut.aLength -= aDone;
	memmove(aClient->aOut.aData, aClient->aOut.aData + aDone,
	    aClient->aOut.aLength);
}

/* Queue a message for a client, carrying an event, a text or nothing. */
static void aSend(aClient_t *aClient, int aType, EvmStatus_t aStatus,
    long aInfo, void *aTag, EvmEvent_t aEvent, const char *aText)
{
	aBuf_t aPayload = { 0 };

	if (aEvent != NULL)
		aEventPack(aEvent, &aPayload);
	if (aText != NULL)
		aBufPut(&aPayload, aText, strlen(aText) + 1);
	aMessage(&aClient->aOut, aType, aStatus, aInfo, aTag, aPayload.aData,
	    aPayload.aLength);
	free(aPayload.aData);
	aFlush(aClient);
}

/* The name of a template or event; "" when it has none. */
static const char *aName(EvmEvent_t aEvent, EvmItemValue_t *aValue)
{
	return EvmItemGet(aEvent, EvmITEM_NAME, aValue) == EvmERROR_NONE ?
	    aValue->string : (aValue->string = NULL, "");
}

/* Register a posted event against the template whose name is the longest
   prefix of its name, complete it, keep it and deliver it to the
   subscribers it passes; one whose backlog is full misses it, and is told
   how many it missed before its next delivery. */
static EvmStatus_t aPost(const char *aData, int aLength, long aPid)
{
	EvmEvent_t aEvent, aTemplate = NULL;
	EvmItemValue_t aValue, aTemplateName;
	EvmBoolean_t aMatched;
	size_t aBest = 0;
	int i, aId;

	if (aEventUnpack(aData, aLength, &aEvent) != EvmERROR_NONE)
		return EvmERROR_INVALID_MESSAGE;
	for (i = 0; i < aTemplateCount; i++) {
		const char *aPattern = aName(aTemplates[i], &aTemplateName);

		if (EvmEventNameMatch((char *)aPattern, aEvent, &aMatched) ==
		    EvmERROR_NONE && aMatched && strlen(aPattern) >= aBest) {
			aBest = strlen(aPattern);
			aTemplate = aTemplates[i];
		}
		EvmItemRelease(EvmITEM_NAME, aTemplateName);
	}
	if (aTemplate == NULL) {
		EvmEventDestroy(aEvent);
		return EvmERROR_EVENT_REJECTED;
	}
	for (i = 0; i < 2; i++) {
		aId = i ? EvmITEM_FORMAT : EvmITEM_PRIORITY;
		if (EvmItemGet(aEvent, aId, &aValue) == EvmERROR_NONE)
			EvmItemRelease(aId, aValue);
		else if (EvmItemGet(aTemplate, aId, &aValue) == EvmERROR_NONE) {
			EvmItemSet(aEvent, aId, aValue);
			EvmItemRelease(aId, aValue);
		}
	}
	aValue.number = time(NULL);
	EvmItemSet(aEvent, EvmITEM_TIMESTAMP, aValue);
	aValue.number = aHostIp;
	EvmItemSet(aEvent, EvmITEM_HOST_IP, aValue);
	aValue.number = aPid;
	EvmItemSet(aEvent, EvmITEM_PID, aValue);
	aValue.string = aHostName;
	EvmItemSet(aEvent, EvmITEM_HOST_NAME, aValue);
	aKept = realloc(aKept, (aKeptCount + 1) * sizeof(EvmEvent_t));
	aKept[aKeptCount++] = aEvent;
	for (i = 0; i < aMAX_CLIENTS; i++) {
		aClient_t *aClient = &aClients[i];

		if (aClient->aFd < 0 || aClient->aSubscription == NULL ||
		    EvmFilterTest(aClient->aSubscription, aEvent, &aMatched) !=
		    EvmERROR_NONE || !aMatched)
			continue;
		if (aClient->aOut.aLength > aBACKLOG) {
			aClient->aMissed++;
			continue;
		}
		if (aClient->aMissed > 0)
			aSend(aClient, aMSG_MISSED, EvmERROR_NONE, aClient->aMissed,
			    NULL, NULL, NULL);
		aClient->aMissed = 0;
		aSend(aClient, aMSG_EVENT, EvmERROR_NONE, 0, NULL, aEvent, NULL);
	}
	return EvmERROR_NONE;
}

/* The get service: send each kept event that passes the filter, then how
   many, then the end. */
static void aGet(aClient_t *aClient, const char *aText)
{
	EvmFilter_t aFilter;
	EvmBoolean_t aMatched;
	char aCount[64];
	int i, aSent = 0;

	EvmFilterCreate(&aFilter);
	if (EvmFilterSet(aFilter, (char *)aText) != EvmERROR_NONE) {
		aSend(aClient, aMSG_ERROR, EvmERROR_FILTER_NOT_VALID, 0, NULL, NULL,
		    "get: the filter is not valid");
		aSend(aClient, aMSG_END, EvmERROR_NONE, aEXIT_FILTER, NULL, NULL, NULL);
	} else {
		for (i = 0; i < aKeptCount; i++)
			if (EvmFilterTest(aFilter, aKept[i], &aMatched) ==
			    EvmERROR_NONE && aMatched && ++aSent)
				aSend(aClient, aMSG_EVENT, EvmERROR_NONE, 0, NULL,
				    aKept[i], NULL);
		snprintf(aCount, sizeof(aCount), "get: %d events returned", aSent);
		aSend(aClient, aMSG_TEXT, EvmERROR_NONE, 0, NULL, NULL, aCount);
		aSend(aClient, aMSG_END, EvmERROR_NONE, 0, NULL, NULL, NULL);
	}
	EvmFilterDestroy(aFilter);
	aClient->aClosing = 1;
}

/* Handle one message from a client. */
static void aHandle(aClient_t *aClient, aHeader_t *aHeader, char *aData)
{
	EvmStatus_t aStatus = EvmERROR_NOT_PRESENT;
	EvmEvent_t aFound = NULL;
	EvmItemValue_t aValue;
	EvmBoolean_t aMatched;
	int i;

	switch (aHeader->aType) {
	case aMSG_POST:
		aStatus = aPost(aData, aHeader->aLength, aHeader->aInfo);
		break;
	case aMSG_SUBSCRIBE:
		if (aClient->aSubscription == NULL)
			EvmFilterCreate(&aClient->aSubscription);
		aStatus = EvmFilterSet(aClient->aSubscription, aData);
		break;
	case aMSG_REGISTRATION:
		for (i = 0; i < aTemplateCount && aFound == NULL; i++) {
			if (strcmp(aName(aTemplates[i], &aValue), aData) == 0)
				aFound = aTemplates[i];
			EvmItemRelease(EvmITEM_NAME, aValue);
		}
		aSend(aClient, aMSG_REGISTRATION, aFound ? EvmERROR_NONE :
		    EvmERROR_NOT_PRESENT, 0, aHeader->aTag, aFound, NULL);
		return;
	case aMSG_SCAN:
		if (aHeader->aLength > 0) {
			if (aClient->aScan == NULL)
				EvmFilterCreate(&aClient->aScan);
			EvmFilterSet(aClient->aScan, aData);
			aClient->aScanNext = 0;
		}
		aMatched = 0;
		while (aClient->aScan != NULL && !aMatched &&
		    aClient->aScanNext < aTemplateCount)
			EvmFilterTest(aClient->aScan,
			    aFound = aTemplates[aClient->aScanNext++], &aMatched);
		aSend(aClient, aMSG_SCAN, aMatched ? EvmERROR_NONE :
		    EvmERROR_NOT_PRESENT, aHeader->aLength > 0, aHeader->aTag,
		    aMatched ? aFound : NULL, NULL);
		return;
	case aMSG_SERVICE:
		aStatus = strcmp(aData, "get") == 0 ? EvmERROR_NONE :
		    EvmERROR_CONNECTION_REFUSED;
		aSend(aClient, aMSG_SERVICE, aStatus, 0, NULL, NULL, NULL);
		aClient->aService = aStatus == EvmERROR_NONE;
		aClient->aClosing = !aClient->aService;
		if (aClient->aService && strlen(aData) + 1 < (size_t)aHeader->aLength) {
			aClient->aService = 0;
			aGet(aClient, aData + strlen(aData) + 1);
		}
		return;
	case aMSG_TEXT:
		if (aClient->aService) {
			aClient->aService = 0;
			aGet(aClient, aData);
		}
		return;
	}
	if (aHeader->aStatus)
		aSend(aClient, aHeader->aType, aStatus, 0, aHeader->aTag, NULL, NULL);
}

/* Close a client's connection and free its slot. */
static void aClose(aClient_t *aClient)
{
	close(aClient->aFd);
	if (aClient->aSubscription != NULL)
		EvmFilterDestroy(aClient->aSubscription);
	if (aClient->aScan != NULL)
		EvmFilterDestroy(aClient->aScan);
	free(aClient->aIn.aData);
	free(aClient->aOut.aData);
	memset(aClient, 0, sizeof(aClient_t));
	aClient->aFd = -1;
}

/* Read what a client sent and handle each whole message. */
static void aInput(aClient_t *aClient)
{
	char aData[65536];
	ssize_t aDone = recv(aClient->aFd, aData, sizeof(aData), MSG_DONTWAIT);
	aHeader_t aHeader;
	size_t aSize;

	if (aDone == 0 || (aDone < 0 && errno != EAGAIN && errno != EINTR)) {
		aClose(aClient);
		return;
	}
	if (aDone > 0)
		aBufPut(&aClient->aIn, aData, aDone);
	while (aClient->aIn.aLength >= sizeof(aHeader)) {
		memcpy(&aHeader, aClient->aIn.aData, sizeof(aHeader));
		aSize = sizeof(aHeader) + aHeader.aLength;
		if (aClient->aIn.aLength < aSize)
			break;
		aHandle(aClient, &aHeader, aClient->aIn.aData + sizeof(aHeader));
		aClient->aIn.aLength -= aSize;
		memmove(aClient->aIn.aData, aClient->aIn.aData + aSize,
		    aClient->aIn.aLength);
	}
}

/* Make a listening socket. */
static int aListen(struct sockaddr *aAddress, socklen_t aLength)
{
	int aFd = socket(aAddress->sa_family, SOCK_STREAM, 0), aOn = 1;

	setsockopt(aFd, SOL_SOCKET, SO_REUSEADDR, &aOn, sizeof(aOn));
	if (bind(aFd, aAddress, aLength) != 0 || listen(aFd, 64) != 0) {
		perror("evmd");
		exit(1);
	}
	return aFd;
}

int main(int argc, char **argv)
{
	struct sockaddr_un aLocal = { AF_UNIX };
	struct sockaddr_in aTcp = { AF_INET };
	struct pollfd aPolls[aMAX_CLIENTS + 2];
	struct hostent *aHost;
	const char *aPath = getenv("EVM_SOCKET");
	int aListeners = 1, aOption, aFd, i;

	while ((aOption = getopt(argc, argv, "p:")) != -1) {
		if (aOption != 'p') {
			fprintf(stderr, "usage: evmd [-p PORT] TEMPLATE_FILE...\n");
			return 1;
		}
		aTcp.sin_port = htons(atoi(optarg));
	}
	for (i = optind; i < argc; i++)
		aLoad(argv[i]);
	gethostname(aHostName, sizeof(aHostName) - 1);
	aHost = gethostbyname(aHostName);
	aHostIp = aHost && aHost->h_addrtype == AF_INET ?
	    ((struct in_addr *)aHost->h_addr)->s_addr : htonl(INADDR_LOOPBACK);
	for (i = 0; i < aMAX_CLIENTS; i++)
		aClients[i].aFd = -1;
	snprintf(aLocal.sun_path, sizeof(aLocal.sun_path), "%s",
	    aPath ? aPath : aDEFAULT_SOCKET);
	unlink(aLocal.sun_path);
	aPolls[0].fd = aListen((struct sockaddr *)&aLocal, sizeof(aLocal));
	if (aTcp.sin_port != 0) {
		aTcp.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
		aPolls[aListeners++].fd = aListen((struct sockaddr *)&aTcp, sizeof(aTcp));
	}
	for (;;) {
		for (i = 0; i < aListeners + aMAX_CLIENTS; i++) {
			aClient_t *aClient = &aClients[i - aListeners];

			if (i >= aListeners)
				aPolls[i].fd = aClient->aFd;
			aPolls[i].events = POLLIN;
			if (i >= aListeners && aClient->aOut.aLength > 0)
				aPolls[i].events |= POLLOUT;
			aPolls[i].revents = 0;
		}
		if (poll(aPolls, aListeners + aMAX_CLIENTS, -1) < 0)
			continue;
		for (i = 0; i < aListeners; i++) {
			if (!(aPolls[i].revents & POLLIN) ||
			    (aFd = accept(aPolls[i].fd, NULL, NULL)) < 0)
				continue;
			for (aOption = 0; aOption < aMAX_CLIENTS &&
			    aClients[aOption].aFd >= 0; aOption++)
				;
			if (aOption < aMAX_CLIENTS)
				aClients[aOption].aFd = aFd;
			else
				close(aFd);
		}
		for (i = 0; i < aMAX_CLIENTS; i++) {
			aClient_t *aClient = &aClients[i];
			short aEvents = aPolls[i + aListeners].revents;

			if (aClient->aFd < 0 || aPolls[i + aListeners].fd != aClient->aFd)
				continue;
			if (aEvents & POLLOUT)
				aFlush(aClient);
			if (aEvents & (POLLIN | POLLHUP | POLLERR))
				aInput(aClient);
			if (aClient->aFd >= 0 && aClient->aClosing &&
			    aClient->aOut.aLength == 0)
				aClose(aClient);
		}
	}
}
