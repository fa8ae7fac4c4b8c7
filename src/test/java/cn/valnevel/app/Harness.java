package cn.valnevel.app;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in the in-process headless MicroEmulator and drives its GameScreen by hand:
 * the screen's own thread is stopped, so each paint is one frame.
 */
final class Harness {
    static final int LEFT = -6, RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2, ARROW_LEFT = -3, ARROW_RIGHT = -4;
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

    // Start-up prompts with the network left off, then the cover: ends on the main menu.
    static GameScreen toMenu() throws Exception {
        return toMenu(RIGHT);
    }

    // netKey answers the network prompt.
    static GameScreen toMenu(int netKey) throws Exception {
        GameScreen s = start();
        press(s, LEFT);
        frames(s, 30);
        press(s, netKey);
        frames(s, 1);
        press(s, FIRE);
        return s;
    }

    // Moves the menu cursor down to the item and selects it.
    static void choose(GameScreen s, int item) {
        while (s.menuAction != item) {
            press(s, DOWN);
        }
        press(s, FIRE);
    }

    // Runs frames until the state is reached, at most n.
    static void until(GameScreen s, int state, int n) {
        for (int i = 0; i < n && s.state != state; i++) {
            s.paint(G);
        }
    }

    // Menu item 0: loading, the stage cover, then play once the player has flown in.
    static GameScreen play() throws Exception {
        GameScreen s = toMenu();
        choose(s, 0);
        until(s, 5, 100);
        frames(s, 20);
        return s;
    }

    // Takes the player's lives one by one until game over.
    static void gameOver(GameScreen s) {
        for (int i = 0; i < 10 && s.state == 5; i++) {
            GameCanvas.player.timer = 0;
            GameCanvas.damagePlayer((byte) 30);
            until(s, 16, 30);
        }
    }

    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    // Plays the stage with a shielded player that destroys each enemy as it comes, until the
    // player has flown off after the last wave.
    static void clearStage(GameScreen s, int endState) {
        for (int i = 0; i < 5000 && s.state != endState; i++) {
            GameCanvas.player.timer = 2;
            for (int k = 0; k < GameCanvas.enemies.length; k++) {
                EnemyUnit e = GameCanvas.enemies[k];
                while (e != null && e.state == 1) {
                    GameCanvas.hitEnemy(e, (byte) 100);
                }
            }
            s.paint(G);
        }
    }
}
