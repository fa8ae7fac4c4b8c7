/*
 * Plays a game to its end, sets a score of 7000, and types a name on the name-entry screen (state
 * 15). The entry uses letter picks, wrap-arounds and a step back, and confirming shows the rank
 * table (state 14). A fresh GameScreen then reads the stored ranking back. The raw "rank" record
 * is parsed as name and score pairs in order, so the fourth name must be the one just typed.
 */
package cn.valnevel.app;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

public class NameEntryTest {
    @Test
    public void nameIsEnteredSortedIntoTheTableAndKept() throws Exception {
        GameScreen s = Harness.play();
        Harness.gameOver(s);
        Harness.frames(s, 40);
        // The score is set after the game-over frames and falls between the stored 5000 fifth
        // place and the higher entries, so it takes fourth place.
        GameCanvas.score = 7000;
        Harness.press(s, 53);
        assertEquals(15, s.state);

        Harness.press(s, Harness.FIRE);                 // A, cursor to the second letter
        Harness.press(s, Harness.ARROW_LEFT);           // wraps to 后退
        Harness.press(s, 53);                           // back to the first letter
        Harness.press(s, Harness.UP);                   // 27 - 7: U
        Harness.press(s, 53);
        Harness.press(s, Harness.DOWN);                 // back on 后退
        Harness.press(s, Harness.ARROW_LEFT);           // the blank
        Harness.press(s, Harness.LEFT);
        Harness.press(s, Harness.ARROW_RIGHT);
        Harness.press(s, Harness.ARROW_RIGHT);          // wraps to A
        Harness.press(s, Harness.FIRE);
        Harness.press(s, Harness.RIGHT);
        assertEquals(14, s.state);

        // The next start reads the five best back.
        GameScreen next = new GameScreen((GameMIDlet) GameMIDlet.getInstance());
        assertEquals(30000, next.rankScores[0]);
        assertEquals(7000, next.rankScores[3]);
        assertEquals(5000, next.rankScores[4]);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(GameConfig.accessRecordStore(true, null, "rank")));
        // Each entry is a readUTF name followed by a readInt score, so skipping three pairs lands
        // on the 7000 entry.
        for (int i = 0; i < 3; i++) {
            in.readUTF();
            in.readInt();
        }
        assertEquals("U_A", in.readUTF());
    }
}
