/*
 * Checks static Evm helpers: status text, system event names, the unsigned maxima, and the
 * create/destroy log.
 */
package com.evnolia.tru64unix.evm;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EvmTest {

    @Rule
    public TemporaryFolder aFolder = new TemporaryFolder();

    @Test
    public void statusTextDescribesTheStatus() {
	// Status 17 is the event-rejected status.
	assertEquals("Event rejected.", new EvmStatus(17).text());
	assertNotEquals("null", Evm.ERROR_LAST.text());
    }

    @Test
    public void systemEventNamesHaveTheSystemPrefix() {
	assertEquals("sys.unix.evm", Evm.SystemEventName("evm"));
    }

    @Test
    public void unsignedMaximaArePositive() {
	assertEquals(4294967295L, Evm.UINT32_MAX);
	// 2^64 − 1 does not fit a long. As a double it rounds to 2^64, which is what the assertion
	// compares.
	assertEquals(Math.pow(2, 64), Evm.UINT64_MAX, 0);
    }

    @Test
    public void logWritesCreateAndDestroyLinesToItsFile() throws Exception {
	File log = aFolder.newFile("evm.log");
	assertTrue(Evm.logTo(log.getPath()));
	Evm.logCreateDestroy(true);
	try {
	    new EvmTransport(Evm.TRANSPORT_DOMAIN_SOCKET, "evmd.sock");
	    // The destroy line is only written once the unreferenced transport is collected, so the
	    // loop forces GC and finalization up to 100 times.
	    for (int i = 0; i < 100 && !Files.readString(log.toPath()).contains("destroy transport"); i++) {
		System.gc();
		System.runFinalization();
	    }
	} finally {
	    // In finally, so logging is turned off even when the loop throws.
	    Evm.logCreateDestroy(false);
	}
	assertTrue(Files.readString(log.toPath()).contains("create transport"));
	assertTrue(Files.readString(log.toPath()).contains("destroy transport"));
	// The parent directory does not exist, so logTo answers false.
	assertFalse(Evm.logTo(new File(aFolder.getRoot(), "missing/evm.log").getPath()));
    }
}
