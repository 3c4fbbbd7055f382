package unnamed;

/**
 * An unchecked exception carrying only a message.
 */
public class MessageException extends RuntimeException {
    public MessageException(String message) {
        super(message);
    }
}
