/*
 * Wraps one native EVM event, held as a long handle in aEvent, and routes item, variable,
 * formatting, posting and file I/O calls to static native methods that take that handle.
 * Constructors create or copy a native event and load item/value pairs through itemSet. equals
 * compares the sorted item ids and variable names of two events. fromString and toString(boolean)
 * convert between events and a bracketed text form that uses EVENT, VAR, NAME, TYPE and VALUE
 * keywords. The no-argument post shares one lazily created static connection across all instances,
 * and finalize releases the native event when the wrapper is collected.
 */
package com.evnolia.tru64unix.evm;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Owns the native event behind aEvent from construction until finalize passes it to nDestroy, so
 * two wrappers must not hold the same handle.
 */
public class EvmEvent extends EvmApiStruct {

    //--------------------------------------------------------------
    // Java specific (public) methods:
    //--------------------------------------------------------------

    // Public constructors:

    public EvmEvent() {
	// nCreate returns an empty native event; the zero-length itemSet call passes a count of 0, so
	// no items are set.
	aEvent = nCreate();
	itemSet(new EvmItemId[0], new Object[0]);
    }

    /**
     * Adopts an existing native handle as is, with no copy; this wrapper's finalize will later
     * destroy it.
     */
    EvmEvent(long pEvent) {
	// NOTE: this constructor is not for application use.
	aEvent = pEvent;
    }  

    public EvmEvent(EvmEvent pEvent) {
	// Keeps the source handle only as a record; the new event owns the separate handle that nDup
	// returns.
	aDupFrom = pEvent.aEvent;
	aEvent = nDup(pEvent.aEvent);
    }

    /* constructors for 1-10 itemid/value pairs */

    public EvmEvent(EvmItemId pItemId1,
		    Object pValue1) {
	// Each fixed-arity constructor packs its pairs into parallel arrays, so pItemIdN is paired
	// with pValueN by position before the array form of itemSet runs.
	EvmItemId[] tmp = {pItemId1};
	Object[] tmpval = { pValue1 };
	aEvent = nCreate();
	itemSet(tmp, tmpval);
    }
    public EvmEvent(EvmItemId pItemId1,
		    Object pValue1,
		    EvmItemId pItemId2,
		    Object pValue2) {
	EvmItemId[] tmp = {pItemId1,
			   pItemId2 };
	Object[] tmpval = { pValue1,
			    pValue2 };
	aEvent = nCreate();
	itemSet(tmp, tmpval);
    }
    public EvmEvent(EvmItemId pItemId1,
		    Object pValue1,
		    EvmItemId pItemId2,
		    Object pValue2,
		    EvmItemId pItemId3,
		    Object pValue3) {
	EvmItemId[] tmp = {pItemId1,
			   pItemId2,
			   pItemId3 };
	Object[] tmpval = { pValue1,
			    pValue2,
			    pValue3 };
	aEvent = nCreate();
	itemSet(tmp, tmpval);
    }
    public EvmEvent(EvmItemId pItemId1,
		    Object pValue1,
		    EvmItemId pItemId2,
		    Object pValue2,
		    EvmItemId pItemId3,
		    Object pValue3,
		    EvmItemId pItemId4,
		    Object pValue4) {
	EvmItemId[] tmp = {pItemId1,
			   pItemId2,
			   pItemId3,
			   pItemId4 };
	Object[] tmpval = { pValue1,
			    pValue2,
			    pValue3,
			    pValue4 };
	aEvent = nCreate();
	itemSet(tmp, tmpval);
    }
    public EvmEvent(EvmItemId pItemId1,
		    Object pValue1,
		    EvmItemId pItemId2,
		    Object pValue2,
		    EvmItemId pItemId3,
		    Object pValue3,
		    EvmItemId pItemId4,
		    Object pValue4,
		    EvmItemId pItemId5,
		    Object pValue5) {
	EvmItemId[] tmp = {pItemId1,
			   pItemId2,
			   pItemId3,
			   pItemId4,
			   pItemId5 };
	Object[] tmpval = { pValue1,
			    pValue2,
			    pValue3,
			    pValue4,
			    pValue5 };
	aEvent = nCreate();
	itemSet(tmp, tmpval);
    }
    public EvmEvent(EvmItemId pItemId1,
		    Object pValue1,
		    EvmItemId pItemId2,
		    Object pValue2,
		    EvmItemId pItemId3,
		    Object pValue3,
		    EvmItemId pItemId4,
		    Object pValue4,
		    EvmItemId pItemId5,
		    Object pValue5,
		    EvmItemId pItemId6,
		    Object pValue6) {
	EvmItemId[] tmp = {pItemId1,
			   pItemId2,
			   pItemId3,
			   pItemId4,
			   pItemId5,
			   pItemId6 };
	Object[] tmpval = { pValue1,
			    pValue2,
			    pValue3,
			    pValue4,
			    pValue5,
			    pValue6 };
	aEvent = nCreate();
	itemSet(tmp, tmpval);
    }
    public EvmEvent(EvmItemId pItemId1,
		    Object pValue1,
		    EvmItemId pItemId2,
		    Object pValue2,
		    EvmItemId pItemId3,
		    Object pValue3,
		    EvmItemId pItemId4,
		    Object pValue4,
		    EvmItemId pItemId5,
		    Object pValue5,
		    EvmItemId pItemId6,
		    Object pValue6,
		    EvmItemId pItemId7,
		    Object pValue7) {
	EvmItemId[] tmp = {pItemId1,
			   pItemId2,
			   pItemId3,
			   pItemId4,
			   pItemId5,
			   pItemId6,
			   pItemId7 };
	Object[] tmpval = { pValue1,
			    pValue2,
			    pValue3,
			    pValue4,
			    pValue5,
			    pValue6,
			    pValue7 };
	aEvent = nCreate();
	itemSet(tmp, tmpval);
    }
    public EvmEvent(EvmItemId pItemId1,
		    Object pValue1,
		    EvmItemId pItemId2,
		    Object pValue2,
		    EvmItemId pItemId3,
		    Object pValue3,
		    EvmItemId pItemId4,
		    Object pValue4,
		    EvmItemId pItemId5,
		    Object pValue5,
		    EvmItemId pItemId6,
		    Object pValue6,
		    EvmItemId pItemId7,
		    Object pValue7,
		    EvmItemId pItemId8,
		    Object pValue8) {
	EvmItemId[] tmp = {pItemId1,
			   pItemId2,
			   pItemId3,
			   pItemId4,
			   pItemId5,
			   pItemId6,
			   pItemId7,
			   pItemId8 };
	Object[] tmpval = { pValue1,
			    pValue2,
			    pValue3,
			    pValue4,
			    pValue5,
			    pValue6,
			    pValue7,
			    pValue8 };
	aEvent = nCreate();
	itemSet(tmp, tmpval);
    }
    public EvmEvent(EvmItemId pItemId1,
		    Object pValue1,
		    EvmItemId pItemId2,
		    Object pValue2,
		    EvmItemId pItemId3,
		    Object pValue3,
		    EvmItemId pItemId4,
		    Object pValue4,
		    EvmItemId pItemId5,
		    Object pValue5,
		    EvmItemId pItemId6,
		    Object pValue6,
		    EvmItemId pItemId7,
		    Object pValue7,
		    EvmItemId pItemId8,
		    Object pValue8,
		    EvmItemId pItemId9,
		    Object pValue9) {
	EvmItemId[] tmp = {pItemId1,
			   pItemId2,
			   pItemId3,
			   pItemId4,
			   pItemId5,
			   pItemId6,
			   pItemId7,
			   pItemId8,
			   pItemId9 };
	Object[] tmpval = { pValue1,
			    pValue2,
			    pValue3,
			    pValue4,
			    pValue5,
			    pValue6,
			    pValue7,
			    pValue8,
			    pValue9 };
	aEvent = nCreate();
	itemSet(tmp, tmpval);
    }
    public EvmEvent(EvmItemId pItemId1,
		    Object pValue1,
		    EvmItemId pItemId2,
		    Object pValue2,
		    EvmItemId pItemId3,
		    Object pValue3,
		    EvmItemId pItemId4,
		    Object pValue4,
		    EvmItemId pItemId5,
		    Object pValue5,
		    EvmItemId pItemId6,
		    Object pValue6,
		    EvmItemId pItemId7,
		    Object pValue7,
		    EvmItemId pItemId8,
		    Object pValue8,
		    EvmItemId pItemId9,
		    Object pValue9,
		    EvmItemId pItemId10,
		    Object pValue10) {
	EvmItemId[] tmp = {pItemId1,
			   pItemId2,
			   pItemId3,
			   pItemId4,
			   pItemId5,
			   pItemId6,
			   pItemId7,
			   pItemId8,
			   pItemId9,
			   pItemId10 };
	Object[] tmpval = { pValue1,
			    pValue2,
			    pValue3,
			    pValue4,
			    pValue5,
			    pValue6,
			    pValue7,
			    pValue8,
			    pValue9,
			    pValue10 };
	aEvent = nCreate();
	itemSet(tmp, tmpval);
    }
    /**
     * Arrays are paired by index; if one is longer, itemSet uses only the shorter length, so extra
     * ids or values are dropped.
     */
    public EvmEvent(EvmItemId pItemIdArray[], Object pValueArray[]) {
	aEvent = nCreate();
	itemSet(pItemIdArray, pValueArray);
    }

