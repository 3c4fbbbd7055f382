package unnamed;

/**
 * One registered decoder's data and resource classes (Glide's ResourceDecoderRegistry.Entry).
 */
public class DecoderEntry {
    public Class dataClass;
    public Class resourceClass;
}
