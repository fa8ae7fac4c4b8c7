package example;

import app.ui.Button;
import app.ui.Fonts;
import app.ui.Item;
import app.ui.ItemList;
import app.ui.MenuListener;
import game.ui.CanvasScreen;
import game.ui.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * State 0: a scrolling list and a button; the listener's last call shows at the bottom. The
 * button's tap shows the picked item (state 1), where a key with a game action or a tap goes back.
 */
public class ListScreen extends CanvasScreen implements MenuListener {
    public ItemList list = new ItemList();
    public Button button = new Button("Show", Fonts.defaultFont);
    public String heard = "";
    public Item picked;

    public ListScreen() {
        list.setBounds(10, 10, screenWidth - 20, 200);
        list.itemSpacing = 4;
        for (int i = 0; i < 20; i++) {
            list.addTextItem("Item " + i);
        }
        list.selectFirstItem();
        list.listener = this;
        button.x = (screenWidth - button.width) >> 1;
        button.y = 220;
        button.listener = this;
    }

    public void update() {
        if (currentState == 0) {
            if (GameCanvas.pointerUp) {
                button.onPointerReleased();
            }
            list.update();
        } else if (GameCanvas.keyChangeAction != 0 || GameCanvas.pointerUp) {
            pendingState = 0;
        }
    }

    public void onEnter(int state) {
        heard = "";
    }

    public void drawScreen(Graphics g) {
        // The canvas's size now: this screen's copy is taken before full-screen mode applies.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0xffffff);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (currentState == 0) {
            list.render(g);
            button.paintItem(g);
            g.setColor(0);
            g.drawString(heard, 10, 260, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(0);
            g.drawString("Picked: " + (picked == null ? "none" : picked.text), 10, 100, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void menuAction(Object source, int code) {
        if (source == button) {
            picked = list.getSelectedItem();
            pendingState = 1;
        } else {
            heard = "list: " + code;
        }
    }
}
