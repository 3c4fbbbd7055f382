package unnamed;

public abstract class AbstractErrorReporter extends ThrowableLogger {
}
