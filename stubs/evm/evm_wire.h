/*
 * evm_wire.h - what the stand-in libevm (evm.c) and the stand-in daemon
 * (evmd.c) share: the messages on a connection and the binary form of an
 * event.  It stands in for the private protocol of Tru64 UNIX's EVM.
 */

#ifndef EVM_WIRE_H
#define EVM_WIRE_H

#include <stddef.h>
#include "evm.h"

#define aDEFAULT_SOCKET	"/var/evm/sockets/evmd"

/* The kinds of message; a reply has the kind of its request. */
enum {
	aMSG_POST, aMSG_SUBSCRIBE, aMSG_EVENT, aMSG_MISSED,
	aMSG_REGISTRATION, aMSG_SCAN, aMSG_SERVICE, aMSG_TEXT, aMSG_ERROR,
	aMSG_END
};

/* The head of every message; aLength bytes of payload follow it. */
typedef struct {
	int	aType;
	int	aStatus;	/* a reply's status; in a request, 1 if a reply is wanted */
	long	aInfo;		/* poster's pid, missed count or exit code */
	void	*aTag;		/* the request's argument, handed back in its reply */
	int	aLength;
} aHeader_t;

/* A growing byte buffer. */
typedef struct {
	char	*aData;
	size_t	aLength;
	size_t	aSize;
} aBuf_t;

void aBufPut(aBuf_t *, const void *, size_t);
void aMessage(aBuf_t *, int, int, long, void *, const void *, int);
void aEventPack(EvmEvent_t, aBuf_t *);
EvmStatus_t aEventUnpack(const char *, size_t, EvmEvent_t *);

#endif
