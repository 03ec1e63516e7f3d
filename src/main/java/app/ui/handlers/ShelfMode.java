/*
 * Selects shelf or store behaviour when BookAdapter binds its rows.
 */
package app.ui.handlers;

public enum ShelfMode {
    SHELF,
    STORE;

    ShelfMode() {
    }
}
