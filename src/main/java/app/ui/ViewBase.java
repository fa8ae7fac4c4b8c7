package app.ui;

import game.ui.GameCanvas;

import javax.microedition.lcdui.Canvas;

/**
 * A view fed from GameCanvas's per-frame flags. LEFT and RIGHT reach the listener as actionCode
 * and fireCode.
 */
public class ViewBase {
	public MenuListener listener;
	public boolean useGameActions;
	public int actionCode;
	public int fireCode;

	public void initView()
	{
		useGameActions = true;
		actionCode = Canvas.LEFT;
		fireCode = Canvas.RIGHT;
	}

	// Hands this frame's pointer press and release to the view.
	public void readInput()
	{
		if (GameCanvas.pointerDown)
		{
			onPointerPressed();
		}
		if (GameCanvas.pointerUp)
		{
			onPointerReleased();
		}
	}

	public void onPointerPressed()
	{
	}

	public void onPointerReleased()
	{
	}

	// The flag tells a selection (true) from a key action (false); the listener gets the code
	// either way.
	public void selectIndexAndNotify(boolean shouldNotify, int code)
	{
		if (listener != null)
		{
			listener.menuAction(this, code);
		}
	}
}
