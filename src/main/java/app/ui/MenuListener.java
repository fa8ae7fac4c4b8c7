package app.ui;

/**
 * Told by an item or a view that it was acted on; code says how.
 */
public interface MenuListener {
	void menuAction(Object source, int code);
}
