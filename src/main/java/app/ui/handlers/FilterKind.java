package app.ui.handlers;

/** What the Store tab's chip filter compares, in the order of the filter spinner's labels. */
public enum FilterKind {
    AUTHOR,
    SERIES,
    GENRE
}
