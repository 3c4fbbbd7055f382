/*
 * Serializable mutable millisecond value that prints as its plain number.
 */
package unnamed;

import java.io.Serializable;

public final class TimestampHolder implements Serializable {
    public long timeInMillis;

    @Override
    public final String toString() {
        return String.valueOf(this.timeInMillis);
    }
}