    // Native methods:

    private native static long nCreate();       // new
    /**
     * Most natives take the event handle as a long argument. The int results of the set, post,
     * write and validate calls are wrapped in EvmStatus by their public callers.
     */
    private native static int nDestroy(long a); // destroy
    private native static String nDump(long a); // dump
    private native static long nDup(long a);    // dup
    private native static String nFormat(long a);
    private native static String nFormatOpt(long a, int o);
    private native static boolean nItemEquals(int o, long a, long b);
    private native static Object nItemGet(long a, int o);
    private native static int[] nItemListGet(long a);
    private native static int nItemSet(long a, int l, int[] o, Object[] v);
    private native static boolean nNameMatch(long a, String s);
    private native static boolean nNameMatchStr(String s, String t);
    private native static int nPost(long a, long o);
    private native static EvmEvent nRead(long f);
    private native static int nWrite(long a, long f);
    private native static int nValidate(long a);
    private native static String nVarFormat(long a, String s, int i, boolean b);
    private native static EvmVar nVarGet(long a, String s);
    private native static boolean nVarGetBoolean(long a, String s);
    private native static char nVarGetChar(long a, String s);
    private native static double nVarGetDouble(long a, String s);
    private native static float nVarGetFloat(long a, String s);
    private native static short nVarGetInt16(long a, String s);
    private native static int nVarGetInt32(long a, String s);
    private native static long nVarGetInt64(long a, String s);
    private native static String nVarGetString(long a, String s);
    private native static int nVarGetStringMsgId(long a, String s);
    private native static byte nVarGetUint8(long a, String s);
    private native static short nVarGetUint16(long a, String s);
    private native static int nVarGetUint32(long a, String s);
    private native static long nVarGetUint64(long a, String s);
    private native static String[] nVarListGet(long a);
    private native static EvmVarType nVarGetType(long a, String s);
    private native static int nVarSet(long a, long v);
    private native static int nVarSetBoolean(long a, long v, boolean b);
    private native static int nVarSetChar(long a, long v, char c);
    private native static int nVarSetDouble(long a, long v, double d);
    private native static int nVarSetFloat(long a, long v, float f);
    private native static int nVarSetInt16(long a, long v, short s);
    private native static int nVarSetInt32(long a, long v, int i);
    private native static int nVarSetInt64(long a, long v, long l);
    private native static int nVarSetString(long a, long v, String s);
    private native static int nVarSetStringI18n(long a, long v, String s, int i);
    private native static int nVarSetUint8(long a, long v, byte b);
    private native static int nVarSetUint16(long a, long v, short s);
    private native static int nVarSetUint32(long a, long v, int i);
    private native static int nVarSetUint64(long a, long v, long l);

