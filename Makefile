# Builds into target/native the JNI library libevm_jni.so from src/main/c,
# and the stand-in EVM of stubs/evm: libevm.a, which the library links,
# and the daemon evmd.  Maven runs it after compiling the Java classes,
# whose JNI headers javac writes to target/jni.

JAVA_HOME ?= $(dir $(shell readlink -f $(shell which javac)))..
OUT = target/native
CFLAGS = -O2 -Wall -fPIC -Istubs -Itarget/jni \
	-I$(JAVA_HOME)/include -I$(JAVA_HOME)/include/linux

all: $(OUT)/libevm_jni.so $(OUT)/evmd

$(OUT)/libevm.a: stubs/evm/evm.c stubs/evm/evm.h stubs/evm/evm_wire.h
	mkdir -p $(OUT)
	$(CC) $(CFLAGS) -c -o $(OUT)/evm.o stubs/evm/evm.c
	$(AR) rcs $@ $(OUT)/evm.o

$(OUT)/libevm_jni.so: $(wildcard src/main/c/*.c src/main/c/*.h target/jni/*.h) $(OUT)/libevm.a
	$(CC) $(CFLAGS) -shared -o $@ src/main/c/*.c $(OUT)/libevm.a

$(OUT)/evmd: stubs/evm/evmd.c $(OUT)/libevm.a
	$(CC) $(CFLAGS) -o $@ stubs/evm/evmd.c $(OUT)/libevm.a
