/*
 * Checks single game rules directly on the GameCanvas statics of a MIDlet started once for the
 * class: key latching, damage, enemy hits and drops, weapon levels, pickups, sprite bounds and
 * aim, the sine table and the one-record store. Each test first rebuilds the player, bullets and
 * pickups and clears the bomb timer and score, because every rule here reads and writes those
 * shared statics and values would otherwise carry from one test into the next.
 */
package cn.valnevel.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {
    /**
     * Shared by all tests, since the MIDlet is started only once per class.
     */
    private static GameScreen screen;

    @BeforeClass
    public static void startMidlet() throws Exception {
        screen = Harness.start();
    }

    @Before
    public void freshPlayer() {
        GameCanvas.bombTimer = 0;
        GameCanvas.score = 0;
        GameCanvas.pickupCount = 0;
        GameCanvas.pickups = new Pickup[10];
        GameCanvas.bullets = new Bullet[30];
        GameCanvas.player = new EnemyUnit(-20, 80);
        GameCanvas.player.state = 2;
        GameCanvas.player.timer = 0;
    }

    @Test
    public void keyCodesMapToBitsThatLatchAndHold() {
        // Codes and bits pair by index: 48 and 57 set bits 0 and 9, and the arrow, soft and other
        // keys set bits 10 to 19.
        int[] codes = {48, 57, -3, -1, -4, -2, 8, 42, 35, -6, -7, -5};
        int[] bits = {0, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19};
        for (int i = 0; i < codes.length; i++) {
            screen.keyPressed(codes[i]);
            screen.keyReleased(codes[i]);
            // A press followed by a release still leaves a tap, which reads true once and is then
            // cleared.
            assertTrue("" + codes[i], screen.isKeyTapped((byte) bits[i]));
            assertFalse(screen.isKeyTapped((byte) bits[i]));
        }
        screen.keyPressed(53);
        assertTrue(screen.isKeyTapped((byte) 5));
        // After the tap was read, consumeKey is false. A fresh press makes it true, and it removes
        // the tap as well.
        assertFalse(screen.consumeKey((byte) 5));
        screen.keyPressed(53);
        assertTrue(screen.consumeKey((byte) 5));
        assertFalse(screen.isKeyTapped((byte) 5));
        screen.keyPressed(50);
        // clearKeys drops pending taps and resets lastKey to 0.
        screen.clearKeys();
        assertFalse(screen.isKeyTapped((byte) 2));
        assertEquals(0, screen.lastKey);
    }

    @Test
    public void damagePlayerSparesAShieldAndKillsAtZero() {
        EnemyUnit p = GameCanvas.player;
        // While bombTimer is nonzero, damage is ignored and health stays at 30.
        GameCanvas.bombTimer = 3;
        GameCanvas.damagePlayer((byte) 5);
        assertEquals(30, p.health);
        GameCanvas.bombTimer = 0;
        GameCanvas.damagePlayer((byte) 5);
        assertEquals(25, p.health);
        // A hit leaves 9 on the timer, yet the following 40 damage still lands. Health stops at 0
        // rather than -15, and the state becomes 4.
        assertEquals(9, p.timer);
        GameCanvas.damagePlayer((byte) 40);
        assertEquals(0, p.health);
        assertEquals(4, p.state);
    }

    @Test
    public void hitEnemyScoresAndDrops() {
        EnemyUnit e = new EnemyUnit(2, (byte) 8);
        // A small hit sets timer 3 and state 1, and three hits of 127 kill the enemy (state 4).
        GameCanvas.hitEnemy(e, (byte) 1);
        assertEquals(3, e.timer);
        assertEquals(1, e.state);
        GameCanvas.hitEnemy(e, (byte) 127);
        GameCanvas.hitEnemy(e, (byte) 127);
        GameCanvas.hitEnemy(e, (byte) 127);
        assertEquals(4, e.state);
        // Killing the enemy built with (2, 8) gives 3000 points and two pickups, the second of
        // kind 2; the one built with (2, 6) drops one more.
        assertEquals(3000, GameCanvas.score);
        assertEquals(2, GameCanvas.pickupCount);
        assertEquals(2, GameCanvas.pickups[1].kind);

        GameCanvas.hitEnemy(new EnemyUnit(2, (byte) 6), (byte) 100);
        assertEquals(3, GameCanvas.pickupCount);
    }

    @Test
    public void setupShotRaisesTheWeaponLevelToTwo() {
        EnemyUnit p = GameCanvas.player;
        assertEquals(0, GameCanvas.fireLevel);
        assertEquals(3, GameCanvas.fireInterval);
        // From level 0 and interval 3, one call gives level 1 with interval 5. Two more give level
        // 2 with interval 4, and bullets fired after that are of kind 2.
        p.setupShot();
        assertEquals(1, GameCanvas.fireLevel);
        assertEquals(5, GameCanvas.fireInterval);
        p.setupShot();
        p.setupShot();
        assertEquals(2, GameCanvas.fireLevel);
        assertEquals(4, GameCanvas.fireInterval);
        p.fireFrame();
        assertEquals(2, GameCanvas.bullets[0].kind);
    }

    /**
     * Places a pickup at the player's x and 2500 further in y, then runs one update, in which it
     * is taken.
     */
    private static Pickup pickUp(int kind, int amount) {
        EnemyUnit p = GameCanvas.player;
        Pickup b = new Pickup(p.x, p.y + 2500, kind, amount);
        b.update();
        return b;
    }

    @Test
    public void pickupsGiveAndCap() {
        EnemyUnit p = GameCanvas.player;
        p.x = 10000;
        p.y = 10000;
        p.ammo = 25;
        // Ammo 25 plus 10 stops at 30, and the taken pickup ends in state 0.
        assertEquals(0, pickUp(0, 10).state);
        assertEquals(30, p.ammo);
        GameCanvas.bombs = 99;
        pickUp(1, 5);
        pickUp(1, 5);
        // Bombs have no cap at this range: 99 plus two 5s gives 104.
        assertEquals(104, GameCanvas.bombs);
        pickUp(2, 0);
        assertEquals(1, GameCanvas.fireLevel);
        // A kind 3 pickup adds its amount to the score and stays in state 2. It holds that state
        // through 9 more updates and drops to 0 on the tenth.
        Pickup star = pickUp(3, 700);
        assertEquals(700, GameCanvas.score);
        assertEquals(2, star.state);
        for (int i = 0; i < 9; i++) {
            star.update();
        }
        assertEquals(2, star.state);
        star.update();
        assertEquals(0, star.state);

        // A pickup far from the player is dropped after one update and adds no score.
        Pickup away = new Pickup(-300, 30000, 4, 50);
        away.update();
        assertEquals(0, away.state);
        assertEquals(700, GameCanvas.score);
    }

    @Test
    public void spriteBoundsContactAndAim() {
        Sprite a = new Sprite() { };
        a.halfWidth = 100;
        a.halfHeight = 100;
        a.x = -101;
        // A sprite is outside only when it lies wholly past an edge: x -101 with half width 100
        // ends at -1. The mask bits are 1 for left, 8 for right and 4 for bottom, and mask 3 does
        // not include the bottom.
        assertTrue(a.isOutside(1));
        assertFalse(a.isOutside(8));
        a.x = 24001;
        assertTrue(a.isOutside(8));
        a.x = 0;
        a.y = 32101;
        assertTrue(a.isOutside(4));
        assertFalse(a.isOutside(3));

        Sprite b = new Sprite() { };
        b.halfWidth = 100;
        b.halfHeight = 100;
        b.x = 199;
        b.y = 32101;
        // Contact means overlapping boxes: centres 199 apart with half widths 100 each overlap,
        // while at 200 apart they only touch and do not count.
        assertTrue(a.collidesWith(b));
        b.x = 200;
        assertFalse(a.collidesWith(b));

        b.x = 300;
        b.y = 32501;
        // aimAt gives a velocity of length 300 toward the target. The offset (300, 400) has length
        // 500 and scales to (180, 240).
        a.aimAt(300, b);
        assertEquals(180, a.velX);
        assertEquals(240, a.velY);
        // Aiming at itself, a zero offset, gives (-300, 0).
        a.aimAt(300, a);
        assertEquals(-300, a.velX);
        assertEquals(0, a.velY);
    }

    @Test
    public void sinAndCosFoldAngles() {
        // Results are scaled by 10000 and angles fold into one turn: sin 200 is -sin 20, -30 acts
        // as 330, 360 as 0 and 390 as 30.
        assertEquals(-3420, GameConfig.sin(200));
        assertEquals(-5000, GameConfig.sin(-30));
        assertEquals(0, GameConfig.sin(360));
        assertEquals(5000, GameConfig.sin(390));
        assertEquals(-5000, GameConfig.cos(120));
        assertEquals(10000, GameConfig.cos(360));
        assertEquals(0, GameConfig.cos(270));
    }

    @Test
    public void recordStoreKeepsOneRecord() {
        // An empty store reads null. A null write keeps the record, and each non-null write
        // replaces it.
        assertNull(GameConfig.accessRecordStore(true, null, "rulesTest"));
        GameConfig.accessRecordStore(false, new byte[]{1, 2}, "rulesTest");
        GameConfig.accessRecordStore(false, null, "rulesTest");
        assertArrayEquals(new byte[]{1, 2}, GameConfig.accessRecordStore(true, null, "rulesTest"));
        GameConfig.accessRecordStore(false, new byte[]{3}, "rulesTest");
        assertArrayEquals(new byte[]{3}, GameConfig.accessRecordStore(true, null, "rulesTest"));
    }
}