    // Static Java specific (public) methods:

    public static EvmEvent dup(EvmEvent e) {
	// Static form of dup(); it goes through the copy constructor, so the result owns a new native
	// event.
	return new EvmEvent(e);
    }

    // Public methods:

    public String dump() {
	// Returns the native library's text dump of the event.
	return nDump(aEvent);
    }

    public EvmEvent dup() {
	return new EvmEvent(this);
    }

    /**
     * Takes an EvmEvent parameter, so it overloads Object.equals rather than overriding it;
     * hash-based collections and calls typed as Object still use identity.
     */
    public boolean equals(EvmEvent pEvent) {
	boolean brc = (this == pEvent);
	EvmItemId[] itemIds = null, itemIds2 = null;
	String[] varNames = null, varNames2 = null;

	// The same instance short-circuits to true, and a null argument leaves the result false.
	if (brc == false && pEvent != null) {
	    itemIds = itemListGet();
	    itemIds2 = pEvent.itemListGet();

	    // Differing item counts leave brc false, which also skips the variable comparison below.
	    if (itemIds.length == itemIds2.length) {
		brc = true;
		// Both id lists are sorted in place by int value so that position i refers to the same
		// item id in both; the native compare then checks that item's value in both events.
		orderItemIdArray(itemIds);
		orderItemIdArray(itemIds2);

		for (int i = 0; i < itemIds.length; i++) {
		    // Only the id from this event is passed; the native side is asked whether both events
		    // hold an equal value for that id.
		    if (nItemEquals(itemIds[i].intValue(), aEvent, 
				    pEvent.aEvent) == false) {
			brc = false;
			break;
		    }
		}
	    }
	    // Variables are compared only after every item matched, and in the same sorted-by-name
	    // manner.
	    if (brc == true) {
		varNames = varListGet();
		varNames2 = pEvent.varListGet();
		if (varNames.length == varNames2.length) {
		    brc = true;
		    // Sorting with String.compareTo lines up equal names at equal indexes, e.g. {"b","a"}
		    // and {"a","b"} both become {"a","b"}.
		    orderStringArray(varNames);
		    orderStringArray(varNames2);
		    for (int i = 0; i < varNames.length; i++) {
			// Relies on EvmVar.equals to compare name, type and value as that class defines it;
			// the first mismatch ends the loop.
			if (varGet(varNames[i]).equals(pEvent.varGet(varNames2[i]))
			    == true) {
			    brc = true;
			} else {
			    brc = false;
			    break;
			}
		    }
		} else {
		    // Equal item sets but differing variable counts make the events unequal.
		    brc = false;
		}
	    }
	}
	return brc;
    }

    public String format() {
	return nFormat(aEvent);
    }

    /**
     * pOption is passed straight to the native formatter; its meaning is defined there.
     */
    public String formatOpt(int pOption) {
	return nFormatOpt(aEvent, pOption);
    }

    /**
     * Formats one named variable; pOption and pClassic are forwarded unchanged.
     */
    public String varFormat(String pVarName,
			    int pOption,
			    boolean pClassic) {
	return nVarFormat(aEvent, pVarName, pOption, pClassic);
    }

