package unnamed;

import com.bumptech.glide.util.pool.FactoryPools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * kind 20: the pool factory of SHA-256 digest holders for safe cache keys; kind 25: the record added per state
 * animator.
 */
public class ObfuscatedGroupAdapter implements FactoryPools.Factory {
    public final int kind;

    public ObfuscatedGroupAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object create() {
        try {
            return new DigestHolder(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
