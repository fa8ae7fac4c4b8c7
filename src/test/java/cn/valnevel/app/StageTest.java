package cn.valnevel.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StageTest {
    // Plays the stage with a shielded player that destroys each enemy as it comes, until the
    // player has flown off after the last wave.
    private static void clearStage(GameScreen s, int endState) {
        for (int i = 0; i < 5000 && s.state != endState; i++) {
            GameCanvas.player.timer = 2;
            for (int k = 0; k < GameCanvas.enemies.length; k++) {
                EnemyUnit e = GameCanvas.enemies[k];
                while (e != null && e.state == 1) {
                    GameCanvas.hitEnemy(e, (byte) 100);
                }
            }
            s.paint(Harness.G);
        }
        assertEquals(endState, s.state);
    }

    @Test
    public void stagesLeadToSubmissionsAndTheNextStage() throws Exception {
        GameScreen s = Harness.play();
        for (int stage = 1; stage < 3; stage++) {
            assertEquals(stage, GameCanvas.stageId);
            clearStage(s, 22);
            Harness.press(s, Harness.RIGHT);
            assertEquals(7, s.state);
            Harness.until(s, 5, 50);
        }
        assertEquals(3, GameCanvas.stageId);
        clearStage(s, 23);
    }
}
