/*
 * Draws a text label as a clickable list item and reports pointer releases inside its bounds to
 * the listener as menuAction(this, 1). The font sets the button's size when it is built.
 * paintUnfocused and paintFocused choose the fill and text colours from buttonStyle and the
 * selected flag. The two empty overrides mean the extra fill and background steps in
 * ItemBase.paintItem draw nothing for a button.
 */
package app.ui;

import game.ui.GameCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Button extends ItemBase {
	/**
	 * Chooses the text colour in every style, and the fill colour too when focused; false gives
	 * the grey 0x607b8b text.
	 */
	public boolean selected = true;
	/**
	 * Only styles 0, 1 and 2 have drawing code; any other value paints nothing beyond setting the
	 * font.
	 */
	public byte buttonStyle = 0;
	
	public Button(final String text, final Font font)
	{
		this.text = text;
		this.font = font;
		// Adds four pixels of vertical padding around one line of text; a label 40 pixels wide
		// gets 24 extra pixels of width here, so 64 in all.
		this.height = this.font.getHeight() + 4;
		this.width = font.stringWidth(text) + 10 + 10 + 4;
	}
	
	public static Button createButton(final String buttonText, final Font buttonFont)
	{
		Button button = new Button(buttonText, buttonFont);
		// Replaces the constructor's width with narrower padding, so the same 40-pixel label
		// becomes 48 wide while the height stays unchanged.
		button.width = buttonFont.stringWidth(buttonText) + 2 + 2 + 4;
		return button;
	}
	
	public Button(final String text, final Font font, final int w)
	{
		// The height still comes from the font; only the width is fixed by the caller.
		this(text, font);
		this.width = w;
	}
	
	public final void paintBackground(final Graphics g)
	{
		
	}
	
	public final void paintUnfocused(final Graphics g)
	{
        if (this.font != null)
        {
            g.setFont(this.font);
        }
        
    	// When unfocused, styles 0 and 2 fill a light background behind the text, while style 1
    	// draws only the text, orange when selected.
    	switch (this.buttonStyle)
    	{
    	case 0: case 2:
            g.setColor(0xc1d5e0);
            g.fillRect(this.x, this.y, this.width, this.height);

            if (this.selected)
            {
            	g.setColor(0x000000);
            }
            else
            {
            	g.setColor(0x607b8b);
            }

            // The text is centred on the middle of the bounds, so a button at x 10 with width 64
            // centres its text at x 42.
            GraphicsUtils.drawCenteredText(g, this.text, this.x + (this.width >> 1), this.y + (this.height >> 1));
            break;      
    	case 1:
            if (this.selected)
            { 
            	g.setColor(0xff8f00);
            }
            else
            {
            	g.setColor(0x607b8b);
            }   
           
            GraphicsUtils.drawCenteredText(g, this.text, this.x + (this.width >> 1), this.y + (this.height >> 1));
            break;
    	}

	}
	
	public final void paintFocused(final Graphics g) 
	{
        if (this.font != null) 
        {
        	g.setFont(this.font);
        }
        
    	switch (this.buttonStyle) 
    	{
    	// Styles 0 and 1 share focused rendering: a blue fill when selected and grey otherwise,
    	// with dark text; style 2 differs only by white text on the selected fill.
    	case 0: case 1:
            if (this.selected) 
            {
            	g.setColor(0x3296d4);
            } else 
            {
            	g.setColor(0x969696);
            }
            g.fillRect(this.x, this.y, this.width, this.height);

            if (this.selected)
            {
            	g.setColor(0x000000);
    		} else
            {
    			g.setColor(0x607b8b);
    		}

            GraphicsUtils.drawCenteredText(g, this.text, this.x + (this.width >> 1), this.y + (this.height >> 1));
            break;
            
    	case 2:
            if (this.selected) 
            {
            	g.setColor(0x3296d4);
            } else 
            { 
            	g.setColor(0x969696);
            }
            g.fillRect(this.x, this.y, this.width, this.height);

            if (this.selected)
            {
            	g.setColor(0xffffff);
    		} else
            {
    			g.setColor(0x607b8b);
    		}

            GraphicsUtils.drawCenteredText(g, this.text, this.x + (this.width >> 1), this.y + (this.height >> 1));
            break; 
    	}
	}
	
	public final void paintBackgroundFill(final Graphics g, final int style)
	{
		
	}
	
	public final void onPointerReleased()
	{
		// Hit-tests the canvas's current pointer coordinates against the button's own bounds, so
		// any release that ends on the button fires, whatever the press location was.
		if(GraphicsUtils.isInside(GameCanvas.instance.pointerX, GameCanvas.instance.pointerY, this.x, this.y, this.width, this.height))
		{
			System.out.println("**********button has pressed*********************");
			if(listener!=null)
			{
				listener.menuAction(this,1);
			}
		}
	}


	
}
