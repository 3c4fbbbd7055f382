package unnamed;

/**
 * Reads values and byte runs; reads throw ReaderException, skip does not.
 */
public interface ByteDataInput {
    short readShort() throws ReaderException;

    int readInt() throws ReaderException;

    int read2(byte[] buffer, int count) throws ReaderException;

    long skip(long count);
}
