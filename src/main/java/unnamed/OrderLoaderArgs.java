package unnamed;

/**
 * What an ObjectWrapper builds an OrderLoader from.
 */
public final class OrderLoaderArgs {
    public Object firstSource;
    public Object secondSource;
    public Object thirdSource;
    public Object fourthSource;
    public Object firstMapper;
    public Object secondMapper;
    public Object orderManager;
}
