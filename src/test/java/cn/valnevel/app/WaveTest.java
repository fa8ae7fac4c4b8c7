/*
 * Checks stage 1's wave timing against its wave table. The first wave's two enemies appear
 * together on frame 31 and not before. Once both are killed, the next wave spawns its first enemy
 * 25 frames later and its other kind soon after.
 */
package cn.valnevel.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WaveTest {
    @Test
    public void waveWaitsForItsDelayThenSpawnsEachTypeOnTime() throws Exception {
        GameScreen s = Harness.toMenu();
        Harness.choose(s, 0);
        Harness.until(s, 5, 100);
        // Stage 1, wave 0: {{30}, {0, 1, 0}, {1, 1, 1}}: after 30 frames kinds 0 and 1 at once.
        Harness.frames(s, 30);
        assertEquals(0, GameCanvas.enemyCount);
        Harness.frames(s, 1);
        assertEquals(2, GameCanvas.enemyCount);
        assertEquals(0, GameCanvas.enemies[0].kind);
        assertEquals(1, GameCanvas.enemies[1].kind);

        // Once both are gone the next wave loads: {{20}, {0, 2, 1}, {1, 2, 0, 1}}: kind 1 every
        // 9 frames, kind 0 from 10 frames on.
        GameCanvas.hitEnemy(GameCanvas.enemies[0], (byte) 127);
        GameCanvas.hitEnemy(GameCanvas.enemies[1], (byte) 127);
        Harness.frames(s, 24);
        assertEquals(0, GameCanvas.enemyCount);
        Harness.frames(s, 1);
        assertEquals(1, GameCanvas.enemyCount);
        assertEquals(1, GameCanvas.enemies[0].kind);
        // By now the second kind 1 enemy (9 frames after the first) and the first kind 0 enemy (10
        // frames after) have joined, so the kind 0 enemy sits third.
        Harness.frames(s, 10);
        assertEquals(3, GameCanvas.enemyCount);
        assertEquals(0, GameCanvas.enemies[2].kind);
    }
}
