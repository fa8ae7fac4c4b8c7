/*
 * Picking menu item 4 must end the MIDlet, leaving its display null, and a later pauseApp call
 * must not throw.
 */
package cn.valnevel.app;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        GameScreen s = Harness.toMenu();
        GameMIDlet midlet = (GameMIDlet) GameMIDlet.getInstance();
        Harness.choose(s, 4);
        assertNull(midlet.display);
        midlet.pauseApp();
    }
}
