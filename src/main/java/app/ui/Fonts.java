/*
 * Holds one shared font, the platform default, for widgets to use.
 */
package app.ui;

import javax.microedition.lcdui.Font;

public final class Fonts {
	public static Font defaultFont = Font.getDefaultFont();
}
