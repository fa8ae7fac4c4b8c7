/*
 * Default item painting: paintItem takes the focused path (a style-based fill, then the focused
 * blue fill) or the unfocused grey fill, and both paths then call paintBackground.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public class ItemBase extends Item {
	public boolean selectedStyle;

	public void paintUnfocused(final Graphics g)
	{
		g.setColor(0xd5d5d5);
		g.fillRect(this.x, this.y, this.width, this.height);
		paintBackground(g);
	}
	
	public void paintFocused(final Graphics g)
	{
		g.setColor(0x59a9de);
		g.fillRect(this.x, this.y, this.width, this.height);
		paintBackground(g);
	}
	
	public void paintBackgroundFill(final Graphics g, final int style)
	{
		g.setColor(0x59a9de);
		g.fillRect(this.x, this.y, this.width, this.height);
	}
	
	public final void paintItem(final Graphics g)
	{
		if (selectedStyle)
		{
			paintBackgroundFill(g, style);
			paintFocused(g);
			paintBackground(g);
		}
		else
		{
			paintUnfocused(g);
			paintBackground(g);
		}
	}

}
