/*
 * Moves bytes between files, streams and byte buffers: mapFile maps a whole file read-only,
 * readToBuffer drains a stream into a direct buffer positioned at zero, and writeToFile writes a
 * buffer from its start and syncs the file. readToBuffer reuses one 16 KiB scratch array across
 * calls through bufferCache.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ByteBuffers {
    // Reusable read buffer shared between calls.
    public static final AtomicReference bufferCache = new AtomicReference();

    public static MappedByteBuffer mapFile(File file) throws IOException {
        FileChannel channel = null;
        RandomAccessFile randomAccessFile = null;
        try {
            long length = file.length();
            // Mapped buffers are int-indexed, so larger files are refused; empty or missing files
            // report length zero and are refused too.
            if (length > 2147483647L) {
                throw new IOException("File too large to map into memory");
            }
            if (length == 0L) {
                throw new IOException("File unsuitable for memory mapping");
            }
            randomAccessFile = new RandomAccessFile(file, "r");
            channel = randomAccessFile.getChannel();
            // The mapping stays usable after the channel and file are closed in the finally block.
            return channel.map(FileChannel.MapMode.READ_ONLY, 0L, length).load();
        } finally {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static ByteBuffer readToBuffer(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        // getAndSet(null) takes the array exclusively, so concurrent callers never share it; a
        // call that finds the cache empty allocates a fresh array.
        byte[] buffer = (byte[]) bufferCache.getAndSet(null);
        if (buffer == null) {
            buffer = new byte[16384];
        }
        while (true) {
            int read = inputStream.read(buffer);
            if (read >= 0) {
                byteArrayOutputStream.write(buffer, 0, read);
            } else {
                // The array returns to the cache only at end of stream; if read throws, it is
                // dropped.
                bufferCache.set(buffer);
                byte[] bytes = byteArrayOutputStream.toByteArray();
                return rewind(ByteBuffer.allocateDirect(bytes.length).put(bytes));
            }
        }
    }

    public static ByteBuffer rewind(ByteBuffer byteBuffer) {
        return (ByteBuffer) ((Buffer) byteBuffer).position(0);
    }

    public static void writeToFile(ByteBuffer byteBuffer, File file) throws IOException {
        // Position is reset first so the whole buffer up to its limit is written, wherever earlier
        // reads or writes left it.
        rewind(byteBuffer);
        FileChannel channel = null;
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            channel = randomAccessFile.getChannel();
            channel.write(byteBuffer);
            // force(false) flushes the written content to storage without requiring file metadata
            // updates.
            channel.force(false);
            channel.close();
            randomAccessFile.close();
        } finally {
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
