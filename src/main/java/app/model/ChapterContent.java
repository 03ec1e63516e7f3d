/*
 * Holds one fetched chapter body as an immutable value: its book id, spine position, title, HTML,
 * last-chapter flag and review URL. ChapterContentSerializer.deserialize builds it through a
 * presence bitmask. Every field has a default, so mask 0 still yields a complete object of zeros,
 * empty strings and false. equals compares all six fields in the same order that hashCode folds
 * them.
 */
package app.model;

import app.util.BooleanHasher;
import app.util.HashingHelper;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.encoding.Decoder;

import com.calveto.ereader.data.ChapterContent$Companion;

public final class ChapterContent {
    public static final ChapterContent$Companion Companion = new ChapterContent$Companion();
    public final int bookId;
    public final String html;
    public final boolean isLast;
    public final String reviewUrl;
    public final int spineIndex;
    public final String title;

    /**
     * Bits 1, 2, 4, 8, 0x10 and 0x20 mark bookId, spineIndex, title, html, isLast and reviewUrl,
     * in that order. With mask 0x0B (1+2+8) the object keeps bookId, spineIndex and html, while
     * title and reviewUrl become "" and isLast becomes false.
     */
    public ChapterContent(int mask, int bookId, int spineIndex, String title, String html, String reviewUrl, boolean isLast) {
        if ((mask & 1) == 0) {
            this.bookId = 0;
        } else {
            this.bookId = bookId;
        }
        if ((mask & 2) == 0) {
            this.spineIndex = 0;
        } else {
            this.spineIndex = spineIndex;
        }
        if ((mask & 4) == 0) {
            this.title = "";
        } else {
            this.title = title;
        }
        if ((mask & 8) == 0) {
            this.html = "";
        } else {
            this.html = html;
        }
        if ((mask & 0x10) == 0) {
            this.isLast = false;
        } else {
            this.isLast = isLast;
        }
        if ((mask & 0x20) == 0) {
            this.reviewUrl = "";
        } else {
            this.reviewUrl = reviewUrl;
        }
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ChapterContent)) {
            return false;
        }
        ChapterContent chapterContent = (ChapterContent) object;
        if (this.bookId != chapterContent.bookId) {
            return false;
        }
        if (this.spineIndex != chapterContent.spineIndex) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, chapterContent.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.html, chapterContent.html)) {
            return false;
        }
        if (this.isLast != chapterContent.isLast) {
            return false;
        }
        if (!Intrinsics.areEqual(this.reviewUrl, chapterContent.reviewUrl)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds bookId, spineIndex, title, html and isLast step by step with multiplier 31, then
        // adds reviewUrl's hash, so that equal objects hash alike.
        return this.reviewUrl.hashCode() + BooleanHasher.combineBoolean(HashingHelper.combineString(HashingHelper.combineString(HashingHelper.combineInt(this.spineIndex, Integer.hashCode(this.bookId) * 31, 31), 31, this.title), 31, this.html), 31, this.isLast);
    }

    public final String toString() {
        return "ChapterContent(bookId=" + this.bookId + ", spineIndex=" + this.spineIndex + ", title=" + this.title + ", html=" + this.html + ", isLast=" + this.isLast + ", reviewUrl=" + this.reviewUrl + ")";
    }
}
