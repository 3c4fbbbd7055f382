/*
 * Declares whether a property is declared const or lateinit.
 */
package unnamed;

public interface PropertyModifiers extends Declaration {

    /**
     * Returns whether this property is a `const val`.
     */
    boolean isConst();

    /**
     * Returns whether this property is `lateinit`.
     */
    boolean isLateinit();
}
