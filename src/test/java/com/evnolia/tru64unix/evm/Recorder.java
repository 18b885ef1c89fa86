package com.evnolia.tru64unix.evm;

import java.util.ArrayList;
import java.util.List;

/** A callback that keeps what it was handed, for the tests. */
class Recorder extends EvmCallback {

    final List<EvmCallbackData> aData = new ArrayList<EvmCallbackData>();

    public boolean invoke(EvmConn aConn, Object aArg, EvmCallbackData aData) {
	this.aData.add(aData);
	return true;
    }

    /** Dispatch until a callback of the reason comes, and answer it. */
    EvmCallbackData await(EvmConn aConn, EvmCallbackReason aReason) {
	for (int i = 0; i < 50; i++) {
	    for (EvmCallbackData data : aData) {
		if (data.reason().equals(aReason)) {
		    aData.remove(data);
		    return data;
		}
	    }
	    aConn.waitForEvent(0, 100000000);
	    aConn.dispatch();
	}
	throw new AssertionError("no " + aReason);
    }
}
