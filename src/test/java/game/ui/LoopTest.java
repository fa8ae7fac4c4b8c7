/*
 * Runs a probe screen under the GameCanvas loop in the headless emulator and checks how key and
 * pointer events become per-tick flags. It also checks how a screen enters a pending state. The
 * loop test depends on timing: the loop ticks about ten times a second, so each sleep length maps
 * to a rough frame count. The second test ticks a probe by hand, with no loop.
 */
package game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import example.Demo;

public class LoopTest {
    // Records the flags it sees on each tick: keyChangeAction, gameActionPressed, heldAction,
    // holdFrames, pointerDown, pointerUp.
    static final class Probe extends CanvasScreen {
        /**
         * One six-int snapshot per tick, in the column order listed above.
         */
        final Vector ticks = new Vector();
        int painted;
        int enteredFrom = -1;

        public void update() {
            ticks.addElement(new int[]{GameCanvas.keyChangeAction, GameCanvas.gameActionPressed, GameCanvas.heldAction,
                GameCanvas.holdFrames, GameCanvas.pointerDown ? 1 : 0, GameCanvas.pointerUp ? 1 : 0});
        }

        public void onEnter(int n) {
            // Runs during the switch, while currentState still holds the old state.
            enteredFrom = currentState;
        }

        public void drawScreen(Graphics g) {
            painted++;
        }

        /**
         * Counts the ticks whose given column held the value.
         */
        int count(int flag, int value) {
            int n = 0;
            for (int i = 0; i < ticks.size(); i++) {
                n += (((int[]) ticks.elementAt(i))[flag] == value) ? 1 : 0;
            }
            return n;
        }

        /**
         * Largest value seen in the column, or 0 if there were no ticks.
         */
        int max(int flag) {
            int n = 0;
            for (int i = 0; i < ticks.size(); i++) {
                n = Math.max(n, ((int[]) ticks.elementAt(i))[flag]);
            }
            return n;
        }
    }

    @Test
    public void loopTicksTheScreenAndTurnsEventsIntoFrameFlags() throws Exception {
        Demo.start(true);
        GameCanvas canvas = GameCanvas.instance;
        Probe p = new Probe();
        GameCanvas.setScreen(p);
        Thread.sleep(1000);
        // About ten ticks a second, so one second of sleep allows 7 to 13.
        assertTrue(p.ticks.size() >= 7 && p.ticks.size() <= 13);
        assertTrue(p.painted > 0);

        // The game action of key -5, against which the flags are compared.
        int fire = canvas.getGameAction(-5);
        canvas.keyPressed(-5);
        Thread.sleep(750);
        canvas.keyReleased(-5);
        canvas.keyPressed(-6);
        Thread.sleep(250);
        canvas.keyReleased(-6);
        canvas.keyPressed(-7);
        Thread.sleep(250);
        canvas.keyReleased(-7);
        Thread.sleep(250);
        // In a 750 ms hold, the change and the press each show on only one tick. The held action
        // shows on at least four ticks, and the hold counter reaches 3.
        assertEquals(1, p.count(0, fire));
        assertEquals(1, p.count(1, fire));
        assertTrue(p.count(2, fire) >= 4);
        assertTrue(p.max(3) >= 3);
        // The two soft keys come through as change actions 99 and 98, once each.
        assertEquals(1, p.count(0, 99));
        assertEquals(1, p.count(0, 98));

        canvas.pointerPressed(50, 50);
        Thread.sleep(250);
        canvas.pointerReleased(50, 50);
        Thread.sleep(250);
        // A tap sets pointerDown on one tick and pointerUp on one tick.
        assertEquals(1, p.count(4, 1));
        assertEquals(1, p.count(5, 1));
        canvas.pointerPressed(50, 50);
        canvas.pointerDragged(50, 55);
        // A 5-pixel move does not yet count as dragging, while a 30-pixel move does.
        assertFalse(GameCanvas.dragging);
        canvas.pointerDragged(50, 80);
        assertTrue(GameCanvas.dragging);
        canvas.pointerReleased(50, 80);
        Thread.sleep(250);
        // Releasing after a drag adds no pointerUp tick, so the count stays 1.
        assertEquals(1, p.count(5, 1));

        // While hidden the loop stops painting, and showNotify starts it again.
        canvas.hideNotify();
        Thread.sleep(150);
        int painted = p.painted;
        Thread.sleep(300);
        assertEquals(painted, p.painted);
        canvas.showNotify();
        Thread.sleep(300);
        assertTrue(p.painted > painted);
    }

    @Test
    public void pendingStateIsEnteredFromTheOldStateAndCounted() {
        Probe p = new Probe();
        // Ticked by hand: stateFrames counts the ticks spent in the current state.
        p.tick();
        assertEquals(1, p.stateFrames);
        // The pending state is taken on the next tick. onEnter sees the old state 0, the new state
        // becomes current, pending resets to -1 and the count restarts at 0.
        p.pendingState = 3;
        p.tick();
        assertEquals(0, p.enteredFrom);
        assertEquals(3, p.currentState);
        assertEquals(-1, p.pendingState);
        assertEquals(0, p.stateFrames);
        p.tick();
        p.tick();
        assertEquals(2, p.stateFrames);
    }
}
