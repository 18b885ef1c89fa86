/*
 * Checks formatting and dumping of events, name matching, filter expressions and writing events to
 * a file and reading them back. The diskEvent fixture carries a format with two set variables and
 * one unset one, plus a repeat count of 3.
 */
package com.evnolia.tru64unix.evm;

import static org.junit.Assert.*;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EvmFormatTest {

    @Rule
    public TemporaryFolder aFolder = new TemporaryFolder();

    private static EvmEvent diskEvent() {
	EvmEvent event = new EvmEvent(Evm.ITEM_NAME, "test.disk",
				      Evm.ITEM_FORMAT, "disk $disk is $pct% full, $missing",
				      Evm.ITEM_REPEAT_COUNT, Evm.ITEM_REPEAT_COUNT.valueOf(3));
	event.varSet(new EvmVar("disk", "dsk0"));
	event.varSet(new EvmVar("pct", 95));
	return event;
    }

    @Test
    public void formatReplacesVariablesAndAddsTheRepeatCount() {
	EvmEvent event = diskEvent();
	// $missing has no variable, so it stays as written. A repeat count of 3 appends " (repeated 3
	// times)", and formatOpt(1) leaves that suffix off.
	assertEquals("disk dsk0 is 95% full, $missing (repeated 3 times)", event.format());
	assertEquals("disk dsk0 is 95% full, $missing", event.formatOpt(1));
	assertEquals("95", event.varFormat("pct", 0, false));
	assertNull(event.varFormat("missing", 0, false));
	// With no format item, format() gives the event name.
	assertEquals("test.plain", new EvmEvent(Evm.ITEM_NAME, "test.plain").format());
    }

    @Test
    public void dumpShowsItemsAndVariables() {
	String dump = diskEvent().dump();
	assertTrue(dump, dump.contains("test.disk"));
	assertTrue(dump, dump.matches("(?s).*pct.*95.*"));
    }

    @Test
    public void namesMatchByWholeComponents() {
	// "*" matches zero or more whole components ("a.c" matches "a.*.c"), and "?" matches exactly
	// one. A plain pattern matches as a component prefix: "a.b" matches "a.b.c" but not "a.bc".
	assertTrue(EvmEvent.nameMatchStr("a.b.c", "a.*.c"));
	assertTrue(EvmEvent.nameMatchStr("a.c", "a.*.c"));
	assertTrue(EvmEvent.nameMatchStr("a.b.c", "a.?.c"));
	assertFalse(EvmEvent.nameMatchStr("a.c", "a.?.c"));
	assertTrue(new EvmEvent(Evm.ITEM_NAME, "a.b.c").nameMatch("a.b"));
	assertFalse(EvmEvent.nameMatchStr("a.bc", "a.b"));
	assertFalse(EvmEvent.nameMatchStr("a.b", "a.b.c"));
    }

    @Test
    public void filtersCombineNameAndPriority() {
	// For high, the name matches and 400 is not below 300, so the test passes. For low, 200 is
	// below 300 and 200 is not 100, so it fails. The keyword PRIO is accepted in upper case.
	EvmFilter filter = new EvmFilter(
	    "([name test.filter] & !([priority < 300])) | [PRIO == 100]");
	EvmEvent high = new EvmEvent(Evm.ITEM_NAME, "test.filter.a",
				     Evm.ITEM_PRIORITY, Evm.ITEM_PRIORITY.valueOf(400));
	EvmEvent low = new EvmEvent(Evm.ITEM_NAME, "test.filter.a",
				    Evm.ITEM_PRIORITY, Evm.ITEM_PRIORITY.valueOf(200));
	assertTrue(filter.test(high));
	assertFalse(filter.test(low));
	// "all" matches every event, while an empty filter matches none.
	assertTrue(new EvmFilter("all").test(low));
	assertFalse(new EvmFilter().test(high));
	// After a set that fails to parse, the filter matches nothing, not its earlier expression.
	assertEquals(Evm.ERROR_FILTER_NOT_VALID, filter.set("[name test.filter"));
	assertFalse(filter.test(high));
    }

    @Test
    public void eventsWrittenToAFileReadBack() throws Exception {
	String path = new File(aFolder.getRoot(), "events").getPath();
	EvmEvent opaque = new EvmEvent(Evm.ITEM_NAME, "test.file.opaque");
	opaque.varSet(new EvmVar("data", new EvmOpaque(new byte[] { 0, 1, 2 })));
	EvmEvent[] events = { diskEvent(), EvmEventTest.typedEvent(), opaque };
	EvmOutputFile out = new EvmOutputFile(path);
	for (EvmEvent event : events) {
	    assertEquals(Evm.ERROR_NONE, event.write(out));
	}
	out.close();
	EvmInputFile in = new EvmInputFile(path);
	for (EvmEvent event : events) {
	    // Events read back in the order written, and one more read gives null with ERROR_EOF.
	    assertTrue(event.equals(EvmEvent.read(in)));
	}
	assertNull(EvmEvent.read(in));
	assertEquals(Evm.ERROR_EOF, Evm.status());
	// Opening a file that does not exist answers -1.
	assertEquals(-1, in.open(path + ".missing"));
    }
}
