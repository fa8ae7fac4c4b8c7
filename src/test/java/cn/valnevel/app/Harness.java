package cn.valnevel.app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in the in-process headless MicroEmulator and drives its GameScreen by hand:
 * the screen's own thread is stopped, so each paint is one frame.
 */
final class Harness {
    static final int LEFT = -6, RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2;
    static Graphics G;

    static GameScreen start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[]{"--device", "org/microemu/device/large/device.xml", "--rms", "memory",
            "--appclassloader", "system", GameMIDlet.class.getName()});
        GameMIDlet midlet = (GameMIDlet) GameMIDlet.getInstance();
        for (int i = 0; i < 50 && midlet.display.getCurrent() == null; i++) {
            Thread.sleep(100);
        }
        GameScreen screen = (GameScreen) midlet.display.getCurrent();
        screen.stop();
        G = Image.createImage(240, 320).getGraphics();
        Thread.sleep(300);
        return screen;
    }

    static void frames(GameScreen screen, int n) {
        for (int i = 0; i < n; i++) {
            screen.paint(G);
        }
    }

    // A key pressed before a frame and released after it.
    static void press(GameScreen screen, int key) {
        screen.keyPressed(key);
        screen.paint(G);
        screen.keyReleased(key);
    }
}
