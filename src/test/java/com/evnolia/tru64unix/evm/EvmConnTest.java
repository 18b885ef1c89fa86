package com.evnolia.tru64unix.evm;

import static org.junit.Assert.*;

import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;

public class EvmConnTest {

    @BeforeClass
    public static void startEvmd() throws Exception {
	Evmd.start();
    }

    @Test
    public void postedEventsReachTheSubscriberThatTheyPass() {
	EvmExampleCallback callback = new EvmExampleCallback();
	EvmConnSubscriber subscriber = new EvmConnSubscriber(callback, "arg");
	assertEquals(Evm.ERROR_NONE,
		     subscriber.subscribe("test.post", new String[] { "[prio >= 300]" }));
	assertEquals(Evm.ERROR_NONE, subscriber.waitForEvent(5));
	subscriber.dispatch();
	assertEquals(Evm.REASON_SUBSCRIBE_COMPLETE, callback.data().reason());
	assertEquals(Evm.ERROR_NONE, Evm.postEvent(
	    "event { name test.post.low var { name text type string value \"low\" } }"));
	EvmEvent high = new EvmEvent(Evm.ITEM_NAME, "test.post.high.disk");
	high.varSet(new EvmVar("text", "up"));
	assertEquals(Evm.ERROR_NONE, high.post());
	callback.completed(false);
	assertEquals(Evm.ERROR_NONE, subscriber.waitForEvent(5));
	subscriber.dispatch();
	assertTrue(callback.completed());
	assertEquals(Evm.REASON_EVENT_DELIVERED, callback.data().reason());
	assertEquals("high up", callback.data().event().format());
	assertEquals(Integer.valueOf(500), callback.data().event().itemGet(Evm.ITEM_PRIORITY));
	assertEquals(Evm.ERROR_TIMEOUT, subscriber.waitForEvent(0, 200000000));
    }

    @Test
    public void unregisteredEventsAreRejected() {
	EvmEvent unknown = new EvmEvent(Evm.ITEM_NAME, "unknown.event");
	assertEquals(Evm.ERROR_EVENT_REJECTED, new EvmConnPoster().post(unknown));
	Recorder recorder = new Recorder();
	EvmConn conn = new EvmConn(Evm.CONNECTION_POST, Evm.RESPONSE_CALLBACK, null,
				   recorder, null);
	assertEquals(Evm.ERROR_NONE, conn.post(unknown));
	assertEquals(Evm.ERROR_EVENT_REJECTED,
		     recorder.await(conn, Evm.REASON_POST_COMPLETE).status());
    }

    @Test
    public void aConnectionStandsWhileTheDaemonDoes() throws Exception {
	EvmConnPoster poster = new EvmConnPoster();
	assertTrue(poster.check());
	assertTrue(poster.fdGet() >= 0);
	ProcessBuilder builder = new ProcessBuilder("target/native/evmd");
	Map<String, String> env = builder.environment();
	env.put("EVM_SOCKET", "target/evmd-lost.sock");
	Process evmd = builder.start();
	EvmTransport transport = new EvmTransport(Evm.TRANSPORT_DOMAIN_SOCKET,
						  "target/evmd-lost.sock");
	EvmConn conn = new EvmConn(Evm.CONNECTION_POST, Evm.RESPONSE_WAIT, transport,
				   null, null);
	for (int i = 0; i < 100 && !conn.check(); i++) {
	    Thread.sleep(50);
	    conn = new EvmConn(Evm.CONNECTION_POST, Evm.RESPONSE_WAIT, transport, null, null);
	}
	assertTrue(conn.check());
	evmd.destroy();
	evmd.waitFor();
	assertNotEquals(Evm.ERROR_NONE, conn.post(new EvmEvent(Evm.ITEM_NAME, "test.post")));
	assertFalse(conn.check());
	new EvmConn(Evm.CONNECTION_POST, Evm.RESPONSE_WAIT, transport, null, null);
	assertEquals(Evm.ERROR_CONNECT, Evm.status());
    }
}
