/*
 * Adds a draw step to GameScreen's state handling for screens shown on GameCanvas. The constructor
 * copies GameCanvas's size at that moment, and enterState forwards to onEnter. render calls
 * drawScreen unless currentState is -1, in which case it only prints a console message.
 */
package game.ui;

import javax.microedition.lcdui.Graphics;

public abstract class CanvasScreen extends GameScreen {

    public int screenWidth;
    public int screenHeight;
    public static int lastDragX;
    public static int dragThreshold = 10;

    public CanvasScreen(){
        this.screenWidth = GameCanvas.screenWidth;
        this.screenHeight = GameCanvas.screenHeight;
    }

    public final void tick() {
        super.tick();
    }

    public abstract void onEnter(int n);

    public final void enterState(final int n) {
        onEnter(n);
    }

    public abstract void drawScreen(Graphics p0);

    public final void render(final Graphics graphics) {
        if (currentState == -1) {
             System.out.println("  myscreen  尚未初始化  !!!!");
            return;
        }
        drawScreen(graphics);
    }
}
