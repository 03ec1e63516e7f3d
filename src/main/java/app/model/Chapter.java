/*
 * Holds one chapter entry (index, title and word count) as an immutable value that
 * ChapterSerializer.deserialize builds from a presence bitmask. Index is required. A missing title
 * or word count falls back to "" and 0, the same defaults ChapterSerializer skips when writing, so
 * those values round-trip. equals, hashCode and toString all cover the same three fields.
 */
package app.model;

import app.util.HashingHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.internal.PluginExceptionsKt;

import com.calveto.ereader.data.Chapter$Companion;

public final class Chapter {
    public static final Chapter$Companion Companion = new Chapter$Companion();
    public final int index;
    public final String title;
    public final int wordCount;

    /**
     * Bit 1 of mask marks index as present, bit 2 title and bit 4 word count. For example, mask 5
     * keeps index and wordCount and sets title to "".
     */
    public Chapter(int mask, int index, int wordCount, String title) {
        if (1 != (mask & 1)) {
            PluginExceptionsKt.throwMissingFieldException(mask, 1, ChapterSerializer.descriptor);
            throw null;
        }
        this.index = index;
        if ((mask & 2) == 0) {
            this.title = "";
        } else {
            this.title = title;
        }
        if ((mask & 4) == 0) {
            this.wordCount = 0;
        } else {
            this.wordCount = wordCount;
        }
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Chapter)) {
            return false;
        }
        Chapter chapter = (Chapter) object;
        if (this.index != chapter.index) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, chapter.title)) {
            return false;
        }
        return this.wordCount == chapter.wordCount;
    }

    public final int hashCode() {
        return Integer.hashCode(this.wordCount) + HashingHelper.combineString(Integer.hashCode(this.index) * 31, 31, this.title);
    }

    public final String toString() {
        return new StringBuilder("Chapter(index=").append(this.index).append(", title=").append(this.title)
                .append(", wordCount=").append(this.wordCount).append(")").toString();
    }
}
