/*
 * Follows a new game from the menu through loading (state 2) and the fly-in (state 7) into play
 * (state 5) on stage 1. It then exercises movement, the auto-fire toggle, a bomb and death. Once
 * the lives run out, state 16 leads back to the menu with the assets released.
 */
package cn.valnevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest {
    @Test
    public void newGameLoadsFliesInAndPlays() throws Exception {
        GameScreen s = Harness.toMenu();
        Harness.choose(s, 0);
        assertEquals(2, s.state);
        Harness.until(s, 7, 20);
        assertEquals(7, s.state);
        Harness.until(s, 5, 50);
        assertEquals(1, GameCanvas.stageId);
        assertEquals(3, GameCanvas.player.state);
        Harness.frames(s, 15);
        assertEquals(2, GameCanvas.player.state);
        // The starting health is 30, compared doubled here: 30 << 1 = 60.
        assertEquals(60, GameCanvas.player.health << 1);

        int x = GameCanvas.player.x;
        Harness.press(s, 54);
        assertTrue(GameCanvas.player.x > x);
        Harness.press(s, 53);
        assertTrue(GameCanvas.autoFire);
        Harness.frames(s, 1);
        assertTrue(GameCanvas.bulletCount > 0);

        Harness.frames(s, 30);
        assertTrue(GameCanvas.enemyCount > 0);
        // Key 57 fires a bomb, which drops the count from 3 to 2. Twelve frames later no enemy or
        // projectile is left and the score has grown.
        Harness.press(s, 57);
        assertEquals(2, GameCanvas.bombs);
        Harness.frames(s, 12);
        assertEquals(0, GameCanvas.enemyCount);
        assertEquals(0, GameCanvas.projectileCount);
        assertTrue(GameCanvas.score > 0);
        assertEquals(2, GameCanvas.player.state);

        // Each death explodes, counts down and respawns until the lives run out.
        GameCanvas.player.timer = 0;
        // With the timer cleared, the 30 damage kills. Thirty frames later one life is gone (4
        // left) and the player is back in state 3.
        GameCanvas.damagePlayer((byte) 30);
        Harness.frames(s, 30);
        assertEquals(4, GameCanvas.lives);
        assertEquals(3, GameCanvas.player.state);
        Harness.gameOver(s);
        assertEquals(16, s.state);
        Harness.frames(s, 40);
        Harness.press(s, 53);
        assertEquals(4, s.state);
        assertFalse(s.assetsReady);
    }
}
