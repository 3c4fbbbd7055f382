/*
 * Named option pairing a non-empty key with a value and an encoder; equality, hash and toString
 * depend on the key alone.
 */
package unnamed;

import android.text.TextUtils;

public final class Option {
    public static final DefaultCodec DEFAULT_CODEC = new DefaultCodec(6);
    public volatile byte[] keyBytes;
    public final String key;
    public final Object value;
    public final Encoder callback;

    public Option(String key, Object value, Encoder callback) {
        if (TextUtils.isEmpty(key)) {
            ThrowHelper.throwIllegalArgument("Must not be null or empty");
            // throwIllegalArgument always throws, so this statement is never reached.
            throw null;
        }
        this.key = key;
        this.value = value;
        this.callback = callback;
    }

    /**
     * Note the argument order, value then key; every option made here shares DEFAULT_CODEC.
     */
    public static Option of(Object value, String key) {
        return new Option(key, value, DEFAULT_CODEC);
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof Option) {
            // Options with equal keys but different values compare equal.
            return this.key.equals(((Option) other).key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Option{key='");
        return EditTextUtils.joinWithSuffix(this.key, "'}", sb);
    }
}
