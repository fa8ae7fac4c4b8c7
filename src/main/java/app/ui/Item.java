package app.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A line of text placed by its owner. style is the text colour; x and y are in the owner's
 * content space.
 */
public class Item {
	public int x;
	public int y;
	public int width;
	public int height;
	public String text;
	public Font font;
	public int style;
	public ViewBase owner;
	public MenuListener listener;

	public void paintBackground(final Graphics g)
	{
		if (font != null)
		{
			g.setFont(font);
		}
		g.setColor(style);
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public void paintHighlighted(final Graphics g)
	{
		paintBackground(g);
	}

	public void paintFocused(final Graphics g)
	{
		paintBackground(g);
	}

	public void paintUnfocused(final Graphics g)
	{
		paintBackground(g);
	}

	public void paintBackgroundFill(final Graphics g, final int color)
	{
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	public void onPointerPressed()
	{
	}

	public void onPointerReleased()
	{
	}

	// An item may keep the selection while it moves within itself.
	public boolean canMoveUp()
	{
		return true;
	}

	public boolean canMoveDown()
	{
		return true;
	}

	public void update()
	{
	}

	public boolean contains(int px, int py)
	{
		return GraphicsUtils.isInside(px, py, x, y, width, height);
	}
}
