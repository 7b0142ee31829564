/*
 * A base class that keeps subscribers in a copy-on-write list and passes the subclass's getType
 * string to each of them on notifyChange.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public abstract class ChangeNotifier {
    /**
     * Because the list is copy-on-write, a subscriber added during a notification does not break
     * the loop, and it is not called in that pass.
     */
    public final List<Consumer<String>> subscribers = new CopyOnWriteArrayList<>();

    public void subscribe(Consumer<String> subscriber) {
        subscribers.add(subscriber);
    }

    /**
     * Hands {@link #getType()} to every subscriber, in subscription order.
     */
    public void notifyChange() {
        for (Consumer<String> subscriber : subscribers) {
            subscriber.accept(getType());
        }
    }

    public abstract String getType();
}
