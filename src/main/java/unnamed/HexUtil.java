package unnamed;

/**
 * Glide's SHA-256 key hex table and the shared 64-char buffer (locked while filled).
 */
public final class HexUtil {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    public static final char[] HEX_BUFFER = new char[64];
}
