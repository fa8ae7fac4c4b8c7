/*
 * Scrollable vertical list of Items. Adders give each item a content-space y, stack rows with
 * itemSpacing and sum them into contentHeight, while inline and right-aligned adders share the
 * last row. paintContent clips, translates by scrollOffset, paints only visible items and adds a
 * 5-pixel scrollbar when contentHeight exceeds innerHeight. Keys move selectedIndex through
 * moveSelection, clampSelectedIndex and scrollToSelected; pointer events hit-test in content space
 * and rewrite the shared GameCanvas pointer fields before forwarding to items. Padding must be set
 * before setBounds, because only that call computes the inner sizes.
 */
package app.ui;

import game.ui.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ItemList extends ViewBase {
	public Font font;
	public boolean highlightMode = true;
	public boolean enabled = true;
	public boolean hideWhenEmpty;

	/**
	 * Content pixels hidden above the viewport; each item is drawn at its y minus this value.
	 */
	public int scrollOffset;
	/**
	 * The scrollOffset recorded while the touch is held without dragging; render applies drag
	 * deltas to this base.
	 */
	private int savedScrollOffset;
	/**
	 * The width minus the 5-pixel scrollbar column and the horizontal padding; only setWidth
	 * recomputes it.
	 */
	public int innerWidth;
	/**
	 * Running total of item heights and spacing: addItem and insertItemFirst grow it and
	 * removeSelectedItem shrinks it, while inline and right-aligned items leave it unchanged.
	 */
	public int contentHeight;
	public int width;
	public int innerHeight;
	public boolean wrapAround = true;
	public boolean scrollable;

	public int height;
	private boolean hasFocus = true;
	public boolean selectFirst = true;
	public short selectedIndex = -1;
	public Vector items;
	public Vector selectableItems;
	/**
	 * Copied from highlightMode when the object is built, so later changes to highlightMode do not
	 * affect it.
	 */
	public boolean keyEnabled = highlightMode;
	public byte paddingLeft = 0;
	public byte paddingRight = 0;
	public byte paddingTop = 0;
	public byte paddingBottom = 0;
	public byte itemSpacing = 0;
	private static Font defaultFont = Fonts.defaultFont;
	/**
	 * Passed as the style argument to an item's paintBackgroundFill when highlightMode is off.
	 */
	private int accentColor = 0x59a9de;
	/**
	 * Top-left corner of the list in canvas coordinates, set by setBounds.
	 */
	public int posX, posY;

	public boolean clipEnabled = true;
	public Item selectedItem = null;

	public ItemList()
	{
		initView();
		font = defaultFont;
		items = new Vector();
		// selectableItems refers to the same Vector as items, so an index means the same item in
		// both unless a caller reassigns one of them.
		selectableItems = items;
	}

	private Item createItem(final String text)
	{		
		// Measures the text with the list's font, so an item that later gets its own font keeps
		// these sizes.
		Item item = new Item();
		item.text = text;
		item.width = font.stringWidth(text);
		item.height = font.getHeight();
		return item;
	}

	public final void clampSelectedIndex()
	{
		// Leaves the index alone when the list is empty or the index is in range. Past the end, it
		// wraps to 0 when wrapAround is set and otherwise pins to the last index. A negative index
		// with hideWhenEmpty disables the list and keeps -1; a negative index with selectFirst off
		// becomes 0; every other case falls through to the last index. With 5 items, an index of 5
		// becomes 0 or 4.
		if (selectableItems.size() == 0)
		{
			return;
		}
		if (selectedIndex < 0)
		{
			if (hideWhenEmpty)
			{
				enabled = false;
				selectedIndex = -1;
				return;
			}		
			if (!selectFirst)
			{
				selectedIndex = 0;
				return;
			}			
		}	
		else if (selectedIndex <= selectableItems.size() - 1)
		{
			return;
		}
		else
		{
			if (wrapAround)
			{
				selectedIndex = 0;
				return;
			}		
		}	
		selectedIndex = (short) (selectableItems.size() - 1);
	}

	public final void setBounds(int x, int y, int width, int height)
	{
		// Sets the position first, then the sizes, which derive innerWidth and innerHeight from
		// the padding in place at that moment.
		posX = x;
		posY = y;
		setWidth(width);
		setHeight(height);
	}

	public final void setWidth(int width)
	{
		this.width = width;
		// The 5 reserves the scrollbar column: width 100 with padding 4 and 4 gives an innerWidth
		// of 87.
		innerWidth = width - 5 - paddingLeft - paddingRight;
	}

	public final void setHeight(int height)
	{
		this.height = height;
		innerHeight = height - paddingTop - paddingBottom;
	}

	private void paintItems(final Graphics g, int x, int y, int width, int height, boolean hasFocus)
	{
		if (items.size() == 0)
		{
			return;
		}
		if (clipEnabled)
		{
			// Saves the caller's clip so the list can limit drawing to its own area and restore
			// the clip afterwards.
			GraphicsUtils.pushClip(g);
			g.setClip(x, y, width, height);
		}
		// Shifts the origin so an item at content y 120 with scrollOffset 100 lands 20 pixels
		// below the top of the area.
		g.translate(x, y - scrollOffset);		
		// selectedItem is refreshed on every paint and paintItem compares against it, so it must
		// be set before the item loop.
		if (enabled && selectedIndex != -1 && hasFocus && selectableItems.size() > 0)
		{
			this.selectedItem = ((Item) selectableItems.elementAt(selectedIndex));
			if (GraphicsUtils.isInView(this.scrollOffset, height, this.selectedItem.y, this.selectedItem.height))
			{
				// Painted before the items so that they draw over the highlight.
				paintSelectionBackground(g, this.selectedItem);
			}
		}
		else
		{
			this.selectedItem = null;
		}
		for (int i = 0; i < items.size(); i++)
		{
			Item itemAtIndex = (Item) items.elementAt(i);
			if (GraphicsUtils.isInView(this.scrollOffset, height, itemAtIndex.y, itemAtIndex.height))
			{
				this.paintItem(itemAtIndex, g);
			}
		}
		// Exact inverse of the earlier translate; skipping it would shift everything drawn
		// afterwards.
		g.translate(-x, -y + this.scrollOffset);
		if (clipEnabled)
		{
			GraphicsUtils.popClip(g);
		}
	}

	private void paintSelectionBackground(final Graphics g, final Item item)
	{
		if (this.highlightMode)
		{
			g.setColor(0xebebeb);
			// When the list scrolls, the band is sized from innerWidth so it stops short of the
			// scrollbar column.
			if (this.scrollable)
			{
				g.fillRect(paddingLeft, item.y, innerWidth - paddingLeft - 1, item.height);
			}
			else
			{
				g.fillRect(paddingLeft, item.y, width, item.height);
			}
		}
		else
		{
			item.paintBackgroundFill(g, accentColor);
		}
	}

	// Draws the track and a thumb sized by the visible share of the content
	private static void drawScrollbar(final Graphics g, int x, int y, int w, int h, int total, int offset, int visible)
	{
		// Nothing is drawn for empty content or content that fits the view; the offset is pulled
		// back so the thumb stays inside the track.
		if (total != 0 && total >= visible)
		{
			if (offset + visible > total)
			{
				offset = total - visible;
			}
			g.setClip(x, y, w, h);
			g.setColor(0xd2d2d2);
			g.fillRect(x, y, w, h);
			// With total 300, visible 100, a 100-pixel track and offset 150, the thumb is 33
			// pixels tall and starts 50 pixels down; an offset of 250 is first clamped to 200,
			// which gives 66.
			int thumbHeight = h * visible / total;
			int thumbY = offset * h / total;
			g.setColor(0x6c6c6c);
			g.fillRect(x, y + thumbY, w, thumbHeight);
		}
	}

	public final void paintContent(final Graphics g)
	{				
		int itemHeight = this.contentHeight;      
		// scrollable is recomputed on every paint; when the content fits, items are painted at
		// full width and contentHeight tall, with no scrollbar.
		this.scrollable = contentHeight > this.innerHeight;
		int x = posX + paddingLeft;		
		// The scrollbar takes the rightmost 5 pixels of the width.
		int scrollbarX = posX + width - 5;
		int y = posY + paddingTop;

		if (this.scrollable)
		{
			itemHeight = this.innerHeight;
		}
		if (this.scrollable)
		{
			paintItems(g, x, y, this.innerWidth, itemHeight, this.hasFocus);
		}
		else
		{
			paintItems(g, x, y, this.width, itemHeight, this.hasFocus);
		}
		if (this.scrollable)
		{
			if (this.clipEnabled)
			{
				// drawScrollbar replaces the clip, so the clip is saved and restored around the
				// call.
				GraphicsUtils.pushClip(g);
			}
			drawScrollbar(g, scrollbarX, y, 5, this.innerHeight, this.contentHeight, this.scrollOffset, this.innerHeight);
			if (this.clipEnabled)
			{
				GraphicsUtils.popClip(g);
			}
		}
	}

	public void paintItem(final Item itemAtIndex, final Graphics g)
	{
		g.setFont(font);
		// Compares by identity with selectedItem: highlighted or plain in highlight mode, focused
		// or unfocused otherwise.
		if (this.highlightMode)
		{
			if (this.selectedItem == itemAtIndex)
			{
				itemAtIndex.paintHighlighted(g);				
			}
			else
			{
				itemAtIndex.paintBackground(g);
			}
		}
		else
		{
			if (this.selectedItem == itemAtIndex)
			{
				itemAtIndex.paintFocused(g);
			}
			else
			{
				itemAtIndex.paintUnfocused(g);
			}
		}
	}

	public final void addItem(final Item item)
	{
		// With spacing 2 and heights 10 and 12, the first item sits at y 0 (content 10) and the
		// second at y 12 (content 24); no spacing goes before the first item.
		if (items.size() > 0)
		{
			contentHeight += itemSpacing;
		}
		item.y = contentHeight;
		items.addElement(item);
		contentHeight += item.height;
		item.owner = this;
	}

	public final Item insertItemFirst(String text)
	{
		final Item item = createItem(text);
		item.style = 0;
		int offset = item.height;
		if (items.size() > 0)
		{
			offset += itemSpacing;
		}
		// Moves every existing item down by the new item's height plus spacing so the y values
		// stay consistent; scrollOffset is not adjusted.
		for (int i = 0; i < items.size(); i++)
		{
			((Item) items.elementAt(i)).y += offset;
		}
		items.insertElementAt(item, 0);
		contentHeight += offset;
		item.owner = this;
		return item;
	}

	public final void centerItemHorizontally(final Item item)
	{
		// The shift binds more loosely than the subtraction, so this is half of innerWidth minus
		// the item width: 87 and 41 give x 23.
		item.x = innerWidth - item.width >> 1;
	}

	public final void appendItem(final Item item)
	{
		// Adds the item without setting x, y or contentHeight; callers place it on the last row
		// first.
		items.addElement(item);
		item.owner = this;
	}

	public final Item addTextItem(String text)
	{
		Item item = createItem(text);
		this.addItem(item);
		return item;
	}

	public final Item addAlignedItem(String text, int align)
	{
		Item item = addTextItem(text);
		item.style = align;
		return item;
	}

	public final Item addFontItem(String text, Font font)
	{
		Item item = addTextItem(text);
		item.style = 0;
		item.font = font;
		return item;
	}

	public final Item addFlowItemWithFont(String text, int style, Font font)
	{
		Item item = createItem(text);
		item.style = style;
		item.font = font;
		// Joins the last row inline when the last item's right edge plus this width fits within
		// innerWidth; otherwise, or when the list is empty, it starts a new row.
		if (!(items.size() > 0 && ((Item) items.lastElement()).x + ((Item) items.lastElement()).width + item.width
				<= innerWidth))
		{
			addItem(item);
			return item;
		}
		appendInlineItem(item);
		return item;
	}

	public final Item addWrappedItem(String text)
	{
		Item item = createItem(text);
		item.style = 0;
		// Splits only when the text overflows the last row; an empty list or text that fits goes
		// inline.
		if (items.size() > 0 && ((Item) items.lastElement()).x + ((Item) items.lastElement()).width + item.width
				> innerWidth)
		{
			int k = ((Item) items.lastElement()).x + ((Item) items.lastElement()).width;
			int segmentStart = 0;
			// Adds character widths starting from the last item's right edge; the first character
			// to reach innerWidth begins the second segment, so the first segment holds only the
			// characters before it.
			for (int i = 0; i < text.length(); i++)
			{
				char character = text.charAt(i);
				k += font.charWidth(character);
				if (k >= innerWidth)
				{
					segmentStart = i;
					break;
				}
			}
			item = createItem(text.substring(0, segmentStart));
			item.style = 0;
			appendInlineItem(item);
			// The remainder becomes a new row without further wrapping, so a long remainder can
			// exceed innerWidth; the returned item is the first segment.
			addAlignedItem(text.substring(segmentStart), 0);
		}
		else
		{
			appendInlineItem(item);
		}
		return item;
	}

	public final Item addFlowItem(String text, int style)
	{
		Item item = createItem(text);
		item.style = style;
		// Same fit test as addFlowItemWithFont, but an item that fits is pushed to the right edge
		// instead of following the last item.
		if (!(items.size() > 0 && ((Item) items.lastElement()).x + ((Item) items.lastElement()).width + item.width
				<= innerWidth))
		{
			addItem(item);
			return item;
		}
		appendRightAligned(item);
		return item;
	}

	public final Item appendAlignedItem(String text, int style)
	{
		Item item = createItem(text);
		item.style = style;
		appendRightAligned(item);
		return item;
	}

	public final Item addInlineItem(String text, int style)
	{
		Item item = createItem(text);
		item.style = style;
		appendInlineItem(item);
		return item;
	}

	public final Item appendRightAligned(final Item item)
	{		
		if (items.size() > 0)
		{
			Item lastItem = (Item) items.lastElement();
			// Aligns the right edge with innerWidth on the last row; contentHeight and the row
			// height stay unchanged.
			item.x = innerWidth - item.width;
			item.y = lastItem.y;
			appendItem(item);
		}
		else
		{			
			addItem(item);
		}
		return (item);
	}
	
	public final void appendInlineItem(final Item item)
	{
		if (items.size() > 0)
		{
			Item lastItem = (Item) items.lastElement();
			// Placed at the last item's right edge on the same row; this method does not check for
			// overflow past innerWidth.
			item.x = lastItem.x + lastItem.width;
			item.y = lastItem.y;
			appendItem(item);
		}
		else
		{
			addItem(item);
		}
	}

	public final Item addItemWithFont(String text, Font font2)
	{
		Item item = createItem(text);
		item.style = 0x59a9de;
		item.font = font2;
		appendInlineItem(item);

		return item;

	}

	public final void removeSelectedItem()
	{
		// With three 10-pixel items and spacing 2 (content 34), removing the last one subtracts 12
		// and leaves 22, and the selection then moves from 2 to 1.
		if ((selectedIndex >= 0) && (selectedIndex < items.size()))
		{
			Item item = (Item) items.elementAt(selectedIndex);
			if (items.size() != 0)
			{
				int itemIndex = items.indexOf(item);
				items.removeElement(item);
				int offset = item.height;
				if (items.size() > 0)
				{
					offset += itemSpacing;
				}
				contentHeight -= offset;
				for (int i = itemIndex; i < items.size(); i++)
				{
					((Item) items.elementAt(i)).y -= offset;
				}
				// scrollOffset drops by the same amount as the content, never below 0.
				scrollOffset -= offset;
				if (scrollOffset < 0)
					scrollOffset = 0;
			}
		}
		// Keeps the index on the new last item after the final one is removed; removing the only
		// item leaves -1.
		if (selectedIndex >= items.size())
			selectedIndex--;
	}

	/**
	 * Selection is cleared and re-hit-tested from the pointer. For pointer-aware items the shared
	 * pointer coordinates are rewritten to list-local before forwarding, and touchContentY gets the
	 * content-space y.
	 */
	public void onPointerPressed() {
		// Clearing selectedItem first also skips the forward to the old item at the start of
		// updateSelectionFromPointer.
		selectedItem = null;
		selectedIndex = -1;
		updateSelectionFromPointer();
		System.out.println("::::::::::CM_list selIdx:"+selectedIndex); 
		// A touch that hits no item ends here with no selection.
		if (selectedIndex == -1)
			return;
		Item item = getSelectedItem();
		if (item instanceof PointerItem || item instanceof TouchItem) {
			GameCanvas.instance.pointerX = GameCanvas.instance.pointerX - posX - paddingLeft;
	
			GameCanvas.instance.pointerY = GameCanvas.instance.pointerY - posY - paddingTop;
			GameCanvas.instance.touchContentY = GameCanvas.instance.pointerY +  this.scrollOffset;
	
			System.out.println(".............item pointerPressed");
			  
			item.onPointerPressed();
		} else {
			System.out.println("baseItem pressed...");
		}
	}

	/**
	 * Uses the same hit test and coordinate rewrite as onPointerPressed, then sends
	 * menuAction(this, 1) to the listener if an index is still selected after the item's own
	 * handler runs.
	 */
	public void onPointerReleased() {
		selectedItem = null;
		selectedIndex = -1;
		updateSelectionFromPointer();
		
		if (selectedIndex == -1)
			return;
		
		Item item = getSelectedItem();

		if (item instanceof PointerItem || item instanceof TouchItem) {
			GameCanvas.instance.pointerX = GameCanvas.instance.pointerX - posX - paddingLeft;

			GameCanvas.instance.pointerY = GameCanvas.instance.pointerY - posY - paddingTop;
			GameCanvas.instance.touchContentY = GameCanvas.instance.pointerY + this.scrollOffset;
			System.out.println(".............item pointerReleased");
			item.onPointerReleased();
		}
		if (selectedIndex == -1)
			return;

		if (listener != null) {
			System.out.println("...menuAction...");
			listener.menuAction(this, 1);
		}
	}

	public final boolean isPointerInside() {

		// Compares the raw pointer against posX and posY with the inner size, without removing
		// padding or the graphics translation.
		if (GraphicsUtils.isInside(GameCanvas.instance.pointerX, GameCanvas.instance.pointerY, posX, posY,
				innerWidth, innerHeight)) {
			return true;
		} else {
			System.out.println("yOff:" + this.scrollOffset + " MyCanvas.graphics.getTranslateY():"
					+ GameCanvas.instance.graphics.getTranslateY());
			return false;
		}
	}

	public void updateSelectionFromPointer() {
		// Forwards a press to the previously selected item; both pointer handlers clear
		// selectedItem first, so calls from them skip this step.
		if (selectedItem != null) {
			GraphicsUtils.log("  " + selectedItem);
			selectedItem.onPointerPressed();
		}
		short pointedIndex;
		// Converts the pointer into list-local coordinates by removing the current graphics
		// translation, the list position and the padding, as painting adds them.
		int pointerX = GameCanvas.instance.pointerX - GameCanvas.instance.graphics.getTranslateX() - posX - paddingLeft;
		int pointerY = GameCanvas.instance.pointerY - GameCanvas.instance.graphics.getTranslateY() - posY - paddingTop;

		// Outside the inner area nothing changes, which leaves whatever selection the caller had
		// set.
		if (!GraphicsUtils.isInside(pointerX, pointerY, 0, 0, innerWidth, innerHeight)) {
			return;
		}

		// With pointerY 150, translation 0, posY 100 and paddingTop 10, the local y is 40; with
		// scrollOffset 30, the hit test runs at content y 70.
		pointerY += this.scrollOffset;
		pointedIndex = -1;
		for (short i = 0; i < selectableItems.size(); i++) {
			Item currentItem = (Item) selectableItems.elementAt(i);
			// Highlight mode hits an item's full-width row band; otherwise the item's own contains
			// test decides, and the first match wins.
			if (this.highlightMode) {
				if (GraphicsUtils.isInside(pointerX, pointerY, paddingLeft, currentItem.y,
						innerWidth, currentItem.height)) {
					pointedIndex = i;
					break;
				}
			} else {
				if (currentItem.contains(pointerX, pointerY)) {
					pointedIndex = i;
					break;
				}
			}
		}

		System.out.println("********************************************pIdx:" + pointedIndex
				+ "      selIdx:" + this.selectedIndex);
		if (pointedIndex != -1) {
			// selectIndex scrolls the hit item into view before listeners are told.
			this.selectIndex(pointedIndex);
			notifySelection(true);
		}
	}


	public final void refresh()
	{
		notifySelection(true);
	}

	public final void notifySelection(boolean shouldNotify)
	{
		selectIndexAndNotify(shouldNotify, selectedIndex);
	}

	public final void selectIndexAndNotify(boolean shouldNotify, int index)
	{
		// -2 stands for the current selectedIndex.
		if (index == -2)
		{
			index = selectedIndex;
		}
		super.selectIndexAndNotify(shouldNotify, index);
	}

	private void moveSelection(int moveDirection)
	{
		// Only UP and DOWN act. The selected item can veto the move through canMoveUp or
		// canMoveDown, and the clamp inside scrollToSelected wraps or pins an index that leaves
		// the range.
		switch (moveDirection)
		{
		case Canvas.UP: case Canvas.DOWN:
			if (moveDirection == Canvas.UP)
			{
				if (selectedItem != null && !selectedItem.canMoveUp())
				{
					return;				
				}
				selectedIndex--;		
			}
			else
			{
				if (selectedItem != null && !selectedItem.canMoveDown())
				{
					return;				
				}
				selectedIndex++;					
			}
			scrollToSelected();
			break;			
		}
	}

	public final void scrollToSelected()
	{
		clampSelectedIndex();
		if (!enabled || selectedIndex == -1 || selectableItems.size() <= 0)
		{
			return;
		}
		Item item = (Item) selectableItems.elementAt(selectedIndex);
		int itemTopOffset = item.y - scrollOffset;
		int itemBottomOffset = item.y + item.height - scrollOffset;
		// atTop and atBottom are GraphicsUtils.isWithinLimit results for the item's top and bottom
		// relative to the viewport.
		boolean atTop = GraphicsUtils.isWithinLimit(itemTopOffset, innerHeight);
		boolean atBottom = GraphicsUtils.isWithinLimit(itemBottomOffset, innerHeight);
		boolean shouldScrollUp = false;
		boolean shouldScrollDown = false;
		// If one edge passes, the list scrolls to bring in the other edge; if neither passes, the
		// item lies wholly above (bottom negative) or wholly below (top past innerHeight).
		if (atTop || atBottom)
		{
			shouldScrollUp = !atTop;			
			shouldScrollDown = !atBottom;
		}		
		else if (itemBottomOffset < 0)
		{
			shouldScrollUp = true;
		}
		else if (innerHeight < itemTopOffset)
		{
			shouldScrollDown = true;
		}
		if (shouldScrollUp)
		{
			// itemTopOffset is exactly the shift that brings the item's top to the viewport top.
			scrollOffset += itemTopOffset;
		}
		if (shouldScrollDown)
		{
			// Aligns the item's bottom with the viewport bottom: item y 200, height 20,
			// scrollOffset 0 and innerHeight 100 give 120, which puts the bottom at 100.
			scrollOffset += itemBottomOffset - innerHeight;
		}
	}

	public final void selectIndex(int index)
	{
		// For -1, the list scrolls to the first item and then returns to no selection.
		if (index == -1)
		{
			selectedIndex = 0;
			scrollToSelected();
			selectedIndex = -1;
			return;
		}
		selectedIndex = (short) index;
		scrollToSelected();
	}

	protected void handleInput()
	{
		if (selectedItem != null)
		{
			selectedItem.update();
		}
		// When useGameActions is set, game actions replace raw key actions.
		int eventAction = GameCanvas.instance.keyChangeAction;
		if (useGameActions)
			eventAction = GameCanvas.instance.gameActionPressed;

		if (eventAction == Canvas.UP || eventAction == Canvas.DOWN)
		{			
			moveSelection(eventAction);			
		}
		else if (GameCanvas.instance.holdFrames > 6)
		{
			eventAction = GameCanvas.instance.heldAction;
			if (useGameActions)
				eventAction = GameCanvas.instance.gameAction;

			moveSelection(eventAction);
		}

		switch (eventAction) {
			case Canvas.LEFT:
				if (keyEnabled)
					selectIndexAndNotify(false, actionCode);
				break;
	
			case Canvas.RIGHT:
				if (keyEnabled)
					selectIndexAndNotify(false, fireCode);
				break;
	
			default:
				break;
		}
	}

	public void update()
	{
		// A disabled list reads no input, but render still paints it.
		if (!enabled)
		{
			return;
		}
		readInput();
		handleInput();		
	}

	public void render(Graphics g) {

			// Drag scrolling applies only when the last touch lies inside the list's inner area.
			if (GraphicsUtils.isInside(GameCanvas.instance.lastTouchX,GameCanvas.instance.lastTouchY,posX,posY,innerWidth,innerHeight)) {
				if(GameCanvas.instance.pointerHeld && !GameCanvas.instance.dragging) {
					savedScrollOffset = this.scrollOffset;
				}
				// scrollable was set by the previous paintContent, which runs only after this
				// block.
				if(GameCanvas.instance.dragging  && scrollable)
				{
			        // Dragging up makes this positive: saved 40, dragStartY 200 and prevDragY 150
			        // give clampOffset(false, 40, 50, ...) = 90, kept within 0 to contentHeight
			        // minus innerHeight.
			        int newScrollOffset = GameCanvas.instance.dragStartY-GameCanvas.instance.prevDragY;
			        scrollOffset = contentHeight != 0 && contentHeight >= innerHeight
			        		? TransitionAnimation.clampOffset(false, savedScrollOffset, newScrollOffset, innerHeight, contentHeight)
			        		: savedScrollOffset;
					
					System.out.println("###"+scrollOffset+ "  PointY:"+GameCanvas.instance.pointerY+ " ###startY:"+GameCanvas.instance.dragStartY+" ###LastY:"+GameCanvas.instance.prevDragY);
					
				}
				
			}
			
	        paintContent(g);
	}

	public final boolean isAtTop()
	{
		if(this.scrollOffset == 0)
			return true;
		return false;
	}

	public final boolean isAtBottom()
	{
		// Also true when the content is shorter than the viewport.
		if(this.scrollOffset + this.innerHeight >= this.contentHeight)
			return true;
		return false;
	}

	public final Item getSelectedItem()
	{
		// Indexes items, not selectableItems; -1 or an out-of-range index returns null.
		if((this.selectedIndex >= 0)&&(this.selectedIndex < this.items.size()))
			return(Item)this.items.elementAt(this.selectedIndex);
		return null;
	}

	public final void selectFirstItem()
	{
		// An empty list stays unselected.
		if(this.items.size() > 0)
		{
			this.selectIndex(0);
		}
	}
}
