package example;

import game.ui.GameCanvas;
import game.ui.MyMidlet;

/**
 * Example of the framework's user part: a MyMidlet that hands GameCanvas its screen.
 */
public class ListMidlet extends MyMidlet {
    public ListMidlet() {
        GameCanvas.setScreen(new ListScreen());
    }
}
