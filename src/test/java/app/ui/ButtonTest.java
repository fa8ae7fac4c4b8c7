/*
 * Checks Button against the running example. Each style must paint a known colour in the button's
 * corner, focused or not. A pointer release must press the button only when it lands inside its
 * bounds. Demo.start runs once for the class, so Demo.g and Demo.pixel are ready to paint and read
 * back pixels.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import example.Demo;
import example.ListScreen;
import game.ui.GameCanvas;

public class ButtonTest {
    @BeforeClass
    public static void startExample() throws Exception {
        Demo.start(false);
    }

    // The colour in the button's corner once painted with the style, focused or not.
    private static int corner(Button b, int style, boolean focused, boolean selected) {
        // Whitening the 240 by 320 area first keeps a colour left by the previous call from being
        // read as this paint's corner.
        Demo.g.setColor(0xffffff);
        Demo.g.fillRect(0, 0, 240, 320);
        b.buttonStyle = (byte) style;
        b.selectedStyle = focused;
        b.selected = selected;
        b.paintItem(Demo.g);
        return Demo.pixel(b.x + 1, b.y + 1);
    }

    @Test
    public void stylesPaintTheirFills() {
        Button b = new Button("Show", Fonts.defaultFont);
        b.x = 20;
        b.y = 20;
        // Unfocused, styles 0 and 2 paint the same light fill and style 1 leaves the white
        // background. Focused, styles 0 and 2 share a blue fill, and style 1 with selected false
        // shows grey.
        assertEquals(0xc1d5e0, corner(b, 0, false, true));
        assertEquals(0xffffff, corner(b, 1, false, true));
        assertEquals(0xc1d5e0, corner(b, 2, false, true));
        assertEquals(0x3296d4, corner(b, 0, true, true));
        assertEquals(0x969696, corner(b, 1, true, false));
        assertEquals(0x3296d4, corner(b, 2, true, true));
    }

    @Test
    public void tapInsideShowsThePickedItem() {
        ListScreen s = new ListScreen();
        Button b = s.button;
        GameCanvas.pointerUp = true;
        // One pixel left of the button, so the release misses and the screen stays in state 0.
        GameCanvas.pointerX = b.x - 1;
        GameCanvas.pointerY = b.y + 1;
        s.tick();
        assertEquals(0, s.currentState);
        s.list.selectIndex(3);
        // pointerUp is still set from the first tick. The last column inside the width hits, so
        // menuAction stores item 3 and asks for state 1.
        GameCanvas.pointerX = b.x + b.width - 1;
        s.tick();
        // pointerUp is a shared static, so it is cleared here to keep it from reaching later
        // tests.
        GameCanvas.pointerUp = false;
        assertEquals(1, s.currentState);
        assertEquals("Item 3", s.picked.text);
    }
}
