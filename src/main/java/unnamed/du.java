package unnamed;

/**
 * Gson's reflection support helper, as ObjectWrapper's constructor role reads it.
 */
public abstract class du {
}
