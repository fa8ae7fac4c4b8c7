/*
 * Checks that menu item 3 asks about the network before opening its SDK screens. Declining leaves
 * networking off and keeps the game on the display. Accepting turns it on and shows an alert
 * titled "登录". A second entry then shows an alert titled "推荐".
 */
package cn.valnevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

import org.junit.Test;

import upload.NetworkPrompt;

public class CommunityTest {
    // The SDK's screen once it shows over the game.
    private static Alert shown(Display display) throws Exception {
        // Display changes may land after the call that asks for them, so this polls for up to 2 s
        // (100 × 20 ms).
        for (int i = 0; i < 100 && !(display.getCurrent() instanceof Alert); i++) {
            Thread.sleep(20);
        }
        return (Alert) display.getCurrent();
    }

    @Test
    public void communityAndRecommendationsAskForTheNetworkFirst() throws Exception {
        GameScreen s = Harness.toMenu();
        Display display = ((GameMIDlet) GameMIDlet.getInstance()).display;
        Harness.choose(s, 3);
        assertEquals(-6, s.state);
        Harness.press(s, Harness.RIGHT);
        assertEquals(4, s.state);
        assertFalse(NetworkPrompt.netEnabled);
        assertSame(s, display.getCurrent());

        Harness.press(s, Harness.UP);
        Harness.press(s, Harness.FIRE);
        assertEquals(-5, s.state);
        Harness.press(s, Harness.LEFT);
        assertEquals(4, s.state);
        assertTrue(NetworkPrompt.netEnabled);
        assertEquals("登录", shown(display).getTitle());

        // Puts the game back and waits for the switch before the next key reaches it.
        display.setCurrent(s);
        for (int i = 0; i < 100 && display.getCurrent() != s; i++) {
            Thread.sleep(20);
        }
        Harness.press(s, Harness.DOWN);
        Harness.press(s, Harness.FIRE);
        assertEquals(4, s.state);
        assertEquals("推荐", shown(display).getTitle());
    }
}
