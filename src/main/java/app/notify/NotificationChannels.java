/*
 * Builds the two notification channel objects, each at default importance; the channel id is a
 * fixed constant and name is the label the user sees.
 */
package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** The app's two notification channels (API 26+): account messages and new books. */
public final class NotificationChannels {
    public static final String ACCOUNT = "account";
    public static final String NEW_BOOKS = "new_books";

    private NotificationChannels() {
    }

    /**
     * Only builds the channel; it takes effect once passed to
     * NotificationManager.createNotificationChannel.
     */
    public static NotificationChannel accountChannel(String name) {
        return new NotificationChannel(ACCOUNT, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel newBooksChannel(String name) {
        return new NotificationChannel(NEW_BOOKS, name, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
