/*
 * Holds a reading position as a spine index and a scroll fraction. The two-argument and
 * no-argument constructors build it directly. The mask constructor, used by ProgressSerializer,
 * substitutes 0 and 0.0f for elements that were absent.
 */
package app.model;

import kotlinx.serialization.encoding.Decoder;

import com.calveto.ereader.data.Progress$Companion;

public final class Progress {
    public static final Progress$Companion Companion = new Progress$Companion();
    public final int spineIndex;
    public final float scrollPct;

    public Progress(int spineIndex, float scrollPct) {
        this.spineIndex = spineIndex;
        this.scrollPct = scrollPct;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Progress)) {
            return false;
        }
        Progress progress = (Progress) object;
        if (this.spineIndex != progress.spineIndex) {
            return false;
        }
        // Unlike ==, Float.compare treats NaN as equal to NaN but treats 0.0f and -0.0f as
        // different.
        return Float.compare(this.scrollPct, progress.scrollPct) == 0;
    }

    public final int hashCode() {
        int hash = Integer.hashCode(this.spineIndex) * 31;
        return Float.hashCode(this.scrollPct) + hash;
    }

    public final String toString() {
        return "Progress(spineIndex=" + this.spineIndex + ", scrollPct=" + this.scrollPct + ")";
    }

    /**
     * Bit 1 marks spineIndex as present and bit 2 marks scrollPct. Mask 2 gives spineIndex 0 with
     * the given scrollPct.
     */
    public Progress(int mask, int spineIndex, float scrollPct) {
        this.spineIndex = (mask & 1) == 0 ? 0 : spineIndex;
        if ((mask & 2) == 0) {
            this.scrollPct = 0.0f;
        } else {
            this.scrollPct = scrollPct;
        }
    }

    public Progress() {
        this(0, 0.0f);
    }
}
