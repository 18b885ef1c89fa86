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
	assertEquals("Event rejected.", new EvmStatus(17).text());
	assertNotEquals("null", Evm.ERROR_LAST.text());
    }

    @Test
    public void systemEventNamesHaveTheSystemPrefix() {
	assertEquals("sys.unix.evm", Evm.SystemEventName("evm"));
    }

    @Test
    public void logWritesCreateLinesToItsFile() throws Exception {
	File log = aFolder.newFile("evm.log");
	assertTrue(Evm.logTo(log.getPath()));
	Evm.logCreateDestroy(true);
	try {
	    new EvmTransport(Evm.TRANSPORT_DOMAIN_SOCKET, "evmd.sock");
	} finally {
	    Evm.logCreateDestroy(false);
	}
	assertTrue(Files.readString(log.toPath()).contains("create transport"));
	assertFalse(Evm.logTo(new File(aFolder.getRoot(), "missing/evm.log").getPath()));
    }
}
