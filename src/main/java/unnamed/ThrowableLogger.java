package unnamed;

/**
 * The library copies' throwable log (Alipay SDK internals): prints the throwable's stack trace.
 */
public class ThrowableLogger {
    public static void log(Throwable t) {
        if (t != null) t.printStackTrace();
    }
}
