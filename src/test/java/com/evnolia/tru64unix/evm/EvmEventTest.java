/*
 * Checks EvmEvent in memory: typed items, typed variables and their read-back, errors for missing
 * or mistyped variables, typed setters, the text form, dup and validate. typedEvent builds the
 * shared fixture that the other tests and EvmFormatTest reuse.
 */
package com.evnolia.tru64unix.evm;

import static org.junit.Assert.*;

import org.junit.Test;

public class EvmEventTest {

    /** An event with a name, priority, format and a variable of each
     *  non-opaque type. */
    static EvmEvent typedEvent() {
	EvmEvent event = new EvmEvent(Evm.ITEM_NAME, "test.vars",
				      Evm.ITEM_PRIORITY, Evm.ITEM_PRIORITY.valueOf(200),
				      Evm.ITEM_FORMAT, "vars $string");
	// There are twelve variables, one per non-opaque type. Their order matters, because the
	// by-name test compares varListGet order position by position against its values array.
	EvmVar[] vars = {
	    new EvmVar("bool", true), new EvmVar("char", (byte)'c'),
	    new EvmVar("int16", (short)-2), new EvmVar("int32", 3),
	    new EvmVar("int64", 4L), new EvmVar("uint8", new EvmUByte((byte)5)),
	    new EvmVar("uint16", new EvmUShort((short)6)),
	    new EvmVar("uint32", new EvmUInt(7)), new EvmVar("uint64", new EvmULong(8)),
	    new EvmVar("float", 1.5f), new EvmVar("double", 2.25),
	    new EvmVar("string", "text")
	};
	for (EvmVar var : vars) {
	    assertEquals(Evm.ERROR_NONE, event.varSet(var));
	}
	return event;
    }

    @Test
    public void itemsReadBackWithTheirTypes() {
	EvmEvent event = new EvmEvent(Evm.ITEM_NAME, "test.items",
				      Evm.ITEM_PRIORITY, Evm.ITEM_PRIORITY.valueOf(300),
				      Evm.ITEM_KERNEL_ONLY, new EvmBool(true),
				      Evm.ITEM_EVENT_ID, Integer.valueOf(7));
	assertEquals("test.items", event.itemGet(Evm.ITEM_NAME));
	assertEquals(Integer.valueOf(300), event.itemGet(Evm.ITEM_PRIORITY));
	// A kernel-only item reads back boxed as an EvmBool, not as a Boolean.
	assertTrue(((EvmBool)event.itemGet(Evm.ITEM_KERNEL_ONLY)).booleanValue());
	assertEquals(Integer.valueOf(7), event.itemGet(Evm.ITEM_EVENT_ID));
	// An item that was never set reads back as null.
	assertNull(event.itemGet(Evm.ITEM_FORMAT));
	EvmItemId[] ids = event.itemListGet();
	// The list comes back as name, kernel-only, priority, event id, although priority was set
	// before kernel-only. Order follows the item, not the order of setting.
	assertArrayEquals(new EvmItemId[] { Evm.ITEM_NAME, Evm.ITEM_KERNEL_ONLY,
					    Evm.ITEM_PRIORITY, Evm.ITEM_EVENT_ID }, ids);
	assertEquals(0, event.varListGet().length);
    }

