package unnamed;

import java.security.MessageDigest;

/**
 * A pooled message digest used to hash cache keys (Glide's SafeKeyGenerator.PoolableDigestContainer).
 */
public class DigestHolder {
    public final MessageDigest digest;

    public DigestHolder(MessageDigest digest) {
        this.digest = digest;
    }
}
