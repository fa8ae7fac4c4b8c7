/*
 * Menu item 5 opens the rank table (state 14), which stays open over idle frames and returns to
 * the menu (state 4) on FIRE.
 */
package cn.valnevel.app;

import static org.junit.Assert.assertEquals;


import org.junit.Test;

public class RankTableTest {
    @Test
    public void rankTableShowsAndReturns() throws Exception {
        GameScreen s = Harness.toMenu();
        Harness.choose(s, 5);
        assertEquals(14, s.state);
        Harness.frames(s, 2);
        assertEquals(14, s.state);
        Harness.press(s, Harness.FIRE);
        assertEquals(4, s.state);
    }
}
