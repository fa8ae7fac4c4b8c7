/*
 * Plays TransitionAnimation frame by frame on the example's graphics and reads back pixels to
 * check each effect's motion. The test also checks when the animation moves to the next image and
 * when it finishes, and tries clampOffset's limit and wrap rules with small numbers.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import example.Demo;

public class TransitionAnimationTest {
    @Test
    public void playsEachImageWithItsEffectThenFinishes() throws Exception {
        Demo.start(false);
        TransitionAnimation a = new TransitionAnimation(new int[]{0, 1}, new String[]{"/cover.png", "/back.png"}, 240, 320);
        // Effect 0 slides the image in from the left, 8 px a frame.
        a.paint(Demo.g);
        assertEquals(0x203060, Demo.pixel(7, 100));
        // After one frame the image covers x 0..7, so x 8 is still black.
        assertEquals(0, Demo.pixel(8, 100));
        for (int i = 1; i < 30; i++) {
            a.paint(Demo.g);
        }
        // Thirty frames of 8 px cover the 240-px width, and the next paint moves on to image 1.
        assertEquals(0x203060, Demo.pixel(239, 100));
        a.paint(Demo.g);
        assertEquals(1, a.frameIndex);
        // Effect 1 shakes the next image for ten frames.
        for (int i = 0; i < 10; i++) {
            a.paint(Demo.g);
        }
        assertEquals(0x102040, Demo.pixel(100, 100));
        assertFalse(a.finished);
        a.paint(Demo.g);
        assertTrue(a.finished);

        // Effect 7 slides in from the bottom right, 8 px a frame.
        a = new TransitionAnimation(new int[]{7}, new String[]{"/cover.png"}, 240, 320);
        a.paint(Demo.g);
        assertFalse(a.finished);
        assertEquals(0x203060, Demo.pixel(235, 315));
    }

    @Test
    public void clampOffsetKeepsWithinTheLimitOrWraps() {
        // Not wrapping: 150 + 80 = 230 is capped at 300 - 100 = 200, and 20 - 80 is raised to 0.
        // Wrapping: 210 goes round to 0 and -10 goes round to 200. When the third argument exceeds
        // the fifth, the result stays 0.
        assertEquals(200, TransitionAnimation.clampOffset(false, 150, 80, 100, 300));
        assertEquals(0, TransitionAnimation.clampOffset(false, 20, -80, 100, 300));
        assertEquals(150, TransitionAnimation.clampOffset(false, 150, 0, 100, 300));
        assertEquals(0, TransitionAnimation.clampOffset(true, 200, 10, 100, 300));
        assertEquals(200, TransitionAnimation.clampOffset(true, 0, -10, 100, 300));
        assertEquals(0, TransitionAnimation.clampOffset(false, 0, 10, 300, 100));
    }
}
