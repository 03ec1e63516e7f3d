/*
 * Splits a CharSequence into lines lazily, treating "\n", "\r" and "\r\n" each as one break.
 * hasNext scans ahead to the next break and caches where the line ends and how long the break is.
 * next returns that line and moves the search start past the break. The state field keeps repeated
 * hasNext calls from scanning again, and a separator length of -1 marks the last line.
 */
package app.text;

import java.util.Iterator;
import java.util.NoSuchElementException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class LineIterator implements Iterator, KMappedMarker {
    public final CharSequence input;
    public int nextItemEnd;
    public int nextSearchIndex;
    public int separatorLength;
    // 0 = not computed yet, 1 = next line ready, 2 = no more lines
    public int state;

    public LineIterator(CharSequence string) {
        Intrinsics.checkNotNullParameter(string, "string");
        this.input = string;
    }

    @Override
    public final boolean hasNext() {
        int i = this.state;
        if (i != 0) {
            return i == 1;
        }
        int separator = 2;
        // After the final line, separatorLength is -1, which ends the iteration for good.
        if (this.separatorLength < 0) {
            this.state = 2;
            return false;
        }
        CharSequence input = this.input;
        int length = input.length();
        int index = this.nextSearchIndex;
        int inputLength = input.length();
        while (true) {
            // When no break is found, the line runs to the end of the input and the separator
            // becomes -1. For example, "a\r\nb" yields "a" and then "b". Input "a\n" yields "a"
            // and then "", and empty input yields one "".
            if (index >= inputLength) {
                separator = -1;
                break;
            }
            char c = input.charAt(index);
            if (c != '\n' && c != '\r') {
                index++;
                continue;
            }
            // "\r\n" counts as one two-character separator
            if (c != '\r' || index + 1 >= input.length() || input.charAt(index + 1) != '\n') {
                separator = 1;
            }
            length = index;
            break;
        }
        this.state = 1;
        this.separatorLength = separator;
        this.nextItemEnd = length;
        return true;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            this.state = 0;
            int i = this.nextItemEnd;
            int start = this.nextSearchIndex;
            // Skips the break. At end of input this sets nextSearchIndex one below the length, but
            // it is never read again, because separatorLength is already negative.
            this.nextSearchIndex = this.separatorLength + i;
            return this.input.subSequence(start, i).toString();
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        // The iterator is read-only; remove always throws.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
