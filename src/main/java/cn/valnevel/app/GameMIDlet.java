/*
 * MIDlet entry point. The constructor records the instance and initialises the network layer.
 * startApp builds the GameScreen once, starts its thread and shows it. pauseApp stops the screen
 * and its music, and destroyApp ends through quit, which drops the references and notifies the
 * platform.
 */
package cn.valnevel.app;

import upload.NetworkPrompt;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet
{
	public Display display = null;
	/**
	 * Static, so a resume after pauseApp reuses the same screen; only quit clears it.
	 */
	private static GameScreen gameScreen = null;
	private static GameMIDlet instance;
	public GameMIDlet() {
		instance = this;
		
		// initialize network function
		NetworkPrompt.initialize(10224, "YOUR_APP_ID", "YOUR_APP_KEY");
	}
	
	protected void startApp()
	{
		display = Display.getDisplay(this);
		try
		{
			// Create new Gameplay instance only the first time
			if(gameScreen == null)
			{
		      gameScreen = new GameScreen(this);
			}

			// Start the gameplay thread
			gameScreen.startThread();
			// Display the screen
			display.setCurrent(gameScreen);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	protected void pauseApp()
	{
		if (gameScreen!=null)
		{
			gameScreen.hideNotify();
			gameScreen.stop();
			gameScreen.stopMusic();
		}
	}

	protected void destroyApp(boolean unconditional)
	{
		quit();
	}
	
	public final void quit()
	{
		gameScreen = null;
		display=null;
		System.gc();
		notifyDestroyed();
	}

	/**
	 * Sets GameCanvas.soundEnabled to b.
	 */
	public static void setFlag(boolean b) {
		if(b) {
			GameCanvas.soundEnabled = true;
		}
		else {
			GameCanvas.soundEnabled = false;
		}
	}
	
	public static MIDlet getInstance(){
		return instance;
	}
}
