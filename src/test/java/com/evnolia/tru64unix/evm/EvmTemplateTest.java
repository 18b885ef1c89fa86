/*
 * Checks template and control requests made through callback connections: registration lookup,
 * template scanning, missed-event notices, the post item mask, connection settings, and posting
 * over TCP. The Recorder collects callbacks, and await dispatches until one with the wanted reason
 * appears.
 */
package com.evnolia.tru64unix.evm;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class EvmTemplateTest {

    /**
     * The TCP port that Evmd.start chose, used by the TCP posting test.
     */
    private static int aPort;

    @BeforeClass
    public static void startEvmd() throws Exception {
	aPort = Evmd.start();
    }

    private static EvmConn listener(Recorder recorder) {
	return new EvmConn(Evm.CONNECTION_LISTEN, Evm.RESPONSE_CALLBACK, null, recorder, null);
    }

    /** A subscriber to aName whose subscription is complete. */
    private static EvmConn subscriber(Recorder recorder, String aName) {
	EvmConn conn = listener(recorder);
	conn.subscribe(aName);
	// Waits for the subscription to complete, so that the posts that follow are made after it is
	// in place.
	assertEquals(Evm.ERROR_NONE, recorder.await(conn, Evm.REASON_SUBSCRIBE_COMPLETE).status());
	return conn;
    }

    @Test
    public void registrationGetDeliversTheTemplateOfAClass() {
	Recorder recorder = new Recorder();
	EvmConn conn = listener(recorder);
	// The user argument "mine" comes back in the callback's extension. The format "posted $text"
	// is the test.post line from Evmd.TEMPLATES.
	assertEquals(Evm.ERROR_NONE, conn.registrationGet("test.post", "mine"));
	EvmCallbackData data = recorder.await(conn, Evm.REASON_REGISTRATION_DELIVERED);
	assertEquals("posted $text", data.event().itemGet(Evm.ITEM_FORMAT));
	assertEquals("mine", ((EvmCallbackTemplateData)data.extension()).userArg());
	assertEquals(Evm.PRIO_DEBUG, ((EvmCallbackTemplateData)data.extension()).squelchLevel());
	// No template has this name, so the delivery has status ERROR_NOT_PRESENT and no event.
	conn.registrationGet("test.nothing");
	data = recorder.await(conn, Evm.REASON_REGISTRATION_DELIVERED);
	assertEquals(Evm.ERROR_NOT_PRESENT, data.status());
	assertNull(data.event());
    }

    @Test
    public void templateScanGoesThroughTheMatchingTemplates() {
	Recorder recorder = new Recorder();
	EvmConn conn = listener(recorder);
	// A named scan returns the first matching template. Each scan with null returns the next one:
	// test.post, then test.post.high, then ERROR_NOT_PRESENT.
	conn.templateScan("test.post", "scan");
	EvmCallbackData data = recorder.await(conn, Evm.REASON_TEMPLATE_INFO_DELIVERED);
	assertEquals("test.post", data.event().itemGet(Evm.ITEM_NAME));
	assertEquals("scan", ((EvmCallbackTemplateData)data.extension()).userArg());
	conn.templateScan(null);
	data = recorder.await(conn, Evm.REASON_TEMPLATE_INFO_DELIVERED);
	assertEquals("test.post.high", data.event().itemGet(Evm.ITEM_NAME));
	conn.templateScan(null);
	assertEquals(Evm.ERROR_NOT_PRESENT,
		     recorder.await(conn, Evm.REASON_TEMPLATE_INFO_DELIVERED).status());
    }

    @Test
    public void aSubscriberThatDoesNotReadIsToldItMissedEvents() {
	Recorder recorder = new Recorder();
	EvmConn subscriber = subscriber(recorder, "test.missed");
	EvmConnPoster poster = new EvmConnPoster();
	EvmEvent event = new EvmEvent(Evm.ITEM_NAME, "test.missed");
	// Posts 3000 events while the subscriber reads none, so that some are not delivered to it.
	for (int i = 0; i < 3000; i++) {
	    assertEquals(Evm.ERROR_NONE, poster.post(event));
	}
	// Dispatches the backlog until a short wait no longer returns ERROR_NONE.
	while (subscriber.waitForEvent(0, 300000000).equals(Evm.ERROR_NONE)) {
	    subscriber.dispatch();
	}
	// Clears what was recorded, so the awaits below only see callbacks from the post that follows.
	recorder.aData.clear();
	poster.post(event);
	EvmCallbackData missed = recorder.await(subscriber, Evm.REASON_EVENTS_MISSED);
	assertTrue(((EvmCallbackEventMissedData)missed.extension()).count() > 0);
	recorder.await(subscriber, Evm.REASON_EVENT_DELIVERED);
    }

    @Test
    public void itemsOutsideThePostMaskAreLeftOut() {
	Recorder recorder = new Recorder();
	EvmConn subscriber = subscriber(recorder, "test.mask");
	EvmConnPoster poster = new EvmConnPoster();
	EvmEvent event = new EvmEvent(Evm.ITEM_NAME, "test.mask", Evm.ITEM_FORMAT, "posted format");
	// Only the name and priority items are sent, so the posted format is dropped and the
	// subscriber sees the template's format instead.
	poster.control(Evm.CONN_POST_ITEM_MASK_SET,
		       Evm.ItemMask_(Evm.ITEM_NAME) | Evm.ItemMask_(Evm.ITEM_PRIORITY));
	poster.post(event);
	assertEquals("template format",
		     recorder.await(subscriber, Evm.REASON_EVENT_DELIVERED).event().format());
	poster.control(Evm.CONN_POST_ITEM_MASK_RESET);
	poster.post(event);
	assertEquals("posted format",
		     recorder.await(subscriber, Evm.REASON_EVENT_DELIVERED).event().format());
    }

    @Test
    public void controlAnswersAndChangesConnectionSettings() {
	EvmConnPoster conn = new EvmConnPoster();
	// Only a lower bound is asserted on the size read back, not the exact value 65536.
	assertEquals(Evm.ERROR_NONE.intValue(), conn.control(Evm.CONN_RCV_SZ_SET, 65536));
	assertTrue(conn.control(Evm.CONN_RCV_SZ_GET) >= 65536);
	conn.control(Evm.CONN_CHECKSUM_ENABLE);
	assertEquals(1, conn.control(Evm.CONN_CHECKSUM_IS_ENABLED));
	conn.control(Evm.CONN_CHECKSUM_DISABLE);
	assertEquals(0, conn.control(Evm.CONN_CHECKSUM_IS_ENABLED));
	// The default poster reports no local IP address, and asking for the cluster list answers
	// ERROR_NOT_PRESENT as an int.
	assertEquals(Evm.IpAddress_UNDEFINED, conn.control(Evm.CONN_LOCAL_IP_GET));
	assertEquals(Evm.ERROR_NOT_PRESENT.intValue(), conn.control(Evm.CONN_CLUSTER_LIST_GET));
    }

    @Test
    public void eventsPostedOverTcpAreDelivered() {
	Recorder recorder = new Recorder();
	EvmConn subscriber = subscriber(recorder, "test.tcp");
	// Posts over TCP to localhost on the daemon's port. The format "over tcp" comes from the
	// test.tcp template.
	EvmConn poster = new EvmConn(Evm.CONNECTION_POST, Evm.RESPONSE_WAIT,
				     new EvmTransport("localhost", aPort), null, null);
	assertEquals(Evm.ERROR_NONE, poster.post(new EvmEvent(Evm.ITEM_NAME, "test.tcp")));
	assertEquals("over tcp",
		     recorder.await(subscriber, Evm.REASON_EVENT_DELIVERED).event().format());
    }
}
