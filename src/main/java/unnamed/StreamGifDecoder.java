/*
 * Decodes GIF data that arrives as an InputStream by reading the whole stream into memory and
 * passing the bytes, wrapped in a ByteBuffer, to the buffer-based GIF decoder. handles first
 * checks that animation is not disabled in the options, then sniffs the stream header with the
 * registered parsers and the array pool, and accepts only streams identified as GIF. decode
 * returns null when reading the stream fails.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class StreamGifDecoder implements ResourceDecoder {
    public final BufferGifDecoder bufferPool;
    public final ArrayPool arrayPool;
    public final ArrayList parsers;

    public StreamGifDecoder(ArrayList parsers, BufferGifDecoder gifDecoder, SizedByteArrayPool pool) {
        this.parsers = parsers;
        this.bufferPool = gifDecoder;
        this.arrayPool = pool;
    }

    @Override // unnamed.ResourceDecoder
    public final Resource decode(Object source, int width, int height, Options options) {
        byte[] data;
        InputStream inputStream = (InputStream) source;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        try {
            // Reads in 16 KB chunks, so a 40,000-byte stream takes three reads (16384, 16384 and
            // 7232 bytes) before read returns -1.
            byte[] buffer = new byte[16384];
            while (true) {
                int read = inputStream.read(buffer);
                if (read != -1) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    byteArrayOutputStream.flush();
                    data = byteArrayOutputStream.toByteArray();
                    break;
                }
            }
        } catch (IOException e) {
            // Level 5 is Log.WARN; the error is logged only when warnings are enabled for this
            // tag, but in every case data becomes null, so decode returns null instead of
            // throwing.
            if (Log.isLoggable("StreamGifDecoder", 5)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
                data = null;
            } else {
                data = null;
            }
        }
        if (data == null) {
            return null;
        }
        return this.bufferPool.decode(ByteBuffer.wrap(data), width, height, options);
    }

    @Override // unnamed.ResourceDecoder
    public final boolean handles(Object source, Options options) {
        // The option is checked first, and because && short-circuits, streams with animation
        // disabled are never read for their header; other image types such as PNG or JPEG are
        // rejected.
        return !((Boolean) options.get(GifDecodeOptions.DISABLE_ANIMATION)).booleanValue() && FontApplier.getType(this.parsers, (InputStream) source, this.arrayPool) == ImageHeaderParser.ImageType.GIF;
    }
}
