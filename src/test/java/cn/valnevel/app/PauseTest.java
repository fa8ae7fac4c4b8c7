/*
 * Starts a game from the menu and checks pausing. RIGHT in play (state 5) pauses to state 17,
 * where movement keys leave the player still, and RIGHT resumes; hideNotify pauses as well. LEFT
 * leaves to the menu (state 4) with the cursor on item 1, and FIRE there continues with the same
 * player object instead of a new one.
 */
package cn.valnevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class PauseTest {
    @Test
    public void pauseResumeAndContinueFromTheMenu() throws Exception {
        GameScreen s = Harness.toMenu();
        Harness.press(s, Harness.DOWN);
        assertEquals(2, s.menuAction);
        Harness.press(s, Harness.UP);
        Harness.choose(s, 0);
        Harness.until(s, 5, 100);
        Harness.frames(s, 20);
        EnemyUnit player = GameCanvas.player;

        Harness.press(s, Harness.RIGHT);
        assertEquals(17, s.state);
        int x = player.x;
        Harness.press(s, 54);
        assertEquals(x, player.x);
        Harness.press(s, Harness.RIGHT);
        assertEquals(5, s.state);
        s.hideNotify();
        assertEquals(17, s.state);
        Harness.press(s, Harness.RIGHT);
        assertEquals(5, s.state);

        Harness.press(s, Harness.LEFT);
        assertEquals(4, s.state);
        assertEquals(1, s.menuCursor);
        Harness.press(s, Harness.FIRE);
        assertEquals(5, s.state);
        assertSame(player, GameCanvas.player);
    }
}
