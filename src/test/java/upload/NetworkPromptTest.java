/*
 * Calls NetworkPrompt and LicenseCheck through their static key and draw methods. Soft keys answer
 * the network prompt, and submission keys upload, cancel or go on. The upload result is split over
 * three drawn rows, and the license notice ends after a set number of draws. Drawing is captured
 * by a Graphics subclass that records each string.
 */
package upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class NetworkPromptTest {
    // Keeps the strings drawn.
    static final class Recorder extends Graphics {
        /**
         * Only drawString is overridden, so the texts are kept in the order drawn.
         */
        final Vector texts = new Vector();

        public void drawString(String text, int x, int y, int anchor) {
            texts.addElement(text);
        }
    }

    @Test
    public void softKeysAnswerThePrompt() {
        // Key 53 is not handled. -6 turns the network on, and -7 turns it off.
        assertFalse(NetworkPrompt.handleSoftKey(53));
        assertTrue(NetworkPrompt.handleSoftKey(-6));
        assertTrue(NetworkPrompt.netEnabled);
        assertTrue(NetworkPrompt.handleSoftKey(-7));
        assertFalse(NetworkPrompt.netEnabled);
    }

    @Test
    public void submissionKeysUploadCancelAndGoOn() throws Exception {
        // Key 53 and -6 leave the prompt open; -6 starts an upload of 100.
        assertFalse(NetworkPrompt.handleKeyAction(53, 100));
        assertFalse(NetworkPrompt.handleKeyAction(-6, 100));
        // Cancel while uploading brings the prompt back; cancel on the prompt goes on.
        assertFalse(NetworkPrompt.handleKeyAction(-7, 100));
        assertTrue(NetworkPrompt.handleKeyAction(-7, 100));
    }

    @Test
    public void resultSplitsTheMessageOverThreeRows() throws Exception {
        // -6 starts an upload of 4321, and the answer is polled until it names the score.
        NetworkPrompt.handleKeyAction(-6, 4321);
        String message = "";
        for (int i = 0; i < 50 && message.indexOf("4321") < 0; i++) {
            Thread.sleep(20);
            message = NetworkPrompt.scoreLines[1];
        }
        assertEquals("0", NetworkPrompt.scoreLines[0]);
        Recorder g = new Recorder();
        NetworkPrompt.drawResult(g, 4321);
        // Four strings: three message rows plus the 返回 label. The message is cut into thirds by
        // length, with the first row holding length/3 characters.
        assertEquals(4, g.texts.size());
        assertEquals(message, "" + g.texts.elementAt(0) + g.texts.elementAt(1) + g.texts.elementAt(2));
        assertEquals(message.substring(0, message.length() / 3), g.texts.elementAt(0));
        assertEquals("返回", g.texts.elementAt(3));
        // Cancelling returns to the prompt, which then draws the current score line first.
        NetworkPrompt.handleKeyAction(-7, 4321);

        g = new Recorder();
        NetworkPrompt.drawResult(g, 4321);
        assertEquals("您当前积分为4321分", g.texts.elementAt(0));
    }

    @Test
    public void licenseKeys() {
        assertArrayEquals(new int[]{-6, -7}, LicenseCheck.keyCodes);
        // -6 and -7 are handled and 53 is not. checkKey gives 0 for -7 and 53, and nonzero for -6,
        // in both forms.
        assertTrue(LicenseCheck.handleKey(-6));
        assertTrue(LicenseCheck.handleKey(-7));
        assertFalse(LicenseCheck.handleKey(53));
        assertEquals(0, LicenseCheck.checkKey(-7));
        assertTrue(LicenseCheck.checkKey(-6) != 0);
        assertEquals(0, LicenseCheck.checkKey(null, 53));
        assertTrue(LicenseCheck.checkKey(null, -6) != 0);
        Recorder g = new Recorder();
        // drawNotice returns false on the first 29 calls and true on the 30th.
        for (int i = 1; i < 30; i++) {
            assertFalse(LicenseCheck.drawNotice(g));
        }
        assertTrue(LicenseCheck.drawNotice(g));
    }
}
