/*
 * Starts the game. The constructor makes the GameCanvas and starts its loop thread at once, so the
 * loop can run before startApp puts the canvas on screen. showGameCanvas and showScreen switch the
 * display between the canvas and other displayables, and full screen mode is set again whenever
 * the canvas returns. commandAction serves a log form with clear and back commands: back returns
 * to the game canvas and clear removes all the form's items.
 */
package game.ui;

import app.ui.GraphicsUtils;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class MyMidlet extends MIDlet implements CommandListener {

    public static MyMidlet instance;
    public GameCanvas gameCanvas;
    public Display display;

    public MyMidlet()
    {
        instance = this;
         display=Display.getDisplay(this);
        this.gameCanvas = new GameCanvas();
        new Thread(this.gameCanvas).start();
    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(this.gameCanvas);
    }

    public final void showGameCanvas() {
        Display.getDisplay(this).setCurrent(this.gameCanvas);
        this.gameCanvas.setFullScreenMode(true);
    }

    public final void showScreen(final Displayable displayable) {
        Display.getDisplay(this).setCurrent(displayable);
    }

    public void pauseApp() {
    }

    public void destroyApp(final boolean b) {
    }
    private Command backCommand;
    private Command clearCommand;
    private Form logForm;

    public void commandAction(final Command command, final Displayable nextDisplayable) {
        GraphicsUtils.log(" commandAction     " + nextDisplayable);
        // Commands from any other displayable are ignored.
        if (nextDisplayable == this.logForm) {
            if (command == this.backCommand) {
                this.showGameCanvas();
                return;
            }
            if (command == this.clearCommand) {
                // The form, its two commands and its listener are built only when no form exists
                // yet; later calls reuse them.
                if (this.logForm == null) {
                    this.logForm = new Form("LOG", null);

                    if (this.clearCommand == null) {
                        this.clearCommand = new Command("清除", Command.OK, 0);
                    }
                    this.logForm.addCommand(this.clearCommand);

                    if (this.backCommand == null) {
                        this.backCommand = new Command("返回", Command.BACK, 0);
                    }
                    this.logForm.addCommand(this.backCommand);

                    this.logForm.setCommandListener(this);
                }
                this.logForm.deleteAll();
            }
        }
    }
}
