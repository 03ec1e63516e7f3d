/*
 * Decodes hand-written JSON with the app's own Json instance and checks the serializable model
 * classes field by field. Each test takes the class's Companion.serializer(), casts the decoded
 * result, and casts list elements one by one. The inputs mix snake_case keys, absent optional
 * fields and explicit nulls. The assertions therefore also cover key mapping, nested objects and
 * default values.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import kotlinx.serialization.json.Json;

import org.junit.Test;

/** The list responses decode into their classes with the right element types. */
public class ResponseDecodingTest {
    /**
     * Uses the same Json configuration as the network layer, so these tests decode exactly as the
     * app does.
     */
    private static final Json JSON = AuthSession.json;

    @Test
    public void libraryResponseDecodesItsBooks() {
        String text = "{\"subscribed\":true,\"borrows_out\":1,\"borrow_limit\":2,\"books\":["
                + "{\"id\":7,\"title\":\"Gita\",\"series\":[\"Classics\"],\"genres\":[\"Poetry\",\"Faith\"],"
                + "\"product_id\":70,\"access\":\"borrow\",\"can_open\":true,\"offline_allowed\":false},"
                + "{\"id\":8,\"title\":\"Ramayan\",\"access\":null,\"price\":99.0}]}";
        LibraryResponse library = (LibraryResponse) JSON.decodeFromString(LibraryResponse.Companion.serializer(), text);
        assertTrue(library.subscribed);
        assertEquals(2, library.books.size());
        Book first = (Book) library.books.get(0);
        assertEquals(7, first.id);
        assertEquals("Classics", first.series.get(0));
        assertEquals(2, first.genres.size());
        // product_id maps to a nullable Integer productId, hence the boxed expected value.
        assertEquals(Integer.valueOf(70), first.productId);
        assertEquals(false, first.offlineAllowed);
        Book second = (Book) library.books.get(1);
        // The second book leaves out most fields. access is an explicit null and stays null, lang
        // is absent and takes the default "hi", and price arrives as 99.0.
        assertNull(second.access);
        assertEquals("hi", second.lang);
        assertEquals(Double.valueOf(99.0), second.price);
    }

    @Test
    public void manifestDecodesChaptersAndBookmarks() {
        String text = "{\"book\":{\"id\":7,\"title\":\"Gita\"},\"chapters\":[{\"index\":0,\"title\":\"One\",\"word_count\":120},"
                + "{\"index\":1,\"title\":\"Two\"}],\"progress\":{\"spine_index\":1,\"scroll_pct\":0.5},"
                + "\"watermark\":\"reader@example.org\",\"bookmarks\":[{\"id\":3,\"spine_index\":1,\"scroll_pct\":0.25,\"note\":\"here\"}]}";
        Manifest manifest = (Manifest) JSON.decodeFromString(Manifest.Companion.serializer(), text);
        assertEquals(7, manifest.book.id);
        assertEquals(2, manifest.chapters.size());
        Chapter chapter = (Chapter) manifest.chapters.get(0);
        assertEquals(120, chapter.wordCount);
        // The second chapter has no word_count, so only its index is checked.
        assertEquals(1, ((Chapter) manifest.chapters.get(1)).index);
        assertEquals(1, manifest.progress.spineIndex);
        Bookmark bookmark = (Bookmark) manifest.bookmarks.get(0);
        assertEquals(3, bookmark.id);
        // The comparison uses zero tolerance because 0.25 is exactly representable as a float.
        assertEquals(0.25f, bookmark.scrollPct, 0.0f);
    }

    @Test
    public void bookmarkListDecodesBookmarks() {
        BookmarkList list = (BookmarkList) JSON.decodeFromString(BookmarkList.Companion.serializer(),
                "{\"bookmarks\":[{\"id\":4,\"spine_index\":2,\"scroll_pct\":0.75}]}");
        assertEquals(2, ((Bookmark) list.bookmarks.get(0)).spineIndex);
    }

    @Test
    public void plansResponseDecodesPlansAndLimits() {
        String text = "{\"plans\":[{\"product_id\":501,\"name\":\"Monthly\",\"days\":30,\"price\":149.0,\"price_text\":\"Rs 149\"},"
                + "{\"product_id\":502,\"name\":\"Yearly\",\"days\":365,\"price\":999.0}],\"subscribed\":true,\"days_left\":12,"
                + "\"expires_at\":1800000000,\"limits\":{\"borrow_limit\":3,\"period_limit\":6,\"borrows_out\":1}}";
        PlansResponse plans = (PlansResponse) JSON.decodeFromString(PlansResponse.Companion.serializer(), text);
        assertEquals(2, plans.plans.size());
        Plan yearly = (Plan) plans.plans.get(1);
        assertEquals(502, yearly.productId);
        assertEquals(365, yearly.days);
        assertEquals(12, plans.daysLeft);
        // borrow_limit inside the nested limits object lands in limits.borrowLimit.
        assertEquals(3, plans.limits.borrowLimit);
        assertEquals(30, plans.limits.periodDays);
    }
}