    /**
     * Parses text such as event { name "sys.x" var { name "v" type string value "hi" } } into a
     * new event. Keywords are case-insensitive, and each word outside a VAR block is taken as an
     * item name followed by its value. If the text does not begin with event and {, the empty
     * event is returned with ERROR_NONE; any IOException raised below returns null with
     * ERROR_INVALID_ARGUMENT.
     */
    public static EvmEvent fromString(String pString) {
	EvmEvent brc =  new EvmEvent();
	StringReader sr = new StringReader(pString);
	StreamTokenizer st = new StreamTokenizer(sr);
	// Underscore and dollar become word characters, so names such as cluster_event stay one token
	// instead of splitting at those characters.
	st.wordChars('_','_');
	st.wordChars('$', '$');
	EvmVar evmvar;

	try {
	    // nextToken returns TT_WORD for unquoted words; quoted strings return the quote character
	    // as ttype, with the text in sval.
	    if ((st.nextToken() == StreamTokenizer.TT_WORD) &&
		(st.sval.equalsIgnoreCase("event"))) {
		if (st.nextToken() == '{') {
		    while (true) {
			if (st.nextToken() == StreamTokenizer.TT_EOF) {
			    break;
			}
			// A VAR keyword, bare or quoted, opens a variable block only when the token after it
			// is {.
			if ((st.ttype == StreamTokenizer.TT_WORD || 
			     st.ttype == '\'' || st.ttype == '\"')
			    && st.sval.equalsIgnoreCase("var")
			    && st.nextToken() == '{') {
			    String varname = null;
			    EvmVarType vartype = null;
			    Object varval = null;
			    // The message id defaults to the no-message value unless a msgid key with a number
			    // follows.
			    int msgid =
				Evm.I18N_MSG_ID_NONE.intValue();
			    while (true) {
				// The block ends at } or at end of input; unknown keys and stray tokens inside it
				// are skipped.
				if (st.nextToken() == '}'
				    || st.ttype == StreamTokenizer.TT_EOF) {
				    break;
				}
				if (st.ttype == StreamTokenizer.TT_WORD
				    || st.ttype == '\'' 
				    || st.ttype == '\"' ) {
				    if (st.sval.equalsIgnoreCase(
					    "name")) {
					if (st.nextToken() == 
					    StreamTokenizer.TT_WORD
					    || st.ttype == '\'' 
					    || st.ttype == '\"') {
					    varname = st.sval;
					}
				    } else if (st.sval.
					       equalsIgnoreCase(
								"type")) {
					if (st.nextToken() == 
					    StreamTokenizer.TT_WORD
					    || st.ttype == '\'' 
					    || st.ttype == '\"') {
					    // A word type is turned into a type constant name, e.g. string becomes
					    // EvmTYPE_STRING.
					    vartype =
						new EvmVarType
						("EvmTYPE_"
						 + st.sval.
						 toUpperCase());
					} else if (st.ttype == 
						   StreamTokenizer.TT_NUMBER) {
					    // StreamTokenizer parses numbers as double, so a numeric type code is
					    // truncated to int here.
					    vartype = new EvmVarType((int)st.nval);
					}
				    } else if (st.sval.
					       equalsIgnoreCase(
								"value")) {
					if (st.nextToken() == StreamTokenizer.TT_WORD
					    || st.ttype == '\'' 
					    || st.ttype == '\"') {
					    varval = st.sval;
					} else if (st.ttype == 
						   StreamTokenizer.TT_NUMBER) {
					    // Numeric values stay as Double; EvmVar receives the Double together with
					    // the declared type.
					    varval = new Double(st.nval);
					}
				    } else if (st.sval.
					       equalsIgnoreCase(
								"msgid")) {
					if (st.nextToken() == 
					    StreamTokenizer.TT_NUMBER) {
					    msgid = (int)st.nval;
					}
				    }
				}
			    } // end while
			    // Name, type and value are all required; a block missing any of them fails the
			    // whole parse.
			    if (varname != null && vartype != null
				&& varval != null) {
				evmvar = new EvmVar(varname, vartype,
						    varval, msgid);
			    }
			    else {
				throw new IOException("Syntax or parse error in variable.");
			    }
			    // A native rejection of the variable also turns into a parse failure, and the
			    // result becomes null.
			    if (brc.varSet(evmvar).equals(Evm.ERROR_NONE)
				== false) {
				throw new IOException("Error setting variable "
						      + varname + ".");
			    }
			} // if VAR
			else if (st.ttype == StreamTokenizer.TT_WORD) {
			    // Item words get the same prefix treatment, e.g. priority becomes
			    // EvmITEM_PRIORITY.
			    String snewitemid = "EvmITEM_" + 
				st.sval.toUpperCase();
			    EvmItemId eitemid = new EvmItemId(snewitemid);
			    // The id is accepted only if it prints back as the same name, which filters out
			    // words that do not name a known item.
			    if (snewitemid.equals(eitemid.toString())) {
				Object oitemval;
				// A word or quoted token is passed to valueOf as a String, so the item id converts
				// it to its own value type.
				if (st.nextToken() == StreamTokenizer.TT_WORD
				    || st.ttype == '\'' 
				    || st.ttype == '\"') {
				    // assume string
				    oitemval = eitemid.
					valueOf(st.sval);
				} else {
				    // Numbers are truncated to long; any other single character, such as *, is
				    // passed as a one-character string.
				    if (st.ttype == StreamTokenizer.TT_NUMBER) {
					// number
					oitemval = eitemid.
					    valueOf((long)st.nval);
				    } else {
					// ordinary character token
					oitemval  = eitemid
					    .valueOf("" + (char)st.ttype);
				    }
				}
				if (brc.itemSet(eitemid, oitemval).equals(Evm.ERROR_NONE)
				    == false) {
				    throw new IOException("Syntax error near " + snewitemid + ".");
				}
			    } else {
				throw new IOException("Syntax error new '" + snewitemid + "'.");
			    }
			}
		    }
		} // if ( next token is {..
	    } // if (next token is event ...
	} catch (IOException e) {
	    // Every syntax or set error lands here; callers see null and an invalid-argument status.
	    brc = null;
	}
	// The global status is set on both success and failure, so callers can check Evm's status
	// after the call.
	Evm.status(brc == null ?
		   Evm.ERROR_INVALID_ARGUMENT : Evm.ERROR_NONE);
	return brc;
    }

    /**
     * The item's value comes back boxed as the native side provides it; toString casts timestamp
     * and IP items to Integer.
     */
    public Object itemGet(EvmItemId pItemId) {
	return nItemGet(aEvent, pItemId.intValue());
    }

    /**
     * Returns null rather than an empty array when the native list is null or has no entries, so
     * callers must test for null.
     */
    public EvmItemId[] itemListGet() {
	EvmItemId brc[] = null;
	int[] tmp = nItemListGet(aEvent);
	if (tmp != null) {
	    int size = tmp.length;
	    if (size > 0) {
		Vector tmpv = new Vector(size);
		for (int i = 0; i < size; i++) {
		    // Each raw int id is wrapped in EvmItemId in native order; no sorting happens here.
		    tmpv.addElement(new EvmItemId(tmp[i]));
		}
		if (tmpv.size() > 0) {
		    brc = new EvmItemId[tmpv.size()];
		    tmpv.copyInto(brc);
		}
	    }
	}
	return brc;
    }

