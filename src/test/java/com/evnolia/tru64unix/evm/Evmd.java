/*
 * Starts one evmd process per JVM, on the EVM_SOCKET path, with the TEMPLATES lines written to a
 * file and a TCP port. The port is chosen by opening and closing a ServerSocket on port 0. A
 * shutdown hook stops the process. Calls after the first return the cached port.
 */
package com.evnolia.tru64unix.evm;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;

/**
 * Starts one stand-in evmd for the whole test run, on the EVM_SOCKET path,
 * with the templates the tests use, and a TCP port.
 */
class Evmd {

    private static int aPort;

    static final String TEMPLATES =
	"event { name test.post priority 200 format \"posted $text\" }\n" +
	"event { name test.post.high priority 500 format \"high $text\" }\n" +
	"event { name test.missed priority 100 format \"missed\" }\n" +
	"event { name test.mask priority 200 format \"template format\" }\n" +
	"event { name test.tcp priority 200 format \"over tcp\" }\n" +
	"event { name test.srv priority 100 format \"service\" }\n";

    static synchronized int start() throws Exception {
	// A non-zero port means the daemon is already running.
	if (aPort != 0) {
	    return aPort;
	}
	File templates = new File("target/test-templates.evt");
	try (FileWriter out = new FileWriter(templates)) {
	    out.write(TEMPLATES);
	}
	try (ServerSocket socket = new ServerSocket(0)) {
	    aPort = socket.getLocalPort();
	}
	final Process evmd = new ProcessBuilder("target/native/evmd", "-p",
	    "" + aPort, templates.getPath()).inheritIO().start();
	Runtime.getRuntime().addShutdownHook(new Thread(evmd::destroy));
	// Waits up to 100 × 50 ms for a default poster to connect, and returns the port even if it
	// never does.
	for (int i = 0; i < 100 && !new EvmConnPoster().check(); i++) {
	    Thread.sleep(50);
	}
	return aPort;
    }
}
