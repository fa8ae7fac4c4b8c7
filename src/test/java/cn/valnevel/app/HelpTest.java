/*
 * Checks that help pages turn and wrap. Key 54 (KEY_NUM6) turns forward and 52 (KEY_NUM4) or the
 * left arrow turns back. From page 1, two steps back give page 3, and forward from 3 gives 0, so
 * there are four pages. LEFT leaves help for state 4.
 */
package cn.valnevel.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpTest {
    @Test
    public void helpPagesTurnAndWrap() throws Exception {
        GameScreen s = Harness.toMenu();
        Harness.choose(s, 7);
        assertEquals(8, s.state);
        Harness.frames(s, 1);
        Harness.press(s, 54);
        assertEquals(new Integer(1), Harness.field(s, "helpPage"));
        Harness.press(s, 52);
        Harness.press(s, Harness.ARROW_LEFT);
        assertEquals(new Integer(3), Harness.field(s, "helpPage"));
        Harness.press(s, Harness.ARROW_RIGHT);
        assertEquals(new Integer(0), Harness.field(s, "helpPage"));
        Harness.press(s, Harness.LEFT);
        assertEquals(4, s.state);
    }
}
