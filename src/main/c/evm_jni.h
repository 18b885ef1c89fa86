/*
 * evm_jni.h - what the files of the evm_jni library share: the JNI headers
 * that javac writes for the classes of com.evnolia.tru64unix.evm, EVM's
 * <evm/evm.h>, and the glue's own helpers and log.
 */

#ifndef EVM_JNI_H
#define EVM_JNI_H

#include <jni.h>
#include <evm/evm.h>
#include "com_evnolia_tru64unix_evm_Evm.h"
#include "com_evnolia_tru64unix_evm_EvmConn.h"
#include "com_evnolia_tru64unix_evm_EvmEvent.h"
#include "com_evnolia_tru64unix_evm_EvmFile.h"
#include "com_evnolia_tru64unix_evm_EvmFilter.h"
#include "com_evnolia_tru64unix_evm_EvmOpaque.h"
#include "com_evnolia_tru64unix_evm_EvmSrv.h"
#include "com_evnolia_tru64unix_evm_EvmStatus.h"
#include "com_evnolia_tru64unix_evm_EvmTransport.h"
#include "com_evnolia_tru64unix_evm_EvmVar.h"

/* The name of the native method aMethod of class aClass. */
#define aNative(aClass, aMethod) \
	JNICALL Java_com_evnolia_tru64unix_evm_##aClass##_##aMethod

#define aPACKAGE "com/evnolia/tru64unix/evm/"

/* What the log can be switched to show. */
enum { aLOG_CREATE, aLOG_DESTROY, aLOG_DEBUG };

extern JavaVM *aVm;

void aLog(int, const char *, ...);
void aStatusSet(JNIEnv *, EvmStatus_t);
jobject aNew(JNIEnv *, const char *, const char *, ...);
char *aChars(JNIEnv *, jstring);
EvmTransport_t *aTransport(JNIEnv *, jobject);

#endif
