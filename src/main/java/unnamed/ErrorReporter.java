package unnamed;

/**
 * The Alipay SDK's context of one payment as its H5 page uses it: that payment's log.
 */
public class ErrorReporter {
    public final ErrorDetails details = new ErrorDetails();
}
