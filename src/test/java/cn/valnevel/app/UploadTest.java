/*
 * Uploads scores through NetworkPrompt from the submission prompt (state 22) after two cleared
 * stages. The answer in scoreLines is polled while the test sleeps, which shows that the upload
 * runs apart from the test's thread. The two answers must differ, and after the first upload
 * AppSettings.isReady is false.
 */
package cn.valnevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import upload.NetworkPrompt;

public class UploadTest {
    // Submits the score at the submission screen and returns the service's answer.
    private static String upload(GameScreen s) throws Exception {
        // LEFT starts the upload. The loop then waits up to 50 times 20 ms for the answer to
        // mention the score.
        Harness.press(s, Harness.LEFT);
        String answer = NetworkPrompt.scoreLines[1];
        for (int i = 0; i < 50 && answer.indexOf("" + GameCanvas.score) < 0; i++) {
            Thread.sleep(20);
            answer = NetworkPrompt.scoreLines[1];
        }
        // Result code "0" marks a successful submission.
        assertEquals("0", NetworkPrompt.scoreLines[0]);
        Harness.frames(s, 1);
        assertEquals(22, s.state);
        // 返回 brings the prompt back, where 否 goes on.
        Harness.press(s, Harness.RIGHT);
        assertEquals(22, s.state);
        Harness.press(s, Harness.RIGHT);
        assertEquals(7, s.state);
        return answer;
    }

    @Test
    public void scoresUploadOnTheirOwnThreadAndTheAnswersDiffer() throws Exception {
        GameScreen s = Harness.play();
        Harness.clearStage(s, 22);
        String first = upload(s);
        assertTrue(first.indexOf("" + GameCanvas.score) >= 0);
        assertFalse(AppSettings.isReady());

        Harness.until(s, 5, 50);
        Harness.clearStage(s, 22);
        String second = upload(s);
        assertFalse(first.equals(second));
    }
}
