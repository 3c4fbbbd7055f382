package unnamed;

import java.util.Iterator;

public final class TextIterable implements IteratorProvider {
    public final CharSequence text;
    public final Delimiter splitter;

    public TextIterable(CharSequence text, Delimiter splitter) {
        // Null text fails here with a NullPointerException rather than later, during iteration.
        text.getClass();
        this.text = text;
        this.splitter = splitter;
    }

    @Override
    public final Iterator iterator() {
        return new SplitIterator(this);
    }
}
