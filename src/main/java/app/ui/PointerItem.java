package app.ui;

/**
 * Marks an item that takes pointer events itself, in list-local coordinates.
 */
public interface PointerItem {
}
