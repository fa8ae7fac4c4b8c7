package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A strip of frameCount frames laid side by side, each frameWidth by frameHeight. A frame size of
 * 0 takes the whole image. Frames are drawn centred on the given point.
 */
public class Animation {
	public Image image;
	public int frameCount;
	public int frameWidth;
	public int frameHeight;
	private int frame;

	public Animation(String path, int frameCount, int frameWidth, int frameHeight)
	{
		try {
			image = Image.createImage(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.frameCount = frameCount;
		this.frameWidth = (frameWidth == 0) ? image.getWidth() : frameWidth;
		this.frameHeight = (frameHeight == 0) ? image.getHeight() : frameHeight;
	}

	// Each call shows the next frame, going round the strip.
	public void draw(Graphics g, int x, int y)
	{
		drawFrame(frame, g, x, y);
		frame = (frame + 1) % frameCount;
	}

	public void drawFrame(int index, Graphics g, int x, int y)
	{
		g.drawRegion(image, index * frameWidth, 0, frameWidth, frameHeight, Sprite.TRANS_NONE, x, y,
				Graphics.HCENTER | Graphics.VCENTER);
	}
}
