/*
 * Immutable value record that holds a resume result with up to four optional cancellation details,
 * each a public final field set once by the full constructor. equals, hashCode and toString walk
 * the same five fields in the same order, so a new field has to be added to all three. The short
 * constructor fills only result and handler.
 */
package unnamed;

public final class CompletedContinuation {
    public final Object result;
    public final CancelHandler cancelHandler;
    public final CancelCallback onCancellation;
    public final Object idempotentResume;
    public final Throwable cancelCause;

    /**
     * The last three fields are always null here, and the handler is dropped whenever bit 2 of
     * flags is set: flags 2 or 6 give a null cancelHandler, while flags 0 or 1 keep it.
     */
    public CompletedContinuation(Object result, CancelHandler cancelHandler, int flags) {
        this(result, (flags & 2) != 0 ? null : cancelHandler, null, null, null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompletedContinuation)) {
            return false;
        }
        CompletedContinuation completedContinuation = (CompletedContinuation) obj;
        if (!ValueEquality.areEqual(this.result, completedContinuation.result)) {
            return false;
        }
        if (!ValueEquality.areEqual(this.cancelHandler, completedContinuation.cancelHandler)) {
            return false;
        }
        if (!ValueEquality.areEqual(this.onCancellation, completedContinuation.onCancellation)) {
            return false;
        }
        if (!ValueEquality.areEqual(this.idempotentResume, completedContinuation.idempotentResume)) {
            return false;
        }
        return ValueEquality.areEqual(this.cancelCause, completedContinuation.cancelCause);
    }

    @Override
    public final int hashCode() {
        Object result = this.result;
        int resultHash = (result == null ? 0 : result.hashCode()) * 31;
        CancelHandler cancelHandler = this.cancelHandler;
        int withHandler = (resultHash + (cancelHandler == null ? 0 : cancelHandler.hashCode())) * 31;
        CancelCallback cancelCallback = this.onCancellation;
        int withCallback = (withHandler + (cancelCallback == null ? 0 : cancelCallback.hashCode())) * 31;
        Object idempotentResume = this.idempotentResume;
        int withResume = (withCallback + (idempotentResume == null ? 0 : idempotentResume.hashCode())) * 31;
        Throwable cancelCause = this.cancelCause;
        return withResume + (cancelCause != null ? cancelCause.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ")";
    }

    public CompletedContinuation(Object result, CancelHandler cancelHandler, CancelCallback cancelCallback, Object idempotentResume, Throwable cancelCause) {
        this.result = result;
        this.cancelHandler = cancelHandler;
        this.onCancellation = cancelCallback;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }
}
