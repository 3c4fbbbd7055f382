/*
 * Serializable holder for a compiled regular expression. On write, a PatternProxy carrying the
 * pattern's source and flags is serialized in place of this object. Reading this class directly is
 * refused, so deserialization has to go through the proxy.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.regex.Pattern;

public final class SerializablePattern implements Serializable {
    public final Pattern pattern;

    private final void readObject(ObjectInputStream objectInputStream) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization is supported via proxy only");
    }

    private final Object writeReplace() {
        Pattern pattern = this.pattern;
        String pattern2 = pattern.pattern();
        // getClass() serves as a null check and throws NullPointerException if pattern() returned
        // null.
        pattern2.getClass();
        return new PatternProxy(pattern2, pattern.flags());
    }

    @Override
    public final String toString() {
        String pattern = this.pattern.toString();
        pattern.getClass();
        return pattern;
    }

    /**
     * Compiles with no flags; invalid syntax throws PatternSyntaxException.
     */
    public SerializablePattern(String pattern) {
        Pattern compile = Pattern.compile(pattern);
        compile.getClass();
        this.pattern = compile;
    }

    public SerializablePattern(Pattern pattern) {
        this.pattern = pattern;
    }
}