    @Test
    public void variablesReadBackByTypeAndByName() {
	EvmEvent event = typedEvent();
	// Adding an opaque variable makes 13 variables, matching the 13 entries of the values array
	// below.
	event.varSet(new EvmVar("opaque", new EvmOpaque(new byte[] { 1, 2, 3 })));
	assertTrue(event.varGetBoolean("bool"));
	assertEquals('c', event.varGetChar("char"));
	assertEquals(-2, event.varGetInt16("int16"));
	assertEquals(3, event.varGetInt32("int32"));
	assertEquals(4L, event.varGetInt64("int64"));
	assertEquals(5, event.varGetUint8("uint8"));
	assertEquals(6, event.varGetUint16("uint16"));
	assertEquals(7, event.varGetUint32("uint32"));
	assertEquals(8L, event.varGetUint64("uint64"));
	assertEquals(1.5f, event.varGetFloat("float"), 0);
	assertEquals(2.25, event.varGetDouble("double"), 0);
	assertEquals("text", event.varGetString("string"));
	// Unsigned variables come back boxed as the signed Java type of the same width: uint8 as Byte
	// 5, uint16 as Short 6, uint32 as Integer 7 and uint64 as Long 8. The opaque value is compared
	// with equals.
	Object[] values = { Boolean.TRUE, Byte.valueOf((byte)'c'), Short.valueOf((short)-2),
			    3, 4L, Byte.valueOf((byte)5), Short.valueOf((short)6), 7, 8L,
			    1.5f, 2.25, "text", new EvmOpaque(new byte[] { 1, 2, 3 }) };
	String[] names = event.varListGet();
	assertEquals(values.length, names.length);
	for (int i = 0; i < names.length; i++) {
	    // The variable name is the assertion message, so a failure says which variable differed.
	    assertEquals(names[i], values[i], event.varGet(names[i]).value());
	}
	assertEquals(Evm.TYPE_UINT32, event.varGetType("uint32"));
    }

    @Test
    public void missingOrOtherTypedVariablesGiveZeroAndAStatus() {
	EvmEvent event = typedEvent();
	// A missing variable and a string variable read as int32 both give 0. Only Evm.status() tells
	// these cases apart from a real 0.
	assertEquals(0, event.varGetInt32("missing"));
	assertNotEquals(Evm.ERROR_NONE, Evm.status());
	assertNull(event.varGet("missing"));
	assertEquals(0, event.varGetInt32("string"));
	assertNotEquals(Evm.ERROR_NONE, Evm.status());
    }

    @Test
    public void typedSettersSetTheNamedVariable() {
	EvmEvent event = typedEvent();
	// The value 0 in the given EvmVar is replaced: "int32" becomes an INT16 variable holding 9.
	assertEquals(Evm.ERROR_NONE, event.varSetInt16(new EvmVar("int32", 0), (short)9));
	assertEquals(Evm.TYPE_INT16, event.varGetType("int32"));
	assertEquals(9, event.varGetInt16("int32"));
	// The message id 42 is kept with the string and read back separately.
	event.varSetStringI18n(new EvmVar("message", ""), "hello", 42);
	assertEquals("hello", event.varGetString("message"));
	assertEquals(42, event.varGetStringMsgId("message"));
    }

    @Test
    public void textFormRoundTrips() {
	EvmEvent event = typedEvent();
	// toString(true) writes a text form that fromString parses back to an equal event.
	assertTrue(event.equals(EvmEvent.fromString(event.toString(true))));
	// A variable with neither type nor value fails to parse, giving null and
	// ERROR_INVALID_ARGUMENT.
	assertNull(EvmEvent.fromString("event { var { name x } }"));
	assertEquals(Evm.ERROR_INVALID_ARGUMENT, Evm.status());
    }

    @Test
    public void dupIsADeepCopy() {
	EvmEvent event = typedEvent();
	EvmEvent copy = event.dup();
	assertTrue(copy.equals(event));
	// Changing the copy's int32 to 99 leaves the original's value at 3.
	copy.varSet(new EvmVar("int32", 99));
	assertFalse(copy.equals(event));
	assertEquals(3, event.varGetInt32("int32"));
    }

    @Test
    public void validateChecksNameAndPriority() {
	// A plain dotted name is valid. A wildcard name, an event with no name, and priority 800 are
	// each reported as not valid.
	assertEquals(Evm.ERROR_NONE, new EvmEvent(Evm.ITEM_NAME, "test.valid_1").validate());
	assertEquals(Evm.ERROR_EVENT_NOT_VALID, new EvmEvent(Evm.ITEM_NAME, "test.*").validate());
	assertEquals(Evm.ERROR_EVENT_NOT_VALID, new EvmEvent().validate());
	assertEquals(Evm.ERROR_EVENT_NOT_VALID,
		     new EvmEvent(Evm.ITEM_NAME, "test.valid",
				  Evm.ITEM_PRIORITY, Evm.ITEM_PRIORITY.valueOf(800)).validate());
    }
}