    public EvmStatus itemSet(EvmItemId pItemId1,
			     Object pValue1) {
	// Each fixed-arity overload builds parallel int id and value arrays and sets all pairs in one
	// native call, returning that call's status.
	int[] tmpid = { pItemId1.intValue()};
	Object[] tmpval = { pValue1 };
	return new EvmStatus(nItemSet(aEvent, tmpid.length, tmpid,
				      tmpval));
    }
    public EvmStatus itemSet(EvmItemId pItemId1,
			     Object pValue1,
			     EvmItemId pItemId2,
			     Object pValue2) {
	int[] tmpid = { pItemId1.intValue(),
			pItemId2.intValue()};
	Object[] tmpval = { pValue1, pValue2 };
	return new EvmStatus(nItemSet(aEvent, tmpid.length, tmpid,
				      tmpval));
    }
    public EvmStatus itemSet(EvmItemId pItemId1,
			     Object pValue1,
			     EvmItemId pItemId2,
			     Object pValue2,
			     EvmItemId pItemId3,
			     Object pValue3) {
	int[] tmpid = { pItemId1.intValue(),
			pItemId2.intValue(),
			pItemId3.intValue()};
	Object[] tmpval = { pValue1, pValue2, pValue3 };
	return new EvmStatus(nItemSet(aEvent, tmpid.length, tmpid,
				      tmpval));
    }
    public EvmStatus itemSet(EvmItemId pItemId1,
			     Object pValue1,
			     EvmItemId pItemId2,
			     Object pValue2,
			     EvmItemId pItemId3,
			     Object pValue3,
			     EvmItemId pItemId4,
			     Object pValue4) {
	int[] tmpid = { pItemId1.intValue(),
			pItemId2.intValue(),
			pItemId3.intValue(),
			pItemId4.intValue()};
	Object[] tmpval = { pValue1, pValue2, pValue3, pValue4 };
	return new EvmStatus(nItemSet(aEvent, tmpid.length, tmpid,
				      tmpval));
    }
    public EvmStatus itemSet(EvmItemId pItemId1,
			     Object pValue1,
			     EvmItemId pItemId2,
			     Object pValue2,
			     EvmItemId pItemId3,
			     Object pValue3,
			     EvmItemId pItemId4,
			     Object pValue4,
			     EvmItemId pItemId5,
			     Object pValue5) {
	int[] tmpid = { pItemId1.intValue(),
			pItemId2.intValue(),
			pItemId3.intValue(),
			pItemId4.intValue(),
			pItemId5.intValue()};
	Object[] tmpval = { pValue1, pValue2, pValue3,
			    pValue4, pValue5 };
	return new EvmStatus(nItemSet(aEvent, tmpid.length, tmpid,
				      tmpval));
    }
    public EvmStatus itemSet(EvmItemId pItemId1,
			     Object pValue1,
			     EvmItemId pItemId2,
			     Object pValue2,
			     EvmItemId pItemId3,
			     Object pValue3,
			     EvmItemId pItemId4,
			     Object pValue4,
			     EvmItemId pItemId5,
			     Object pValue5,
			     EvmItemId pItemId6,
			     Object pValue6) {
	int[] tmpid = { pItemId1.intValue(),
			pItemId2.intValue(),
			pItemId3.intValue(),
			pItemId4.intValue(),
			pItemId5.intValue(),
			pItemId6.intValue()};
	Object[] tmpval = { pValue1, pValue2, pValue3,
			    pValue4, pValue5, pValue6 };
	return new EvmStatus(nItemSet(aEvent, tmpid.length, tmpid,
				      tmpval));
    }
    public EvmStatus itemSet(EvmItemId pItemId1,
			     Object pValue1,
			     EvmItemId pItemId2,
			     Object pValue2,
			     EvmItemId pItemId3,
			     Object pValue3,
			     EvmItemId pItemId4,
			     Object pValue4,
			     EvmItemId pItemId5,
			     Object pValue5,
			     EvmItemId pItemId6,
			     Object pValue6,
			     EvmItemId pItemId7,
			     Object pValue7) {
	int[] tmpid = { pItemId1.intValue(),
			pItemId2.intValue(),
			pItemId3.intValue(),
			pItemId4.intValue(),
			pItemId5.intValue(),
			pItemId6.intValue(),
			pItemId7.intValue()};
	Object[] tmpval = { pValue1, pValue2, pValue3,
			    pValue4, pValue5, pValue6, pValue7 };
	return new EvmStatus(nItemSet(aEvent, tmpid.length, tmpid,
				      tmpval));
    }
    public EvmStatus itemSet(EvmItemId pItemId1,
			     Object pValue1,
			     EvmItemId pItemId2,
			     Object pValue2,
			     EvmItemId pItemId3,
			     Object pValue3,
			     EvmItemId pItemId4,
			     Object pValue4,
			     EvmItemId pItemId5,
			     Object pValue5,
			     EvmItemId pItemId6,
			     Object pValue6,
			     EvmItemId pItemId7,
			     Object pValue7,
			     EvmItemId pItemId8,
			     Object pValue8) {
	int[] tmpid = { pItemId1.intValue(),
			pItemId2.intValue(),
			pItemId3.intValue(),
			pItemId4.intValue(),
			pItemId5.intValue(),
			pItemId6.intValue(),
			pItemId7.intValue(),
			pItemId8.intValue()};
	Object[] tmpval = { pValue1, pValue2, pValue3,
			    pValue4, pValue5, pValue6, pValue7,
			    pValue8 };
	return new EvmStatus(nItemSet(aEvent, tmpid.length, tmpid,
				      tmpval));
    }
    public EvmStatus itemSet(EvmItemId pItemId1,
			     Object pValue1,
			     EvmItemId pItemId2,
			     Object pValue2,
			     EvmItemId pItemId3,
			     Object pValue3,
			     EvmItemId pItemId4,
			     Object pValue4,
			     EvmItemId pItemId5,
			     Object pValue5,
			     EvmItemId pItemId6,
			     Object pValue6,
			     EvmItemId pItemId7,
			     Object pValue7,
			     EvmItemId pItemId8,
			     Object pValue8,
			     EvmItemId pItemId9,
			     Object pValue9) {
	int[] tmpid = { pItemId1.intValue(),
			pItemId2.intValue(),
			pItemId3.intValue(),
			pItemId4.intValue(),
			pItemId5.intValue(),
			pItemId6.intValue(),
			pItemId7.intValue(),
			pItemId8.intValue(),
			pItemId9.intValue()};
	Object[] tmpval = { pValue1, pValue2, pValue3,
			    pValue4, pValue5, pValue6, pValue7,
			    pValue8, pValue9 };
	return new EvmStatus(nItemSet(aEvent, tmpid.length, tmpid,
				      tmpval));
    }
    public EvmStatus itemSet(EvmItemId pItemId1,
			     Object pValue1,
			     EvmItemId pItemId2,
			     Object pValue2,
			     EvmItemId pItemId3,
			     Object pValue3,
			     EvmItemId pItemId4,
			     Object pValue4,
			     EvmItemId pItemId5,
			     Object pValue5,
			     EvmItemId pItemId6,
			     Object pValue6,
			     EvmItemId pItemId7,
			     Object pValue7,
			     EvmItemId pItemId8,
			     Object pValue8,
			     EvmItemId pItemId9,
			     Object pValue9,
			     EvmItemId pItemId10,
			     Object pValue10) {
	int[] tmpid = { pItemId1.intValue(),
			pItemId2.intValue(),
			pItemId3.intValue(),
			pItemId4.intValue(),
			pItemId5.intValue(),
			pItemId6.intValue(),
			pItemId7.intValue(),
			pItemId8.intValue(),
			pItemId9.intValue(),
			pItemId10.intValue()};
	Object[] tmpval = { pValue1, pValue2, pValue3,
			    pValue4, pValue5, pValue6, pValue7,
			    pValue8, pValue9, pValue10 };
	return new EvmStatus(nItemSet(aEvent, tmpid.length, tmpid,
				      tmpval));
    }

