/*
 * Walks the startup prompts from state -3 through -2, -4 and -1 to the title (state 3) and the
 * menu (state 4). It also checks that parseConfig gives one level start per '&' marker in the
 * config text.
 */
package cn.valnevel.app;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

public class StartupTest {
    @Test
    public void promptsLeadToTheMainMenu() throws Exception {
        GameScreen s = Harness.start();
        assertEquals(-3, s.state);
        // State -3 waits for a key, so idle frames leave it unchanged.
        Harness.frames(s, 3);
        assertEquals(-3, s.state);
        Harness.press(s, Harness.LEFT);
        assertEquals(-2, s.state);
        // State -2 moves on by itself within 30 frames, and -1 after a single frame.
        Harness.frames(s, 30);
        assertEquals(-4, s.state);
        Harness.press(s, Harness.RIGHT);
        assertEquals(-1, s.state);
        Harness.frames(s, 1);
        assertEquals(3, s.state);
        Harness.press(s, Harness.FIRE);
        assertEquals(4, s.state);
    }

    @Test
    public void eachConfigMarkerGivesOneLevelStart() throws Exception {
        AppSettings settings = new AppSettings();
        Method parse = AppSettings.class.getDeclaredMethod("parseConfig", new Class[]{String.class});
        parse.setAccessible(true);
        // Ten '&' markers give ten level starts, and the text around them adds none.
        parse.invoke(settings, new Object[]{"a|&&&&&&&&&&b"});
        Field starts = AppSettings.class.getDeclaredField("levelStarts");
        starts.setAccessible(true);
        int[] levelStarts = (int[]) starts.get(settings);
        assertEquals(10, levelStarts.length);
    }
}
