package app.text;

import java.util.Iterator;
import l7.p_2;

/**
 * Each iterator() call creates a new SplitIterator, so the sequence can be walked more than once.
 */
public final class SplitSequence implements t7.d_2 {
    public final CharSequence input;
    public final p_2 nextFunction;

    public SplitSequence(CharSequence input, p_2 nextFunction) {
        m7.i.e(input, "input");
        this.input = input;
        this.nextFunction = nextFunction;
    }

    @Override
    public final Iterator iterator() {
        return new SplitIterator(this);
    }
}