    public EvmStatus itemSet(EvmItemId pItemIdArray[],
			     Object pValueArray[]) {
	// A null value array counts as zero values, so nothing is set.
	if (pValueArray == null) {
	    pValueArray = new Object[0];
	}
	int realntok = pItemIdArray.length;
	// The count is the shorter of the two arrays: 3 ids with 2 values sets only the first two
	// pairs, and the third id is never read.
	if (pValueArray.length<realntok) realntok = pValueArray.length;
	int[] tmpid = new int[realntok];
	for (int i=0;i<realntok;i++) {
	    tmpid[i] = pItemIdArray[i].intValue();
	}
	// The full value array is passed; the native side is told to use only realntok entries.
	return new EvmStatus(nItemSet(aEvent, realntok, tmpid, 
				      pValueArray));
    }

    /**
     * Matches this event's name against pPattern natively; the pattern syntax is defined by the
     * native library.
     */
    public boolean nameMatch(String pPattern) {
	return nNameMatch(aEvent, pPattern);
    }

    /**
     * Static variant that matches a plain name string, with no event needed.
     */
    public static boolean nameMatchStr(String pName,
				       String pPattern) {
	return nNameMatchStr(pName, pPattern);
    }

    // Package scoped methods:

    long structValue() {
	// Exposes the raw handle to package classes that pass it to their own native calls; the caller
	// must not destroy it.
	return aEvent;
    }

    // Private methods:

    private static void orderItemIdArray(EvmItemId pItemIds[]) {
	// In-place insertion sort by int value, e.g. ids 5,2,9 become 2,5,9; arrays of length 0 or 1
	// are left unchanged.
	int i = 0, j = 0, size = pItemIds.length;
	if (size > 0) {
	    for (i = 1; i < size; i++) {
		int key = pItemIds[i].intValue();
		j = i;
		// Swaps the key leftward while the neighbour is larger; stopping on equal keys keeps the
		// sort stable.
		while ((j > 0) && (key < pItemIds[j - 1].intValue())) {
		    EvmItemId tmp = pItemIds[j - 1];
		    pItemIds[j - 1] = pItemIds[j];
		    pItemIds[j] = tmp;
		    j--;
		}
	    }
	}
    }

    /**
     * Same insertion sort for strings, ordered by String.compareTo, so it is case-sensitive: "B"
     * sorts before "a".
     */
    private static void orderStringArray(String pStrings[]) {
	int i = 0, j = 0, size = pStrings.length;
	if (size > 0) {
	    for (i = 1; i < size; i++) {
		String key = pStrings[i];
		j = i;
		// A null element would throw here; varListGet results are passed in directly.
		while ((j > 0) && (key.compareTo(pStrings[j - 1]) < 0)) {
		    String tmp = pStrings[j - 1];
		    pStrings[j - 1] = pStrings[j];
		    pStrings[j] = tmp;
		    j--;
		}
	    }
	}
    }


    //--------------------------------------------------------------
    // API conforming (public) methods:
    //--------------------------------------------------------------


    public EvmStatus post() {
	// The first no-argument post creates one static connection that every later no-argument post,
	// from any event, reuses.
	if (aConn == null) {
	    aConn = new EvmConn();
	}
	return post(aConn);
    }

    /**
     * Posts over the given connection, using its native handle.
     */
    public EvmStatus post(EvmConn pConn) {
	return new EvmStatus(nPost(aEvent, pConn.structValue()));
    }

    /**
     * Returns the event built by the native reader for the input file's handle.
     */
    public static EvmEvent read(EvmInputFile pInputFile) {
	return nRead(pInputFile.structValue());
    }

