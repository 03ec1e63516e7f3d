/*
 * Connects one WebView to one of three screens chosen by kind, and casts host to that screen's
 * class in every callback. For checkout, both URL-loading overloads pass the URL to a static
 * handler, with null mapped to "", and each finished page is checked for order completion. For the
 * reader, every navigation request is consumed, two callback URLs are acted on, and each finished
 * page restores the scroll position. For the web screen, http and https URLs load in place, a
 * "registered" host returns an email result, and other schemes go to an outside viewer.
 */
package app.ui.handlers;

/**
 * Routes page loads for the checkout, reader and web screens; the reader's
 * callback URLs finish the sample or open the reviews screen.
 */
public final class ActivityWebViewClient extends android.webkit.WebViewClient {
    /**
     * Screen that owns the WebView; it must be an instance of the class that kind expects, or the
     * casts below throw ClassCastException.
     */
    public final androidx.appcompat.app.AppCompatActivity host;
    
    /**
     * Chooses the branch in each callback: 0 means checkout, 1 means reader, and any other value
     * means the generic web screen.
     */
    public final int kind;
    
    public ActivityWebViewClient(final androidx.appcompat.app.AppCompatActivity host, final int kind) {
        super();
        this.kind = kind;
        this.host = host;
    }
    
    /**
     * Only kind 0 handles this String overload, using the same handler and null-to-"" mapping as
     * the request overload; other kinds get the platform default here.
     */
    @java.lang.Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, java.lang.String url) {
        switch (this.kind) {
            case 0:
                return com.calveto.ereader.ui.CheckoutActivity.handleUrl(((com.calveto.ereader.ui.CheckoutActivity)this.host), url == null ? "" : url);
            default:
                return super.shouldOverrideUrlLoading(view, url);
        }
    }
    
    @java.lang.Override
    public void onPageFinished(android.webkit.WebView view, java.lang.String url) {
        switch (this.kind) {
            case 0:
                // Every branch calls super before the host hook; checkout then inspects the
                // finished URL, with null turned into "".
                super.onPageFinished(view, url);
                ((com.calveto.ereader.ui.CheckoutActivity)this.host).checkOrderComplete(url == null ? "" : url);
                return;
            case 1:
                // The reader restores its scroll position after each finished load.
                super.onPageFinished(view, url);
                ((com.calveto.ereader.ui.ReaderActivity)this.host).restoreScroll();
                return;
            default:
                super.onPageFinished(view, url);
        }
    }
    
    @java.lang.Override
    public final boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
        switch (this.kind) {
            case 0:
                // A null request and a null URL both reduce to "" before the checkout handler
                // decides whether to override.
                java.lang.String url = "";
                android.net.Uri uri = null;
                if (request != null) {
                    uri = request.getUrl();
                }
                if (uri != null) {
                    url = uri.toString();
                }
                return com.calveto.ereader.ui.CheckoutActivity.handleUrl(((com.calveto.ereader.ui.CheckoutActivity)this.host), url);
            case 1:
                com.calveto.ereader.ui.ReaderActivity activity = ((com.calveto.ereader.ui.ReaderActivity)this.host);
                android.net.Uri readerUri = request == null ? null : request.getUrl();
                java.lang.String readerUrl = readerUri == null ? null : readerUri.toString();
                // A null URL, or one that matches neither callback, falls through with no action
                // but is still blocked by the return below.
                if (readerUrl != null) {
                    switch (readerUrl) {
                        case "sahaj://sample-done":
                            {
                                // The sample-done callback just closes the reader.
                                activity.finish();
                                break;
                            }
                        case "sahaj://review":
                            {
                                // Fullscreen is turned off before reviews open; the intent carries
                                // bookId and a title that falls back to "" when the manifest, its
                                // book or the title is null.
                                activity.setFullscreen(false);
                                final android.content.Intent intent = new android.content.Intent(((android.content.Context)activity), com.calveto.ereader.ui.ReviewsActivity.class).putExtra("book_id", activity.bookId);
                                app.model.Manifest manifest = activity.book;
                                java.lang.String title = null;
                                if (manifest != null) {
                                    app.model.Book book = manifest.book;
                                    if (book != null) {
                                        title = book.title;
                                    }
                                }
                                if (title == null) {
                                    title = "";
                                }
                                activity.startActivity(intent.putExtra("title", title));
                                break;
                            }
                    }
                }
                // Returning true for every reader URL keeps the WebView on the loaded chapter.
                return true;
            default:
                com.calveto.ereader.ui.WebActivity webActivity = ((com.calveto.ereader.ui.WebActivity)this.host);
                android.net.Uri pageUri = request == null ? null : request.getUrl();
                java.lang.String pageUrl = pageUri == null ? null : pageUri.toString();
                // An absent URL becomes "", which fails both scheme tests below and is sent to the
                // ACTION_VIEW branch.
                if (pageUrl == null) {
                    pageUrl = "";
                }
                android.net.Uri hostUri = request == null ? null : request.getUrl();
                java.lang.String pageHost = hostUri == null ? null : hostUri.getHost();
                // The "registered" callback returns RESULT_OK with the email, or "" when the
                // query has none. A non-null pageHost means request is non-null at the next line.
                if (kotlin.jvm.internal.Intrinsics.areEqual(pageHost, "registered")) {
                    final android.content.Intent back = new android.content.Intent();
                    java.lang.String email = request.getUrl().getQueryParameter("email");
                    if (email == null) {
                        email = "";
                    }
                    back.putExtra("email", email);
                    webActivity.setResult(android.app.Activity.RESULT_OK, back);
                    webActivity.finish();
                    return true;
                }
                if (kotlin.text.StringsKt.startsWith(pageUrl, "http://", false) || kotlin.text.StringsKt.startsWith(pageUrl, "https://", false)) {
                    return false;
                }
                // Other schemes, such as a tel: link, go to ACTION_VIEW; any Throwable, like
                // ActivityNotFoundException, is caught, and the load is consumed either way.
                try {
                    webActivity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(pageUrl)));
                } catch (java.lang.Throwable e) {
                    kotlin.ResultKt.createFailure(e);
                }
                return true;
        }
    }
}
