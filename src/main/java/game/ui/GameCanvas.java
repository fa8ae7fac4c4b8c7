/*
 * Drives the game from its own thread. run loops until stopped; each pass turns the key and
 * pointer state left by the event callbacks into per-frame fields, ticks the current CanvasScreen
 * and then repaints it. Key callbacks only record the raw key code, so screens read static fields
 * instead of handling events. Pointer press and release are one-frame flags, while drags track a
 * start point, the previous and current points, and whether the movement has passed a threshold.
 * Nothing is ticked or drawn until setScreen supplies a screen, and while paused frames still tick
 * but are not painted.
 */
package game.ui;

import app.ui.GraphicsUtils;
import app.ui.Platform;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable {

    public static short screenWidth;
    public static short screenHeight;
    public static int softLeftKey = -6; 	// 左按钮–SoftKey1
    public static int softRightKey = -7;		// 右按钮–SoftKey2 
    public static boolean paused;
    public static boolean stopped;
    public static Graphics graphics;
    public static long frameStartTime;
    public static long frameDuration;
    public static int frameCount;
    /**
     * Target frame length in milliseconds; run sleeps out the rest of each frame, so the loop runs
     * at most about 10 times a second.
     */
    private static int frameInterval = 100;
    /**
     * gameActionPressed and keyChangeAction are set only on the frame the key code changes;
     * gameAction and heldAction are set on every frame the key stays down.
     */
    public static int gameActionPressed;
    public static int keyChangeAction;
    public static int gameAction;
    public static int heldAction;
    public static boolean pointerDown;
    public static boolean pointerHeld;
    public static boolean pointerUp;
    public static int pointerX;
    public static int pointerY;
    public static int lastTouchX;
    public static int lastTouchY;
    public static int touchContentY = -1;
    public static boolean dragging;
    private static int dragX;
    private static int dragY;
    public static int dragStartX;
    public static int dragStartY;
    public static int prevDragX;
    public static int prevDragY;
    /**
     * keyCode is set by keyPressed and prevKeyCode is the code seen by the last frame; run
     * compares the two to detect a new press.
     */
    private static int prevKeyCode;
    private static int keyCode;
    private static CanvasScreen screen;
    public static short holdFrames;
    public static short initialHeight;
    public static GameCanvas instance;

    public GameCanvas() {
        instance = this;
        // The height is read before and after switching to full screen so that sizeChanged can
        // tell whether full screen mode already changed the size.
        GameCanvas.initialHeight = (short) this.getHeight();
        this.setFullScreenMode(true);
        GameCanvas.screenWidth = (short) this.getWidth();
        GameCanvas.screenHeight = (short) this.getHeight();


    }

    public final void run() {
        while (!GameCanvas.stopped) {
            ++GameCanvas.frameCount;
            try {
                GameCanvas.frameStartTime = System.currentTimeMillis();
                // Every action field is cleared at the start of a frame, so a screen never sees a
                // value left from an earlier frame.
                GameCanvas.keyChangeAction = 0;
                GameCanvas.gameActionPressed = 0;
                GameCanvas.gameAction = 0;
                GameCanvas.heldAction = 0;
                // For example, pressing the left soft key (-6) sets keyChangeAction and
                // gameActionPressed to 99 for that frame. After that they are 0, while gameAction
                // and heldAction stay 99 and holdFrames counts 1, 2, 3. Pressing a different key
                // while one is held counts as a new press, since only a change of code is tested.
                if (GameCanvas.prevKeyCode != GameCanvas.keyCode) {
                    GameCanvas.prevKeyCode = GameCanvas.keyCode;
                    GameCanvas.keyChangeAction = this.toGameActionChecked(GameCanvas.keyCode);
                    GameCanvas.holdFrames = 0;
                } else if (GameCanvas.keyCode != 0) {
                    ++GameCanvas.holdFrames;
                } else {
                    GameCanvas.holdFrames = 0;
                }
                GameCanvas.heldAction = this.toGameActionChecked(GameCanvas.keyCode);
                GameCanvas.gameAction = this.toGameAction(GameCanvas.keyCode);
                if (GameCanvas.keyChangeAction != 0) {
                    GameCanvas.gameActionPressed = this.toGameAction(GameCanvas.keyCode);
                } else {
                    GameCanvas.gameActionPressed = 0;
                }
                // The key code stays until its release, so a press is reported for exactly one
                // frame and holding it counts holdFrames; keyRepeated ignores repeats.
                if (GameCanvas.screen != null) {
                    GameCanvas.screen.tick();
                }
                // The flags are cleared after the tick, so the screen sees each press or release
                // during one tick.
                if (GameCanvas.pointerDown) {
                    GameCanvas.pointerDown = false;
                }
                if (GameCanvas.pointerUp) {
                    GameCanvas.pointerUp = false;
                }
                // serviceRepaints waits for the pending paint to finish, so drawing never overlaps
                // the next tick.
                if (!GameCanvas.paused) {

                    this.repaint();
                    this.serviceRepaints();

                }
                // Measured once to work out the wait, then again so that frameDuration ends up
                // holding the whole frame, sleep included.
                GameCanvas.frameDuration = System.currentTimeMillis() - GameCanvas.frameStartTime;
                if (GameCanvas.frameDuration < GameCanvas.frameInterval) {
                    GraphicsUtils.sleep(GameCanvas.frameInterval - GameCanvas.frameDuration);
                }
                GameCanvas.frameDuration = System.currentTimeMillis() - GameCanvas.frameStartTime;
            } catch (Exception ex) {
                // A failing frame is printed and the loop goes on with the next one.
                ex.printStackTrace();
            }
        }
    }

    public static void setScreen(final CanvasScreen screen) {
        GameCanvas.screen = screen;
    }

    /**
     * Takes the new size only while screenHeight still equals the height read before full screen.
     * If full screen had raised the height from 300 to 320 in the constructor, later calls would
     * leave the stored size alone.
     */
    protected final void sizeChanged(final int width, final int height) {
        super.sizeChanged(width, height);
        if (GameCanvas.initialHeight == GameCanvas.screenHeight) {
            GameCanvas.screenHeight = (short) height;
            GameCanvas.screenWidth = (short) width;
        }


    }

    public final void paint(final Graphics graphics) {

        if (GameCanvas.paused) {
            return;
        }
        if (GameCanvas.screen==null) {
            return;
        }
        // The Graphics is exposed through a public static field; under MIDP it is only valid
        // during this paint call.
        GameCanvas.graphics = graphics;
        GameCanvas.screen.render(GameCanvas.graphics);

        // While Platform.testNumber is set and non-empty, a two-line notice is drawn in black over
        // the screen at y 20 and 40.
        if (Platform.testNumber != null && !Platform.testNumber.equals("")) {
            GameCanvas.graphics.setColor(0);
            GameCanvas.graphics.drawString("去掉测试号码设置接口后", 0, 20, 0);
            GameCanvas.graphics.drawString("此提示自动消失", 0, 40, 0);
        }

    }

    public final void hideNotify() {
        // Clearing the key codes on hide, and again on show, stops a key whose release was missed
        // from staying held.
        GameCanvas.paused = true;
        GameCanvas.heldAction = 0;
        GameCanvas.prevKeyCode = 0;
        GameCanvas.keyCode = 0;
    }

    public final void showNotify() {
        GameCanvas.paused = false;
        GameCanvas.heldAction = 0;
        GameCanvas.prevKeyCode = 0;
        GameCanvas.keyCode = 0;
    }

    public final void keyPressed(final int n) {

        GameCanvas.keyCode = n;

    }

    // soft keys map to 98 (right) and 99 (left), other keys to their game action
    private int toGameAction(final int n) {
        if (n == 0) {
            return 0;
        }
        if (n == GameCanvas.softRightKey) {
            return 98;
        }
        if (n == GameCanvas.softLeftKey) {
            return 99;
        }
        return this.getGameAction(n);
    }

    public final void keyReleased(final int n) {
        // A release of any key other than the current one is ignored, so letting go of an earlier
        // key after pressing a second does not cancel the second.
        if (n == GameCanvas.keyCode) {
            // Clearing prevKeyCode as well means the release itself produces no keyChangeAction on
            // the next frame.
            GameCanvas.prevKeyCode = 0;
            GameCanvas.keyCode = 0;
        }
    }

    private int toGameActionChecked(final int i) {
        return toGameAction(i);
    }

    public final void keyRepeated(final int n) {
    }

    protected final void pointerPressed(final int x, final int y) {
        GameCanvas.pointerDown = true;
        GameCanvas.pointerHeld = true;
        GameCanvas.pointerX = x;
        GameCanvas.pointerY = y;
        // lastTouch keeps the press point; pointerDragged uses it as the drag start.
        GameCanvas.lastTouchX = GameCanvas.pointerX;
        GameCanvas.lastTouchY = GameCanvas.pointerY;
        System.out.println(")))pressed... x:" + GameCanvas.pointerX + " y:" + GameCanvas.pointerY);
    }

    protected final void pointerReleased(final int pointerX, final int pointerY) {
        GameCanvas.pointerUp = true;
        GameCanvas.pointerHeld = false;
        // A release that ends a drag does not raise pointerUp, so a drag is not also read as a
        // tap.
        if (GameCanvas.dragging) {
            GameCanvas.dragging = false;
            GameCanvas.pointerUp = false;
        }
        System.out.println("released... x:" + pointerX + " y:" + pointerY);
        GameCanvas.pointerX = pointerX;
        GameCanvas.pointerY = pointerY;
        GameCanvas.lastTouchX = GameCanvas.pointerX;
        GameCanvas.lastTouchY = GameCanvas.pointerY;
    }

    protected final void pointerDragged(final int x, final int y) {
        if (!GameCanvas.dragging) {
            // The first drag event takes the press point as both start and previous point; later
            // events move the last drag point into prevDrag before storing the new one.
            GameCanvas.prevDragX = GameCanvas.dragStartX = GameCanvas.lastTouchX;
            GameCanvas.prevDragY = GameCanvas.dragStartY = GameCanvas.lastTouchY;
            System.out.println(")))dragStartX... x:" + GameCanvas.dragStartX + " dragStartY:" + GameCanvas.dragStartY + " pointX:" + GameCanvas.pointerX + "  pointY:" + GameCanvas.pointerY);
        } else {
            GameCanvas.prevDragX = GameCanvas.dragX;
            GameCanvas.prevDragY = GameCanvas.dragY;
        }
        GameCanvas.dragX = x;
        GameCanvas.dragY = y;
        // dragging turns on once GraphicsUtils.withinThreshold reports the point outside the press
        // point's range, and it stays on until release.
        if (!GameCanvas.dragging && !GraphicsUtils.withinThreshold(x, y, GameCanvas.lastTouchX, GameCanvas.lastTouchY)) {
            GameCanvas.dragging = true;
        }
    }
}
