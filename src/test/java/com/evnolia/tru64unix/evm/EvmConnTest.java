/*
 * Checks connections to an EVM daemon started once for the class: delivery through a subscription
 * with a priority filter, rejection of unregistered event names, failure with no daemon at the
 * socket, and a daemon that dies while connected. The delivered helper resets the callback's flag,
 * waits, dispatches and asserts that exactly that dispatch delivered an event.
 */
package com.evnolia.tru64unix.evm;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class EvmConnTest {

    @BeforeClass
    public static void startEvmd() throws Exception {
	Evmd.start();
    }

    /** Wait for and dispatch one delivery; answer the event delivered. */
    private static EvmEvent delivered(EvmConn aConn, EvmExampleCallback aCallback) {
	// Without this reset, a completion from an earlier dispatch would satisfy the assertion below.
	aCallback.completed(false);
	assertEquals(Evm.ERROR_NONE, aConn.waitForEvent(5));
	aConn.dispatch();
	assertTrue(aCallback.completed());
	assertEquals(Evm.REASON_EVENT_DELIVERED, aCallback.data().reason());
	return aCallback.data().event();
    }

    @Test
    public void postedEventsReachTheSubscriberThatTheyPass() {
	EvmExampleCallback callback = new EvmExampleCallback();
	EvmConnSubscriber subscriber = new EvmConnSubscriber(callback, null);
	assertEquals(Evm.ERROR_NONE,
		     subscriber.subscribe("test.post", new String[] { "[prio >= 300]" }));
	assertEquals(Evm.ERROR_NONE, subscriber.waitForEvent(5));
	subscriber.dispatch();
	assertEquals(Evm.REASON_SUBSCRIBE_COMPLETE, callback.data().reason());
	EvmConnPoster poster = new EvmConnPoster();
	EvmEvent high = new EvmEvent(Evm.ITEM_NAME, "test.post.high.disk");
	high.varSet(new EvmVar("text", "up"));
	// test.post.low takes priority 200 from the test.post template, which fails "[prio >= 300]",
	// so only the high event is delivered.
	assertEquals(Evm.ERROR_NONE, poster.post(new EvmEvent(Evm.ITEM_NAME, "test.post.low")));
	assertEquals(Evm.ERROR_NONE, poster.post(high));
	// The high event gets priority 500 and the format "high $text" from the test.post.high
	// template, so "up" formats as "high up".
	EvmEvent event = delivered(subscriber, callback);
	assertEquals("high up", event.format());
	assertEquals(Integer.valueOf(500), event.itemGet(Evm.ITEM_PRIORITY));
	// Neither item was set on the posted event, so both were filled in on the way to the
	// subscriber.
	assertNotNull(event.itemGet(Evm.ITEM_TIMESTAMP));
	assertNotNull(event.itemGet(Evm.ITEM_HOST_NAME));
	// Nothing else is queued, which confirms that the low event was filtered out rather than
	// merely delayed.
	assertEquals(Evm.ERROR_TIMEOUT, subscriber.waitForEvent(1));
	assertEquals(Evm.ERROR_NONE, Evm.postEvent(
	    "event { name test.post.high var { name text type string value \"again\" } }"));
	assertEquals("high again", delivered(subscriber, callback).format());
    }

    @Test
    public void unregisteredEventsAreRejected() {
	EvmEvent unknown = new EvmEvent(Evm.ITEM_NAME, "unknown.event");
	assertEquals(Evm.ERROR_EVENT_REJECTED, new EvmConnPoster().post(unknown));
	Recorder recorder = new Recorder();
	EvmConn conn = new EvmConn(Evm.CONNECTION_POST, Evm.RESPONSE_CALLBACK, null,
				   recorder, null);
	// With RESPONSE_CALLBACK the post returns ERROR_NONE at once. The rejection arrives later as
	// the status of the POST_COMPLETE callback.
	assertEquals(Evm.ERROR_NONE, conn.post(unknown));
	assertEquals(Evm.ERROR_EVENT_REJECTED,
		     recorder.await(conn, Evm.REASON_POST_COMPLETE).status());
    }

    @Test
    public void withNoDaemonAConnectionFails() {
	EvmConnPoster poster = new EvmConnPoster();
	assertTrue(poster.check());
	assertTrue(poster.fdGet() >= 0);
	EvmConn conn = new EvmConn(Evm.CONNECTION_POST, Evm.RESPONSE_WAIT,
	    new EvmTransport(Evm.TRANSPORT_DOMAIN_SOCKET, "target/no-evmd.sock"), null, null);
	// A constructor cannot return a status, so the connect failure is read from Evm.status()
	// afterwards.
	assertEquals(Evm.ERROR_CONNECT, Evm.status());
	assertFalse(conn.check());
    }

    @Test
    public void aLostDaemonShowsAsAStatus() throws Exception {
	ProcessBuilder builder = new ProcessBuilder("target/native/evmd");
	builder.environment().put("EVM_SOCKET", "target/evmd-lost.sock");
	Process evmd = builder.start();
	EvmTransport transport = new EvmTransport(Evm.TRANSPORT_DOMAIN_SOCKET,
						  "target/evmd-lost.sock");
	EvmConn conn = null;
	// Retries up to 100 times, 50 ms apart, until the newly launched daemon accepts on its own
	// socket.
	for (int i = 0; i < 100 && (conn == null || !conn.check()); i++) {
	    Thread.sleep(50);
	    conn = new EvmConn(Evm.CONNECTION_POST, Evm.RESPONSE_WAIT, transport, null, null);
	}
	assertTrue(conn.check());
	evmd.destroy();
	evmd.waitFor();
	// Only the failure is asserted, not which error code the lost daemon produces.
	assertNotEquals(Evm.ERROR_NONE, conn.post(new EvmEvent(Evm.ITEM_NAME, "test.post")));
	assertFalse(conn.check());
    }
}
