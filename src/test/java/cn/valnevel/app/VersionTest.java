/*
 * Menu item 8 opens the version screen (state 20), where RIGHT returns to the menu and FIRE
 * reopens it. LEFT moves on to state 21, which ignores key 53, and LEFT there ends the MIDlet,
 * leaving its display null.
 */
package cn.valnevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class VersionTest {
    @Test
    public void versionScreensReturnOrEndTheMidlet() throws Exception {
        GameScreen s = Harness.toMenu();
        GameMIDlet midlet = (GameMIDlet) GameMIDlet.getInstance();
        Harness.choose(s, 8);
        assertEquals(20, s.state);
        Harness.press(s, Harness.RIGHT);
        assertEquals(4, s.state);
        Harness.press(s, Harness.FIRE);
        assertEquals(20, s.state);
        Harness.press(s, Harness.LEFT);
        assertEquals(21, s.state);
        Harness.press(s, 53);
        assertEquals(21, s.state);
        Harness.press(s, Harness.LEFT);
        assertNull(midlet.display);
    }
}
