package app.ui;

/**
 * Marks an item that takes touches itself, in list-local coordinates.
 */
public interface TouchItem {
}