    /**
     * Builds the same bracketed form that fromString parses. When NoEvmSpecificVars is true, only
     * items listed in aPostOnly and non-opaque variables are written.
     */
    public String toString(boolean NoEvmSpecificVars) {
	EvmItemId tmpitemid[] = itemListGet();
	String tmpvarname[] = varListGet();
	String postpad;
	String wholestr;
	String newevent = "", newevartype = "";
	EvmVar evmvar;
	Object itemval;
	int i;

	postpad = "\n";

	// NAME is always written first, whatever the flag, and is skipped in the item loop below.
	Object itemname = itemGet(Evm.ITEM_NAME);
	wholestr = "EVENT {" + postpad + "  NAME \"" + itemname +"\" ";
	StringBuffer tmpstr = new StringBuffer(wholestr);

	for (i=0;i<tmpitemid.length;i++) {
	    // itemsets
	    if (tmpitemid[i].equals(Evm.ITEM_NAME) == false) {
		if (NoEvmSpecificVars == false ||
		    aPostOnly.containsKey(tmpitemid[i].toString())) {
		    // The item keyword is the id name without its EvmITEM_ prefix, e.g. EvmITEM_PRIORITY
		    // prints as PRIORITY.
		    newevent = tmpitemid[i].toString().
			substring("EvmITEM_".length());
		    tmpstr.append(postpad + "  " + newevent + " ");
		    itemval = itemGet(tmpitemid[i]);
		    // Format items are quoted because their text may contain spaces.
		    if (tmpitemid[i].equals(Evm.ITEM_FORMAT)) {
			tmpstr.append("\"" + itemval +"\" ");
		    }
		    else
			if (tmpitemid[i].equals(Evm.ITEM_TIMESTAMP)
			    || tmpitemid[i].equals(Evm.ITEM_LAST_TIMESTAMP)) {
			    // The double quotes in the pattern are not pattern letters, so SimpleDateFormat
			    // prints them literally and the date comes out already quoted.
			    DateFormat df
				= new SimpleDateFormat("\"dd-MMM-yyyy HH:mm:ss\" ");
			    df.setTimeZone(TimeZone.getDefault());
			    // The stored value is in seconds, cast from Integer; multiplying by 1000 gives
			    // Date its milliseconds, so 0 prints as "01-Jan-1970 00:00:00" in UTC.
			    long tmplong2 = ((Integer)itemval).intValue();
			    tmplong2 = tmplong2 * 1000;
			    Date sysdate = new Date(tmplong2);
			    tmpstr.append(df.format(sysdate));
			}
			else
			    if (tmpitemid[i].equals(Evm.ITEM_HOST_IP)
				|| tmpitemid[i].equals(Evm.ITEM_CLUSTER_IP)){
				// Splits the 32-bit value into four bytes and prints the lowest byte first:
				// 16777343 gives 127, 0, 0 and 1, shown as 127.0.0.1.
				int ppb1, ppb2, ppb3, ppb4;
				long peritem = ((Integer)itemval).intValue();
				ppb4 = (int)((peritem)%(256));
				ppb3 = (int)(((peritem)>>8)%(256));
				ppb2 = (int)(((peritem)>>16)%(256));
				ppb1 = (int)(((peritem)>>24)%(256));
				// The int is sign-extended into a long, so % can yield negatives; adding 256
				// corrects them, e.g. -1 prints as 255.255.255.255.
				if (ppb4<0) ppb4=ppb4+256;
				if (ppb3<0) ppb3=ppb3+256;
				if (ppb2<0) ppb2=ppb2+256;
				if (ppb1<0) ppb1=ppb1+256;
				tmpstr.append(ppb4+"."+ppb3+"."+ppb2+"."+ppb1+" ");
			    }
			    else
				tmpstr.append(itemval + " ");
		}
	    } // if ...
	}
	// Each variable is written as a nested VAR block with NAME, TYPE and VALUE lines.
	for (i=0;i<tmpvarname.length;i++) {
	    evmvar = varGet(tmpvarname[i]);
	    EvmEnum ee = evmvar.type();
	    // The type keyword drops the EvmTYPE_ prefix, matching the prefix that fromString adds
	    // back.
	    newevartype = ee.toString().substring("EvmTYPE_".length());
	    if (NoEvmSpecificVars == false || ee.equals(Evm.TYPE_OPAQUE)
		== false) {
		tmpstr.append(postpad+"  VAR {"+postpad+"    NAME "+
			      "\"" + evmvar.name() +"\" "+postpad+"    TYPE " 
			      + newevartype + " " );
		// Only string values are quoted; numbers and other types print through their own toString.
		if (ee.equals(Evm.TYPE_STRING)) {
		    tmpstr.append(postpad+"    VALUE \"" + evmvar.value() + "\" ");
		}
		else {
		    // Opaque data is not written out; only its byte count is shown, so this text cannot
		    // rebuild opaque variables.
		    if (ee.equals(Evm.TYPE_OPAQUE)) {
			tmpstr.append(postpad+"    VALUE [ OPAQUE VALUE: " 
				      + ((EvmOpaque)evmvar.value()).
				      size() + " bytes]");
		    }
		    else {
			tmpstr.append(postpad+"    VALUE " + evmvar.value() + " ");
		    }
		}
		tmpstr.append(postpad + "  } ");
	    }
	}
	tmpstr.append(postpad + "}");
	return tmpstr.toString();
    }

    /**
     * Writes the event to the output file's native handle and wraps the returned status.
     */
    public EvmStatus write(EvmOutputFile pOutFile) {
	return new EvmStatus(nWrite(aEvent, pOutFile.structValue()));
    }

    /**
     * Asks the native library to check the event and wraps the returned status.
     */
    public EvmStatus validate() {
	return new EvmStatus(nValidate(aEvent));
    }

    /**
     * Returns the whole variable, with name, type and value, as built by the native side.
     */
    public EvmVar varGet(String pName) {
	return nVarGet(aEvent, pName);
    }
 
    public EvmVarType varGetType(String pVarName) {
	return nVarGetType(aEvent, pVarName);
    }

    /**
     * Each typed getter reads the named variable straight from the native event; type checking and
     * missing-name handling happen on the native side.
     */
    public boolean varGetBoolean(String pName) {
	return nVarGetBoolean(aEvent, pName);
    }
    
    public char varGetChar(String pName) {
	return nVarGetChar(aEvent, pName);
    }

