/*
 * Checks the "get" service against three events posted once, with priorities 100, 300 and 400. The
 * service replays the kept events that pass its filter and then ends. The messages helper reads up
 * to and including the final NONE message, then asserts that further reads give ERROR_EOF.
 */
package com.evnolia.tru64unix.evm;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;

public class EvmSrvTest {

    private static final String FILTER = "[name test.srv.get] & [prio >= 300]";

    @BeforeClass
    public static void postThreeEvents() throws Exception {
	Evmd.start();
	// Only the 300 and 400 events pass FILTER.
	for (int priority : new int[] { 100, 300, 400 }) {
	    assertEquals(Evm.ERROR_NONE, new EvmEvent(Evm.ITEM_NAME, "test.srv.get",
			 Evm.ITEM_PRIORITY, Evm.ITEM_PRIORITY.valueOf(priority)).post());
	}
    }

    /** The messages of a service up to its end, which is the last. */
    private static List<EvmSrvMessage> messages(EvmSrv aSrv) {
	List<EvmSrvMessage> messages = new ArrayList<EvmSrvMessage>();
	EvmSrvMessage message;
	// A do-while loop, so that the terminating NONE message is kept as the last entry.
	do {
	    message = aSrv.messageGet();
	    messages.add(message);
	} while (message.type() != EvmSrvMessage.NONE);
	assertEquals(Evm.ERROR_SERVICE_TERMINATED, Evm.status());
	assertNull(aSrv.messageGet());
	assertEquals(Evm.ERROR_EOF, Evm.status());
	return messages;
    }

    private static void assertPassingEventsReturned(List<EvmSrvMessage> aMessages) {
	// Four messages arrive: the two passing events in priority order, a text containing the count
	// 2, and the end with info 0.
	assertEquals(4, aMessages.size());
	assertEquals(Integer.valueOf(300), aMessages.get(0).event().itemGet(Evm.ITEM_PRIORITY));
	assertEquals(Integer.valueOf(400), aMessages.get(1).event().itemGet(Evm.ITEM_PRIORITY));
	assertTrue(aMessages.get(2).message().contains("2"));
	assertEquals(0, aMessages.get(3).info());
    }

    @Test
    public void getReturnsTheKeptEventsThatPassItsFilter() {
	assertPassingEventsReturned(messages(EvmSrv.start("get", FILTER, null)));
    }

    @Test
    public void getTakesItsFilterFromAMessage() {
	EvmSrv srv = EvmSrv.start("get", null, null);
	assertEquals(Evm.ERROR_NONE, srv.messageSend(FILTER));
	assertPassingEventsReturned(messages(srv));
    }

    @Test
    public void aFilterThatDoesNotParseEndsWithExitFilter() {
	// "[prio" does not parse, so an error message is sent first, and the end carries EXIT_FILTER
	// as its info.
	List<EvmSrvMessage> messages = messages(EvmSrv.start("get", "[prio", null));
	assertEquals(EvmSrvMessage.ERROR_MESSAGE, messages.get(0).type());
	assertEquals(Evm.EXIT_FILTER.intValue(), messages.get(1).info());
    }

    @Test
    public void anUnknownServiceIsRefused() {
	// The start itself still returns an object; the refusal shows on the first read.
	EvmSrv srv = EvmSrv.start("unknown", "x", null);
	assertNull(srv.messageGet());
	assertEquals(Evm.ERROR_CONNECTION_REFUSED, Evm.status());
    }
}
