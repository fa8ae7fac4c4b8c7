/*
 * Clears stages 1 and 2 to the submission prompt (state 22), where RIGHT leads to the next stage's
 * fly-in (state 7). After stage 3 the same key, with a score of 9000, leads to name entry (state
 * 15).
 */
package cn.valnevel.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StageTest {
    @Test
    public void stagesLeadToSubmissionsAndTheNextStage() throws Exception {
        GameScreen s = Harness.play();
        for (int stage = 1; stage < 3; stage++) {
            assertEquals(stage, GameCanvas.stageId);
            Harness.clearStage(s, 22);
            assertEquals(22, s.state);
            Harness.press(s, Harness.RIGHT);
            assertEquals(7, s.state);
            Harness.until(s, 5, 50);
        }
        assertEquals(3, GameCanvas.stageId);
        Harness.clearStage(s, 23);
        GameCanvas.score = 9000;
        Harness.press(s, Harness.RIGHT);
        assertEquals(15, s.state);
    }
}
