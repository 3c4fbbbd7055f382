package unnamed;

/**
 * Reads values and byte runs; reads throw UnexpectedEndException, skip does not.
 */
public interface ByteDataInput {
    short readShort() throws UnexpectedEndException;

    int readInt() throws UnexpectedEndException;

    int read(byte[] buffer, int count) throws UnexpectedEndException;

    long skip(long count);
}
