// Stand-in for the WMA API (JSR 120), which no registry serves: only the members the game calls.
package javax.wireless.messaging;

public interface Message {

    String getAddress();
}
