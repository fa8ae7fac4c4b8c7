package app.ui;

import game.ui.CanvasScreen;

import javax.microedition.lcdui.Graphics;

public final class GraphicsUtils {
	private static int[] clipStack = new int[32];
	private static int clipDepth = 0;

	public static void log(String text)
	{
		System.out.println(text);
	}

	public static void sleep(long millis)
	{
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	// True while the point is no more than CanvasScreen.dragThreshold from the press point on
	// either axis.
	public static boolean withinThreshold(int x, int y, int startX, int startY)
	{
		return Math.abs(x - startX) <= CanvasScreen.dragThreshold && Math.abs(y - startY) <= CanvasScreen.dragThreshold;
	}

	public static void drawCenteredText(Graphics g, String text, int centerX, int centerY)
	{
		g.drawString(text, centerX, centerY - (g.getFont().getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
	}

	public static boolean isInside(int px, int py, int x, int y, int width, int height)
	{
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	public static void pushClip(Graphics g)
	{
		clipStack[clipDepth++] = g.getClipX();
		clipStack[clipDepth++] = g.getClipY();
		clipStack[clipDepth++] = g.getClipWidth();
		clipStack[clipDepth++] = g.getClipHeight();
	}

	public static void popClip(Graphics g)
	{
		clipDepth -= 4;
		g.setClip(clipStack[clipDepth], clipStack[clipDepth + 1], clipStack[clipDepth + 2], clipStack[clipDepth + 3]);
	}

	// True when any part of the span itemY..itemY + itemHeight shows in offset..offset + height.
	public static boolean isInView(int offset, int height, int itemY, int itemHeight)
	{
		return itemY + itemHeight > offset && itemY < offset + height;
	}

	// True while value lies within 0..limit.
	public static boolean isWithinLimit(int value, int limit)
	{
		return value >= 0 && value <= limit;
	}
}