    public short varGetInt16(String pName) {
	return nVarGetInt16(aEvent, pName);
    }

    public int varGetInt32(String pName) {
	return nVarGetInt32(aEvent, pName);
    }

    public long varGetInt64(String pName) {
	return nVarGetInt64(aEvent, pName);
    }

    /**
     * Java has no unsigned integer types, so the unsigned getters and setters use the signed Java
     * type of the same width.
     */
    public byte varGetUint8(String pName) {
	return nVarGetUint8(aEvent, pName);
    }

    public short varGetUint16(String pName) {
	return nVarGetUint16(aEvent, pName);
    }

    public int varGetUint32(String pName) {
	return nVarGetUint32(aEvent, pName);
    }

    public long varGetUint64(String pName) {
	return nVarGetUint64(aEvent, pName);
    }

    public float varGetFloat(String pName) {
	return nVarGetFloat(aEvent, pName);
    }
    
    public double varGetDouble(String pName) {
	return nVarGetDouble(aEvent, pName);
    }

    public String varGetString(String pName) {
	return nVarGetString(aEvent, pName);
    }

    public int varGetStringMsgId(String pName) {
	return nVarGetStringMsgId(aEvent, pName);
    }
 
    /**
     * The names come back in native order; equals sorts them before comparing.
     */
    public String[] varListGet() {
	return nVarListGet(aEvent);
    }

    /**
     * Copies the whole variable, given by its native handle, into this event.
     */
    public EvmStatus varSet(EvmVar pVar) {
	return new EvmStatus(nVarSet(aEvent, pVar.structValue()));
    }

    /**
     * The EvmBool is unwrapped to a Java boolean before the native call.
     */
    public EvmStatus varSetBoolean(EvmVar pVar, EvmBool pValue) {
	return new EvmStatus(nVarSetBoolean(aEvent, pVar.structValue(), 
					    pValue.booleanValue()));
    }

    public EvmStatus varSetChar(EvmVar pVar, char pValue) {
	return new EvmStatus(nVarSetChar(aEvent, pVar.structValue(),
					 pValue));
    }

    public EvmStatus varSetInt16(EvmVar pVar, short pValue) {
	return new EvmStatus(nVarSetInt16(aEvent, pVar.structValue(), 
					  pValue));
    }

    public EvmStatus varSetInt32(EvmVar pVar, int pValue) {
	return new EvmStatus(nVarSetInt32(aEvent, pVar.structValue(),
					  pValue));
    }

    public EvmStatus varSetInt64(EvmVar pVar, long pValue) {
	return new EvmStatus(nVarSetInt64(aEvent, pVar.structValue(), 
					  pValue));
    }

    public EvmStatus varSetUint8(EvmVar pVar, byte pValue) {
	return new EvmStatus(nVarSetUint8(aEvent, pVar.structValue(),
					  pValue));
    }

    public EvmStatus varSetUint16(EvmVar pVar, short pValue) {
	return new EvmStatus(nVarSetUint16(aEvent, pVar.structValue(), 
					   pValue));
    }

    public EvmStatus varSetUint32(EvmVar pVar, int pValue) {
	return new EvmStatus(nVarSetUint32(aEvent, pVar.structValue(),
					   pValue));
    }

    public EvmStatus varSetUint64(EvmVar pVar, long pValue) {
	return new EvmStatus(nVarSetUint64(aEvent, pVar.structValue(), 
					   pValue));
    }

    public EvmStatus varSetFloat(EvmVar pVar, float pValue) {
	return new EvmStatus(nVarSetFloat(aEvent, pVar.structValue(),
					  pValue));
    }

    public EvmStatus varSetDouble(EvmVar pVar, double pValue) {
	return new EvmStatus(nVarSetDouble(aEvent, pVar.structValue(),
					   pValue));
    }

    public EvmStatus varSetString(EvmVar pVar, String pValue) {
	return new EvmStatus(nVarSetString(aEvent, pVar.structValue(),
					   pValue));
    }

    /**
     * Sets a string together with a message id, the same pairing that fromString reads from msgid.
     */
    public EvmStatus varSetStringI18n(EvmVar pVar,
				      String pValue, 
				      int pMsgId) {
	return new EvmStatus(nVarSetStringI18n(aEvent, pVar.structValue(),
					       pValue, pMsgId));
    }


    //--------------------------------------------------------------
    // Fields:
    //--------------------------------------------------------------

    protected long aEvent = 0;
    /**
     * Static, so it is shared by every event; it is created on the first no-argument post.
     */
    protected static EvmConn aConn = null;
    /**
     * Handle of the source event, set only by the copy constructor; zero otherwise.
     */
    private long aDupFrom = 0;

    /**
     * Set of item id names that toString(true) still writes; only the keys matter.
     */
    private static Hashtable aPostOnly = new Hashtable();
    static {
	EvmItemId tmpitemid[] = { Evm.ITEM_PRIORITY,
				  Evm.ITEM_FORMAT,
				  Evm.ITEM_REF,
				  Evm.ITEM_I18N_CATALOG,
				  Evm.ITEM_I18N_SET_ID,
				  Evm.ITEM_I18N_MSG_ID,
				  Evm.ITEM_CLUSTER_EVENT,
				  Evm.ITEM_VAR
	};
	// Hashtable rejects null values, so one shared Boolean serves as a placeholder for every key.
	Boolean dummy = new Boolean(true);
	for (int i=0;i<tmpitemid.length;i++) {
	    aPostOnly.
		put(tmpitemid[i].toString(), dummy);
	}
    } // static initialization

    //--------------------------------------------------------------
    // Shutdown:
    //--------------------------------------------------------------
    protected void finalize() throws Throwable {
	// Releases the native event when the wrapper is collected; any handle adopted through the
	// package constructor is released here too.
	nDestroy(aEvent);
	super.finalize();
    }
}
