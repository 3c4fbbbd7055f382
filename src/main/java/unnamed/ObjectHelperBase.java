/*
 * Abstract BaseQueue subtype that adds no members of its own.
 */
package unnamed;

public abstract class ObjectHelperBase extends BaseQueue {}
