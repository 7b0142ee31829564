/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package unnamed;

public class FriendException extends RuntimeException {

    public FriendException(String message) {
        super(message);
    }
}
