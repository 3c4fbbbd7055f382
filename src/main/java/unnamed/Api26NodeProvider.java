package unnamed;

/**
 * The node provider used on API 26 and up.
 */
public class Api26NodeProvider extends LegacyNodeProvider {
    public Api26NodeProvider(ObjectWrapper compat) {
        super(compat);
    }
}
