/*
 * Subscribes to events named under "example", then posts two events as text and prints each post
 * status and, when a delivery arrives, the delivered event's formatted text. Each post is followed
 * by one wait and one dispatch on the same subscriber.
 */
import com.evnolia.tru64unix.evm.Evm;
import com.evnolia.tru64unix.evm.EvmConnSubscriber;
import com.evnolia.tru64unix.evm.EvmExampleCallback;

/**
 * Posts two events to EVM and takes them back through a subscriber,
 * printing each delivered event's format().
 */
public class EvmExample {

    public static void main(String[] args) {
	EvmExampleCallback callback = new EvmExampleCallback();
	EvmConnSubscriber subscriber = new EvmConnSubscriber(callback, null);
	String[] events = {
	    "event { name example.disk var { name disk type string value \"dsk0\" } }",
	    "event { name example.login var { name user type string value \"root\" } }"
	};

	subscriber.subscribe("example");
	// This first wait and dispatch take the subscription's own completion callback, before
	// anything is posted.
	subscriber.waitForEvent(5);
	subscriber.dispatch();
	for (String event : events) {
	    System.out.println("post: " + Evm.postEvent(event));
	    // Clears the flag so that a completion left over from the previous dispatch is not read as
	    // this event's delivery.
	    callback.completed(false);
	    subscriber.waitForEvent(5);
	    subscriber.dispatch();
	    if (callback.completed()) {
		System.out.println("delivered: " + callback.data().event().format());
	    }
	}
    }
}
