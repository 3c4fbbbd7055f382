package unnamed;

import java.io.IOException;

public interface ResourceDecoder {
	Resource decode(Object source, int width, int height, DecodeOptions options) throws IOException;

	boolean handles(Object source, DecodeOptions options);
}
