package example;

import game.ui.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the example MIDlet in the in-process headless MicroEmulator.
 */
public final class Demo {
    public static Image image;
    public static Graphics g;

    // With loop false the canvas's loop is stopped, so each tick is the caller's.
    public static void start(boolean loop) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[]{"--device", "org/microemu/device/large/device.xml", "--rms", "memory",
            "--appclassloader", "system", ListMidlet.class.getName()});
        for (int i = 0; i < 50 && GameCanvas.frameCount < 2; i++) {
            Thread.sleep(100);
        }
        if (!loop) {
            GameCanvas.stopped = true;
            Thread.sleep(300);
        }
        image = Image.createImage(240, 320);
        g = image.getGraphics();
        GameCanvas.graphics = g;
    }

    public static int pixel(int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
