/*
 * Holds one book record as an immutable value filled from decoded input by kotlinx.serialization.
 * The constructor gets a mask in which each set bit marks a field that was read; id is required,
 * and every other field takes either the read value or a fixed default. Two queries derive access
 * state from the stored fields: isHistoryOnly from history and canOpen, and requiresPurchase from
 * access. equals, hashCode and toString all walk the 27 fields in constructor order, so adding or
 * removing a field means changing the constructor, those three methods and the serializers array
 * together.
 */
package app.model;

import app.util.BooleanHasher;
import app.util.HashingHelper;
import kotlin.LazyKt;
import kotlin.text.StringsKt;
import kotlinx.serialization.internal.PluginExceptionsKt;

import com.calveto.ereader.data.Book$Companion;
import java.util.List;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class Book {
    public static final Book$Companion Companion = new Book$Companion();
    /**
     * One lazily built serializer slot per constructor value after seen, 27 in all. Only slots 6
     * and 7, which line up with series and genres, are filled, each by a SerializerProvider with
     * its own index; the rest are null. PUBLICATION mode lets racing threads each run the
     * provider, but every caller sees the first value stored.
     */
    public static final Lazy[] serializers = new Lazy[]{null, null, null, null, null, null, LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new SerializerProvider(0)), LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new SerializerProvider(1)), null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null};
    /**
     * Null when absent from the input; requiresPurchase decides from this value alone.
     */
    public final String access;
    public final String author;
    public final boolean canOpen;
    public final String coverUrl;
    public final int id;
    public final boolean inSubscription;
    public final String lang;
    public final boolean offlineAllowed;
    public final boolean onSale;
    public final String priceText;
    public final double rating;
    public final int ratingCount;
    /**
     * Boxed, so an absent product id stays null instead of becoming 0.
     */
    public final Integer productId;
    public final String currency;
    public final List genres;
    public final String description;
    public final Double price;
    public final double progressPct;
    public final boolean purchasable;
    public final String playProductId;
    public final String title;
    public final int wordCount;
    public final String history;
    public final int chapterCount;
    public final int sampleCount;
    public final String shareUrl;
    public final List series;

    // Each bit of seen marks a field that was present in the decoded input; missing ones get defaults.
    public Book(int seen, int id, String title, String author, String lang, String coverUrl, String description, List series, List genres, int chapterCount, int wordCount, boolean inSubscription, Integer productId, String playProductId, String access, boolean canOpen, boolean offlineAllowed, int sampleCount, String shareUrl, double rating, int ratingCount, String history, boolean purchasable, Double price, String priceText, String currency, boolean onSale, double progressPct) {
        // Bit 1 is id, the only field with no default. If that bit is clear,
        // throwMissingFieldException throws a MissingFieldException that reports the missing
        // element names from the descriptor.
        if ((seen & 1) == 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, BookSerializer.descriptor);
            // Never reached, because the call above always throws.
            throw null;
        } else {
            this.id = id;
            // Each later bit doubles the one before, in constructor order: 2 title, 4 author, 8
            // lang, and so on up to 67108864 (2 to the 26th) for progressPct. For example, seen =
            // 3 keeps id and title from the input and gives author "", lang "hi", offlineAllowed
            // true and currency "INR".
            if ((seen & 2) == 0) {
                this.title = "";
            } else {
                this.title = title;
            }
            if ((seen & 4) == 0) {
                this.author = "";
            } else {
                this.author = author;
            }
            if ((seen & 8) == 0) {
                // lang and currency are the only string fields with a non-empty default; access
                // and priceText default to null, and the rest default to "".
                this.lang = "hi";
            } else {
                this.lang = lang;
            }
            if ((seen & 16) == 0) {
                this.coverUrl = "";
            } else {
                this.coverUrl = coverUrl;
            }
            if ((seen & 32) == 0) {
                this.description = "";
            } else {
                this.description = description;
            }
            if ((seen & 64) == 0) {
                // EmptyList.INSTANCE is Kotlin's shared immutable empty list, so an absent series
                // or genres field becomes an empty list rather than null.
                this.series = EmptyList.INSTANCE;
            } else {
                this.series = series;
            }
            if ((seen & 128) == 0) {
                this.genres = EmptyList.INSTANCE;
            } else {
                this.genres = genres;
            }
            if ((seen & 256) == 0) {
                this.chapterCount = 0;
            } else {
                this.chapterCount = chapterCount;
            }
            if ((seen & 512) == 0) {
                this.wordCount = 0;
            } else {
                this.wordCount = wordCount;
            }
            if ((seen & 1024) == 0) {
                this.inSubscription = false;
            } else {
                this.inSubscription = inSubscription;
            }
            if ((seen & 2048) == 0) {
                this.productId = null;
            } else {
                this.productId = productId;
            }
            if ((seen & 4096) == 0) {
                this.playProductId = "";
            } else {
                this.playProductId = playProductId;
            }
            if ((seen & 8192) == 0) {
                this.access = null;
            } else {
                this.access = access;
            }
            if ((seen & 16384) == 0) {
                this.canOpen = false;
            } else {
                this.canOpen = canOpen;
            }
            if ((32768 & seen) == 0) {
                // offlineAllowed is the only boolean here that defaults to true; inSubscription,
                // canOpen, purchasable and onSale default to false.
                this.offlineAllowed = true;
            } else {
                this.offlineAllowed = offlineAllowed;
            }
            if ((65536 & seen) == 0) {
                this.sampleCount = 0;
            } else {
                this.sampleCount = sampleCount;
            }
            if ((131072 & seen) == 0) {
                this.shareUrl = "";
            } else {
                this.shareUrl = shareUrl;
            }
            if ((262144 & seen) == 0) {
                this.rating = 0.0D;
            } else {
                this.rating = rating;
            }
            if ((524288 & seen) == 0) {
                this.ratingCount = 0;
            } else {
                this.ratingCount = ratingCount;
            }
            if ((1048576 & seen) == 0) {
                // An absent history becomes "", which isHistoryOnly treats as no history.
                this.history = "";
            } else {
                this.history = history;
            }
            if ((2097152 & seen) == 0) {
                this.purchasable = false;
            } else {
                this.purchasable = purchasable;
            }
            // price and priceText stay null when absent, while rating and progressPct fall back to
            // 0.0. Only the price fields can therefore tell a missing value from a zero.
            if ((4194304 & seen) == 0) {
                this.price = null;
            } else {
                this.price = price;
            }
            if ((8388608 & seen) == 0) {
                this.priceText = null;
            } else {
                this.priceText = priceText;
            }
            if ((16777216 & seen) == 0) {
                this.currency = "INR";
            } else {
                this.currency = currency;
            }
            if ((33554432 & seen) == 0) {
                this.onSale = false;
            } else {
                this.onSale = onSale;
            }
            if ((seen & 67108864) == 0) {
                this.progressPct = 0.0D;
            } else {
                this.progressPct = progressPct;
            }
        }
    }

    /**
     * True only when canOpen is false and StringsKt.isBlank returns false for history.
     */
    public final boolean isHistoryOnly() {
        // isBlank is also true for an empty or whitespace-only string, so such a history counts as
        // none and the result is false.
        return !StringsKt.isBlank(this.history) && !this.canOpen;
    }

    public final boolean requiresPurchase() {
        // A null access never requires purchase. Otherwise only "borrow" and "free" return false,
        // and any other string, including one not listed here, returns true.
        if (this.access != null) {
            return !Intrinsics.areEqual(this.access, "borrow") && !Intrinsics.areEqual(this.access, "free");
        } else {
            return false;
        }
    }

    @Override
    public final boolean equals(Object object) {
        boolean result = true;
        // The same instance is equal at once. Otherwise the other object must be a Book whose 27
        // fields all match.
        if (this != object) {
            if (object instanceof Book) {
                Book book = (Book) object;
                // Intrinsics.areEqual is a null-safe equals for object fields. Doubles go through
                // Double.compare, so two NaN values count as equal while 0.0 and -0.0 do not,
                // which agrees with Double.hashCode in hashCode.
                if ((this.id == book.id) && Intrinsics.areEqual(this.title, book.title) && Intrinsics.areEqual(this.author, book.author) && Intrinsics.areEqual(this.lang, book.lang) && Intrinsics.areEqual(this.coverUrl, book.coverUrl) && Intrinsics.areEqual(this.description, book.description) && Intrinsics.areEqual(this.series, book.series) && Intrinsics.areEqual(this.genres, book.genres) && this.chapterCount == book.chapterCount && this.wordCount == book.wordCount && this.inSubscription == book.inSubscription && Intrinsics.areEqual(this.productId, book.productId) && Intrinsics.areEqual(this.playProductId, book.playProductId) && Intrinsics.areEqual(this.access, book.access) && this.canOpen == book.canOpen && this.offlineAllowed == book.offlineAllowed && this.sampleCount == book.sampleCount && Intrinsics.areEqual(this.shareUrl, book.shareUrl) && Double.compare(this.rating, book.rating) == 0 && this.ratingCount == book.ratingCount && Intrinsics.areEqual(this.history, book.history) && this.purchasable == book.purchasable && Intrinsics.areEqual(this.price, book.price) && Intrinsics.areEqual(this.priceText, book.priceText) && Intrinsics.areEqual(this.currency, book.currency) && this.onSale == book.onSale && Double.compare(this.progressPct, book.progressPct) == 0) {
                    return true;
                }
            }
            return false;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order as equals, starting from id times 31. Some steps go
        // through the helper calls with 31 as the multiplier, and others are written inline as
        // (hash + fieldHash) * 31. Only fields that equals compares are used, so equal books hash
        // alike.
        int textHash = HashingHelper.combineString(HashingHelper.combineString(HashingHelper.combineString(HashingHelper.combineString(HashingHelper.combineString(Integer.hashCode(this.id) * 31, 31, this.title), 31, this.author), 31, this.lang), 31, this.coverUrl), 31, this.description);
        int seriesHash = (this.series.hashCode() + textHash) * 31;
        int genresHash = (this.genres.hashCode() + seriesHash) * 31;
        int chapterHash = HashingHelper.combineInt(this.chapterCount, genresHash, 31);
        int subscriptionHash = BooleanHasher.combineBoolean(HashingHelper.combineInt(this.wordCount, chapterHash, 31), 31, this.inSubscription);
        Integer productId = this.productId;
        // Nullable productId, access, price and priceText each contribute 0 when null.
        int playProductHash = HashingHelper.combineString((subscriptionHash + (productId == null ? 0 : productId.hashCode())) * 31, 31, this.playProductId);
        String access = this.access;
        int offlineHash = BooleanHasher.combineBoolean(BooleanHasher.combineBoolean((playProductHash + (access == null ? 0 : access.hashCode())) * 31, 31, this.canOpen), 31, this.offlineAllowed);
        int shareUrlHash = HashingHelper.combineString(HashingHelper.combineInt(this.sampleCount, offlineHash, 31), 31, this.shareUrl);
        int ratingHash = (Double.hashCode(this.rating) + shareUrlHash) * 31;
        int purchasableHash = BooleanHasher.combineBoolean(HashingHelper.combineString(HashingHelper.combineInt(this.ratingCount, ratingHash, 31), 31, this.history), 31, this.purchasable);
        Double price = this.price;
        int priceHash = (purchasableHash + (price == null ? 0 : price.hashCode())) * 31;
        String priceText = this.priceText;
        int onSaleHash = BooleanHasher.combineBoolean(HashingHelper.combineString((priceHash + (priceText != null ? priceText.hashCode() : 0)) * 31, 31, this.currency), 31, this.onSale);
        // The last field, progressPct, is added without a further multiply by 31.
        return Double.hashCode(this.progressPct) + onSaleHash;
    }

    @Override
    public final String toString() {
        // Prints every field in constructor order as name=value inside Book(...). Null fields
        // print as null, and lists use their own toString.
        StringBuilder sb = new StringBuilder("Book(id=");
        sb.append(this.id);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", author=");
        sb.append(this.author);
        sb.append(", lang=");
        sb.append(this.lang);
        sb.append(", coverUrl=");
        sb.append(this.coverUrl);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", series=");
        sb.append(this.series);
        sb.append(", genres=");
        sb.append(this.genres);
        sb.append(", chapterCount=");
        sb.append(this.chapterCount);
        sb.append(", wordCount=");
        sb.append(this.wordCount);
        sb.append(", inSubscription=");
        sb.append(this.inSubscription);
        sb.append(", productId=");
        sb.append(this.productId);
        sb.append(", playProductId=");
        sb.append(this.playProductId);
        sb.append(", access=");
        sb.append(this.access);
        sb.append(", canOpen=");
        sb.append(this.canOpen);
        sb.append(", offlineAllowed=");
        sb.append(this.offlineAllowed);
        sb.append(", sampleCount=");
        sb.append(this.sampleCount);
        sb.append(", shareUrl=");
        sb.append(this.shareUrl);
        sb.append(", rating=");
        sb.append(this.rating);
        sb.append(", ratingCount=");
        sb.append(this.ratingCount);
        sb.append(", history=");
        sb.append(this.history);
        sb.append(", purchasable=");
        sb.append(this.purchasable);
        sb.append(", price=");
        sb.append(this.price);
        sb.append(", priceText=");
        sb.append(this.priceText);
        sb.append(", currency=");
        sb.append(this.currency);
        sb.append(", onSale=");
        sb.append(this.onSale);
        sb.append(", progressPct=");
        sb.append(this.progressPct);
        sb.append(')');
        return sb.toString();
    }
}
