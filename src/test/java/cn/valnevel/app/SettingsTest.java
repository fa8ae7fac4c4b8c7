/*
 * Checks that the sound switch on the settings screen (menu item 6, state 9) decides whether music
 * runs once play starts. The music player is read by reflection from GameScreen's private
 * musicPlayer field, and its state is compared with Player.STARTED.
 */
package cn.valnevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

public class SettingsTest {
    private static int music(GameScreen s) throws Exception {
        return ((Player) Harness.field(s, "musicPlayer")).getState();
    }

    @Test
    public void soundSwitchDecidesTheMusicInPlay() throws Exception {
        GameScreen s = Harness.toMenu();
        Harness.choose(s, 6);
        assertEquals(9, s.state);
        // ARROW_RIGHT turns sound off, and LEFT leaves to the menu.
        Harness.press(s, Harness.ARROW_RIGHT);
        assertFalse(GameCanvas.soundEnabled);
        Harness.press(s, Harness.LEFT);
        assertEquals(4, s.state);
        Harness.choose(s, 0);
        Harness.until(s, 5, 100);
        Harness.frames(s, 2);
        assertTrue(music(s) != Player.STARTED);

        Harness.press(s, Harness.LEFT);
        Harness.choose(s, 6);
        Harness.press(s, Harness.ARROW_LEFT);
        assertTrue(GameCanvas.soundEnabled);
        Harness.press(s, Harness.FIRE);
        // Back on the menu, moves up to action 1, which continues the game in progress with sound
        // now on.
        while (s.menuAction != 1) {
            Harness.press(s, Harness.UP);
        }
        Harness.press(s, Harness.FIRE);
        Harness.frames(s, 2);
        assertEquals(Player.STARTED, music(s));
        // Pausing with RIGHT stops the music.
        Harness.press(s, Harness.RIGHT);
        assertTrue(music(s) != Player.STARTED);
    }
}
