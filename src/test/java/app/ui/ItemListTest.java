/*
 * Drives ItemList through the example screen and on its own. The tests cover row layout and
 * content height, keys that move the selection and scroll, listener codes, taps and drags, removal
 * and insertion, and the selection rules at both ends. The GameCanvas input flags are shared
 * statics, so each test sets them before a frame and clears them after it.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import example.Demo;
import example.ListScreen;
import game.ui.GameCanvas;

public class ItemListTest {
    @BeforeClass
    public static void startExample() throws Exception {
        Demo.start(false);
    }

    // One loop frame as GameCanvas gives it: the action pressed, the pointer released at x, y.
    private static void tick(ListScreen s, int action, int x, int y) {
        GameCanvas.keyChangeAction = action;
        GameCanvas.gameActionPressed = action;
        // An x below 0 means no pointer release this frame.
        GameCanvas.pointerUp = x >= 0;
        GameCanvas.pointerX = x;
        GameCanvas.pointerY = y;
        s.tick();
        GameCanvas.pointerUp = false;
    }

    @Test
    public void listSelectsScrollsNotifiesAndDrags() {
        ListScreen s = new ListScreen();
        ItemList list = s.list;
        // Row pitch: the font height plus the screen's item spacing of 4.
        int h = list.font.getHeight() + 4;
        // Twenty rows with spacing between them but none after the last, so 20h - 4.
        assertEquals(20 * h - 4, list.contentHeight);
        assertEquals(3 * h, ((Item) list.items.elementAt(3)).y);

        s.render(Demo.g);
        // Pixels in the list's top-left area and three pixels in from its right edge (10 + 220),
        // near the top and the bottom of its 200-px height.
        assertEquals(0xebebeb, Demo.pixel(12 + 60, 11));
        assertEquals(0x6c6c6c, Demo.pixel(10 + 220 - 3, 11));
        assertEquals(0xd2d2d2, Demo.pixel(10 + 220 - 3, 205));

        for (int i = 0; i < 12; i++) {
            tick(s, Canvas.DOWN, -1, 0);
        }
        assertEquals(12, list.selectedIndex);
        // Row 12 ends at 13h - 4. Scrolling just far enough to show its bottom in a 200-px view
        // gives that value minus 200.
        assertEquals(13 * h - 4 - 200, list.scrollOffset);
        tick(s, Canvas.UP, -1, 0);
        // Row 11 is still wholly in view, so moving up to it leaves the offset as it was.
        assertEquals(13 * h - 4 - 200, list.scrollOffset);

        tick(s, Canvas.LEFT, -1, 0);
        assertEquals("list: " + Canvas.LEFT, s.heard);
        tick(s, Canvas.RIGHT, -1, 0);
        assertEquals("list: " + Canvas.RIGHT, s.heard);

        // A tap on item 10's row, scrolled as the list now is.
        tick(s, 0, 50, 10 + 10 * h - list.scrollOffset + 2);
        // The list's top 10, plus row 10's top 10h, minus the scroll, plus 2, lands inside row 10.
        // The tap selects that row and the listener hears code 1.
        assertEquals(10, list.selectedIndex);
        assertEquals("list: 1", s.heard);

        // A drag of 40 px scrolls by 40 from where it began, never past the end.
        int start = list.scrollOffset;
        // A held press at (50, 100), then a drag from y 100 to 60: 40 px upward scrolls 40 further
        // down.
        GameCanvas.lastTouchX = 50;
        GameCanvas.lastTouchY = 100;
        GameCanvas.pointerHeld = true;
        s.render(Demo.g);
        GameCanvas.dragging = true;
        GameCanvas.dragStartY = 100;
        GameCanvas.prevDragY = 60;
        s.render(Demo.g);
        assertEquals(start + 40, list.scrollOffset);
        // Dragging to -900 would pass the end, so the offset stops at contentHeight - 200, the
        // last full view.
        GameCanvas.prevDragY = -900;
        s.render(Demo.g);
        assertEquals(list.contentHeight - 200, list.scrollOffset);
        // Clear the shared drag flags so later renders and tests don't see a drag.
        GameCanvas.dragging = false;
        GameCanvas.pointerHeld = false;

        int next = ((Item) list.items.elementAt(11)).y;
        // Row 10 is selected after the tap. Removing it takes one row from the height and moves
        // each later item up by h.
        list.removeSelectedItem();
        assertEquals(19 * h - 4, list.contentHeight);
        assertEquals(next - h, ((Item) list.items.elementAt(10)).y);
        assertEquals("Item 11", ((Item) list.items.elementAt(10)).text);
    }

    @Test
    public void selectionWrapsOrStops() {
        ItemList list = new ItemList();
        list.setBounds(0, 0, 100, 40);
        for (int i = 0; i < 5; i++) {
            list.addTextItem("x" + i);
        }
        // An index of -1 passed to selectIndex stays -1, meaning nothing is selected.
        list.selectIndex(-1);
        assertEquals(-1, list.selectedIndex);
        // With the defaults the selection wraps: 5 past the end goes to 0, and -1 goes to the last
        // index, 4.
        list.selectedIndex = 5;
        list.clampSelectedIndex();
        assertEquals(0, list.selectedIndex);
        list.selectedIndex = -1;
        list.clampSelectedIndex();
        assertEquals(4, list.selectedIndex);
        // With selectFirst off, -1 goes to 0 instead of the last item.
        list.selectFirst = false;
        list.selectedIndex = -1;
        list.clampSelectedIndex();
        assertEquals(0, list.selectedIndex);
        // With wrapAround off, 7 clamps to the last index, 4.
        list.wrapAround = false;
        list.selectedIndex = 7;
        list.clampSelectedIndex();
        assertEquals(4, list.selectedIndex);
        // With hideWhenEmpty set, -1 leaves the list disabled even though it still holds items.
        list.hideWhenEmpty = true;
        list.selectedIndex = -1;
        list.clampSelectedIndex();
        assertFalse(list.enabled);
    }

    @Test
    public void upOnAnEmptyListThenRefreshNotifiesOnce() {
        ItemList list = new ItemList();
        final int[] calls = new int[1];
        list.listener = new MenuListener() {
            public void menuAction(Object source, int code) {
                calls[0]++;
            }
        };
        // UP on an empty list, then refresh: the listener must be told exactly once across both.
        GameCanvas.gameActionPressed = Canvas.UP;
        list.update();
        // Reset the shared flag so later tests don't start with UP held.
        GameCanvas.gameActionPressed = 0;
        list.refresh();
        assertEquals(1, calls[0]);
    }

    @Test
    public void scrollToSelectedMovesTheLeastAmount() {
        ItemList list = new ItemList();
        list.setBounds(0, 0, 100, 100);
        for (int i = 0; i < 10; i++) {
            Item it = new Item();
            it.height = 20;
            list.addItem(it);
        }
        list.selectedIndex = 7;          // y 140..160
        list.scrollToSelected();
        // 160 - 100 = 60 brings row 7's bottom to the view's bottom.
        assertEquals(60, list.scrollOffset);
        list.selectedIndex = 5;          // 100..120 shows whole
        list.scrollToSelected();
        assertEquals(60, list.scrollOffset);
        list.selectedIndex = 2;          // above: its top goes to the top
        list.scrollToSelected();
        assertEquals(40, list.scrollOffset);
        list.scrollOffset = 50;          // 2 is cut at the top
        list.scrollToSelected();
        // At offset 50, row 2 (40..60) is cut off at the top, so the offset goes back to 40.
        assertEquals(40, list.scrollOffset);
    }

    @Test
    public void layoutsPlaceItemsOnRows() {
        ItemList list = new ItemList();
        list.setBounds(0, 0, 105, 100);  // innerWidth 100
        list.itemSpacing = 2;
        Item a = list.addTextItem("a");
        Item b = list.addTextItem("b");
        // Text rows stack with the 2-px spacing between them.
        assertEquals(a.height + 2, b.y);
        Item c = list.addInlineItem("c", 0);
        assertEquals(b.y, c.y);
        // An inline item shares b's row and starts right where b ends.
        assertEquals(b.x + b.width, c.x);
        Item r = list.appendAlignedItem("r", 0);
        // An aligned item sits flush with the inner right edge at 100 - width, on the same row.
        assertEquals(100 - r.width, r.x);
        assertEquals(b.y, r.y);
        Item f = list.addFlowItemWithFont("f", 0, list.font);
        // A flow item with a font starts the next row below b.
        assertEquals(b.y + b.height + 2, f.y);
        Item colored = list.addItemWithFont("z", list.font);
        assertEquals(0x59a9de, colored.style);

        // The wrapped text continues the row and its tail starts the next one.
        int before = list.items.size();
        Item head = list.addWrappedItem("wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww");
        Item tail = (Item) list.items.lastElement();
        assertEquals(before + 2, list.items.size());
        assertEquals(colored.y, head.y);
        assertTrue(head.x + list.font.stringWidth(head.text) < 100);
        // The head keeps the most characters that fit before x 100, and the tail carries the rest
        // onto the next row.
        assertTrue(head.x + list.font.stringWidth(head.text + "w") >= 100);
        assertEquals("wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww", head.text + tail.text);
        assertEquals(head.y + head.height + 2, tail.y);

        int height = list.contentHeight;
        Item first = list.insertItemFirst("first");
        assertEquals(0, first.y);
        // Inserting first puts the new item at 0 and moves every item down by its height plus 2.
        // The content height grows by the same amount.
        assertEquals(first.height + 2, a.y);
        assertEquals(height + first.height + 2, list.contentHeight);
    }

    @Test
    public void dragStartsPastTheThreshold() {
        // Offsets of 10 count as within the threshold and 11 do not, so these checks pin
        // CanvasScreen.dragThreshold to 10.
        assertTrue(GraphicsUtils.withinThreshold(60, 40, 50, 50));
        assertFalse(GraphicsUtils.withinThreshold(61, 50, 50, 50));
        assertFalse(GraphicsUtils.withinThreshold(50, 39, 50, 50));
    }
}
