/*
 * Abstract base canvas for a phone game. It runs a frame loop at up to about ten frames a second,
 * and each frame repaints the screen so the subclass paint routine can pick a screen by the byte
 * in state. Key events are stored in two bit masks: one tracks held keys and one latches presses
 * until they are read. The paint helpers poll these masks. setState changes screens, loads or
 * drops images, stops the music and clears the keys. Static arrays hold the enemies, bullets and
 * pickups, with the damage and drop rules, and a six-slot high-score table is read and written
 * through GameConfig under the record name "rank".
 */
package cn.valnevel.app;

import app.ui.Animation;
import app.ui.Platform;
import app.ui.TransitionAnimation;
import upload.LicenseCheck;
import upload.NetworkPrompt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Subclasses supply paint and the game screens. This class drives them from run, receives key
 * events from the platform, and returns to the canvas as a CommandListener.
 */
public abstract class GameCanvas extends Canvas implements Runnable, CommandListener {

    byte screenCountdown;

    private static Random random = new Random();

    private Form form = null;
    private int helpLineCount = 0;
    private int linesPerPage = 6;
    private int pageCount = 0;
    private int helpPage = 0;

    /**
     * Shifting left one place and then unsigned-right one place clears bit 31, so the result runs
     * from 0 to Integer.MAX_VALUE.
     */
    public static int nextNonNegative() {
        return random.nextInt() << 1 >>> 1;
    }

    /**
     * Both ends are inclusive. For randomRange(0, 11), the value is nextNonNegative() % 12, which
     * gives 0..11. max must be at least min, or the modulus is zero or negative.
     */
    public static int randomRange(int min, int max) {
        return (nextNonNegative() % (max - min + 1)) + min;
    }

    // 整数平方根，逐位试算
    public static int sqrt(int n) {
        int bit = 32768;
        int root = 0;
        int square = 0;
        for (int shift = 15; shift >= 0; shift--) {
            int trial;
            // Here bit equals 1 << shift, so trial is square + 2*root*bit + bit*bit, which is
            // (root + bit) squared. A bit is kept only if that square still fits under n. For n =
            // 10, shifts 15 down to 2 fail. Shift 1 gives 4 and root 2. Shift 0 gives 4 + 4 + 1 =
            // 9, so the result is 3.
            if ((trial = square + (root << (shift + 1)) + (bit << shift)) <= n) {
                root |= bit;
                square = trial;
            }
            bit >>= 1;
        }
        return root;
    }

    // -1 对应 10，其余对应 9
    public static byte spawnIntervalOf(int value) {
        int result = 9;
        switch (value) {
            case -1:
                result = 10;
                break;
            default:
                break;
        }
        return (byte) result;
    }

    /**
     * Only state 5 reacts when the canvas is hidden. It moves to state 17, and because 17 is not
     * 5, setState also stops the music.
     */
    protected void hideNotify() {
        if (this.state == 0x5) {
            setState((byte) 17);
        }
    }


    /**********************************背景********************************/
    Image []backgroundLayers = new Image[3];//背景层的个数

    /**
     * Dropping all three references lets the stage images be collected. loadLayers then reloads
     * the ones that are null.
     */
    protected final void releaseLayers() {
        backgroundLayers[2] = null;
        backgroundLayers[1] = null;
        backgroundLayers[0] = null;
    }


    /**
     * File names are built from the static stageId, so stage 2 reads /back2.png, /middle2.png and
     * /front2.png. Slots already filled are kept, so call releaseLayers first when the stage
     * changes.
     */
    protected final void loadLayers() {
        if (backgroundLayers[0] == null) {
            backgroundLayers[0] = loadImage(new StringBuffer().append("/back").append(stageId).append(".png").toString());
        }
        if (backgroundLayers[1] == null) {
            backgroundLayers[1] = loadImage(new StringBuffer().append("/middle").append(stageId).append(".png").toString());
        }
        if (backgroundLayers[2] == null) {
            backgroundLayers[2] = loadImage(new StringBuffer().append("/front").append(stageId).append(".png").toString());
        }
    }

    /**
     * Any failure, such as a missing resource, returns null instead of throwing. Callers that draw
     * the result must cope with a null image.
     */
    public static final Image loadImage(String fileName) {
        try {
            return Image.createImage(fileName);
        } catch (Exception exception) {
            return null;
        }
    }

    /*****************************菜单界面********************************/
    protected final void paintBackground(Graphics g) {
        // back.png is loaded once and then reused. setState(2) and setState(5) clear it through
        // clearImages, and this call reloads it the next time it is needed.
        if (backImage == null) {
            backImage = loadImage("/back.png");
        }
        g.drawImage(backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Acts only on an OK command with no source screen. It puts this canvas back on the display
     * and drops the form reference.
     */
    public void commandAction(Command c, Displayable s) {
        if ((s == null) && (c.getCommandType() == Command.OK)) {
            this.midlet.display.setCurrent(this);
            this.form = null;
        }
    }

    /**
     * Redraws the help screen every frame and reads the help texts fresh each time. Paging is done
     * in keyPressed under state 8, which changes helpPage.
     */
    protected final void paintHelp(Graphics g) {
        int y;
        this.helpLineCount = GameConfig.helpTexts.length;
        // helpPage runs 0..pageCount; e.g. 13 lines give pageCount 2, which is three pages of up
        // to six lines. Lines start at y 40, 20 px apart.
        this.pageCount = this.helpLineCount / this.linesPerPage;

        g.setColor(0);
        g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        g.setColor(0xFFFFFF);
        g.drawString(GameConfig.menuLabels[8], GameConfig.screenWidth >> 1, 20, (Graphics.HCENTER | Graphics.TOP));

        // First line shown on this page. For example, page 1 starts at helpTexts[6].
        y = this.helpPage * this.linesPerPage;

        // Stops at six lines or at the end of the array, whichever comes first. The last page may
        // hold fewer lines.
        for (int i = 0; (i < this.linesPerPage) && ((y + i) < GameConfig.helpTexts.length); ++i) {

            g.drawString(GameConfig.helpTexts[i + y], (GameConfig.screenWidth >> 1), (20 + (20 * (i + 1))), (Graphics.HCENTER | Graphics.TOP));

        }

        g.drawString(GameConfig.menuLabels[16], 0, GameConfig.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        // Bit 17 is set by key code -6 in keyPressed. It returns to state 4, the state whose
        // setState branch loads the menu images.
        if (this.isKeyTapped((byte) 17)) {
            setState((byte) 4);
        }

    }

    /**
     * Records the key, runs any immediate action for the current state, and then sets this key's
     * bit in keyBits. The paint methods see the bit on their next frame.
     */
    protected void keyPressed(int p) {
        this.lastKey = p;
        // Checked before the state switch and in every state. If the last menu action chosen was
        // 4, pressing 5 or code -5 asks LicenseCheck.confirmExit, and any nonzero answer destroys
        // the app.
        if (((this.menuAction == 4) && ((p == Canvas.KEY_NUM5) || (p == -5))) && (LicenseCheck.confirmExit(this.midlet, -6) != 0)) {
            try {
                this.midlet.destroyApp(true);
            } catch (Exception ex) {
            }
        }
        // These states act at once on the raw key code, not through the bit masks. State 8 pages
        // the help, and states 20 and 21 handle the exit prompts.
        switch (state) {
            case 8:
                // Left (code -3 or 4) and right (code -4 or 6) wrap between page 0 and pageCount.
                // Pressing left on page 0 jumps to the last page.
                if ((p == -3) || (p == Canvas.KEY_NUM4)) {
                    this.helpPage -= 1;
                    if (this.helpPage < 0) {
                        this.helpPage = this.pageCount;
                    }
                }
                if ((p == -4) || (p == Canvas.KEY_NUM6)) {
                    this.helpPage += 1;
                    if (this.helpPage > this.pageCount) {
                        this.helpPage = 0;
                    }
                }
                break;

            case 20:
                if (p == -6) {
                    if (LicenseCheck.checkKey(p) != 0) {
                        try {
                            setState((byte) 21);
                        } catch (Exception ex) {
                        }
                    }
                }
                if (p == -7) {
                    setState((byte) 4);
                }
                break;

            case 21:
                if (p == -6) {
                    if (LicenseCheck.confirmExit(this.midlet, p) != 0) {
                        try {
                            this.midlet.destroyApp(true);
                        } catch (Exception ex) {
                        }
                    }
                }
                if (p == -7) {
                    try {
                        this.midlet.destroyApp(true);
                    } catch (Exception ex) {
                    }
                }
                break;
        }

        // Each key owns one bit. Digits 0 to 9 use bits 0 to 9. Codes -3, -1, -4 and -2 use bits
        // 10 to 13. Code 8 uses bit 14, star bit 15 and pound bit 16. Codes -6, -7 and -5 use bits
        // 17, 18 and 19. The byte passed to isKeyTapped is this bit index.
        switch (p) {
            case -7:
                this.keyBits |= 0x40000;
                this.pressedKeys = this.keyBits;
                break;
            case -6:
                this.keyBits |= 0x20000;
                this.pressedKeys = this.keyBits;
                break;
            case -5:
                this.keyBits |= 0x80000;
                this.pressedKeys = this.keyBits;
                break;
            case -4:
                this.keyBits |= 0x1000;
                break;
            case -3:
                this.keyBits |= 0x400;
                break;
            case -2:
                this.keyBits |= 0x2000;
                break;
            case -1:
                this.keyBits |= 0x800;
                break;
            case 8:
                this.keyBits |= 0x4000;
                break;
            case Canvas.KEY_POUND:
                this.keyBits |= 0x10000;
                break;
            case Canvas.KEY_STAR:
                this.keyBits |= 0x8000;
                break;
            case Canvas.KEY_NUM0:
                this.keyBits |= 0x1;
                break;
            case Canvas.KEY_NUM1:
                this.keyBits |= 0x2;
                break;
            case Canvas.KEY_NUM2:
                this.keyBits |= 0x4;
                break;
            case Canvas.KEY_NUM3:
                this.keyBits |= 0x8;
                break;
            case Canvas.KEY_NUM4:
                this.keyBits |= 0x10;
                break;
            case Canvas.KEY_NUM5:
                this.keyBits |= 0x20;
                break;
            case Canvas.KEY_NUM6:
                this.keyBits |= 0x40;
                break;
            case Canvas.KEY_NUM7:
                this.keyBits |= 0x80;
                break;
            case Canvas.KEY_NUM8:
                this.keyBits |= 0x100;
                break;
            case Canvas.KEY_NUM9:
                this.keyBits |= 0x200;
                break;
        }
        // Copying every held bit into pressedKeys latches the press. A key released before the
        // next frame is then still reported once.
        this.pressedKeys = this.keyBits;
    }

    /**
     * Each mask is the complement of the bit keyPressed sets. For example, -262145 is ~0x40000.
     * Only keyBits is cleared, so a latched bit in pressedKeys survives until it is read or
     * cleared.
     */
    protected void keyReleased(int p) {
        switch (p) {
            case -7:
                this.keyBits &= -262145;
                return;
            case -6:
                this.keyBits &= -131073;
                return;
            case -5:
                this.keyBits &= -524289;
                return;
            case -4:
                this.keyBits &= -4097;
                return;
            case -3:
                this.keyBits &= -1025;
                return;
            case -2:
                this.keyBits &= -8193;
                return;
            case -1:
                this.keyBits &= -2049;
                return;
            case 8:
                this.keyBits &= -16385;
                return;
            case Canvas.KEY_POUND:
                this.keyBits &= -65537;
                return;
            case Canvas.KEY_STAR:
                this.keyBits &= -32769;
                return;
            case Canvas.KEY_NUM0:
                this.keyBits &= -2;
                return;
            case Canvas.KEY_NUM1:
                this.keyBits &= -3;
                return;
            case Canvas.KEY_NUM2:
                this.keyBits &= -5;
                return;
            case Canvas.KEY_NUM3:
                this.keyBits &= -9;
                return;
            case Canvas.KEY_NUM4:
                this.keyBits &= -17;
                return;
            case Canvas.KEY_NUM5:
                this.keyBits &= -33;
                return;
            case Canvas.KEY_NUM6:
                this.keyBits &= -65;
                return;
            case Canvas.KEY_NUM7:
                this.keyBits &= -129;
                return;
            case Canvas.KEY_NUM8:
                this.keyBits &= -257;
                return;
            case Canvas.KEY_NUM9:
                this.keyBits &= -513;
                return;
        }
    }

    /**
     * Answers true if the key was pressed since the last read, and consumes that latch. It also
     * answers true while the key is still held. A key held across frames therefore keeps returning
     * true.
     */
    public final boolean isKeyTapped(byte n) {
        if ((this.pressedKeys >>> n & 0x1) == 0x1) {
            // Shift binds tighter than XOR, so this mask is ~(1 << n), which clears only bit n.
            this.pressedKeys &= (1 << n ^ 0xFFFFFFFF);
            return true;
        }
        if ((this.keyBits >>> n & 0x1) == 0x1) {
            return true;
        }
        return false;
    }

    /**
     * Unlike isKeyTapped, it ignores a key that is merely held. On success it also clears the held
     * bit, so the key is not seen again until the next keyPressed.
     */
    public final boolean consumeKey(byte n) {
        if ((this.pressedKeys >>> n & 0x1) == 0x1) {
            this.pressedKeys &= (1 << n ^ 0xFFFFFFFF);
            this.keyBits &= (1 << n ^ 0xFFFFFFFF);
            return true;
        }
        return false;
    }

    /**
     * Called at the end of every setState, so a key pressed on the previous screen does not act on
     * the new one.
     */
    public final void clearKeys() {
        this.lastKey = 0;
        this.pressedKeys = 0;
        this.keyBits = 0;
    }



    /* **************************************************************************
     * 游戏状态                                                                  *
     * **************************************************************************/

    byte state = 0;  //游戏状态

    /**
     * Counts down inside paintTransition. At zero the next call switches to state 0.
     */
    private byte transitionStep = 0;
    /**
     * Bit 0 selects vertical bars and bit 1 selects horizontal bars. The value 1 draws vertical
     * bars only, and 3 would draw both.
     */
    private byte transitionStyle = 1;

    /**
     * While false, menu item 1 is skipped by the cursor and drawn with unword.png. setState(12)
     * and setState(16) reset it.
     */
    public boolean assetsReady = false;

    public static byte stageId = 0;
    public static byte bombTimer = 0; // 大于0时主角不受伤害

    /* **************************************************************************
     * 角色                                                                     *
     * **************************************************************************/
    public static boolean stageCleared;
    public static byte gameMode;
    public static Animation[] hitAnimations = new Animation[2];
    public static byte waveIndex;
    public static byte waveCount;
    public static byte waveStep;
    public static byte pointCount = 0;
    public static int[][] trail = new int[6][2];

    public static boolean autoFire = false;
    public static byte fireLevel; // 自机火力等级
    public static byte fireInterval; // 自机射击间隔帧数
    public static byte unusedByte3;
    public static byte fireCycle;
    public static byte respawnCountdown; // 自机复活倒计时
    public static byte fireCooldown; // 射击冷却
    public static boolean soundPlaying;
    public static byte lives;
    public static byte mapData[][][];

    public static EnemyUnit player;
    /**
     * Fixed pools. A null slot is free, and the spawn methods fill the first free slot they find.
     */
    public static EnemyUnit enemies[] = new EnemyUnit[20];
    public static Bullet bullets[] = new Bullet[30];
    public static Bullet projectiles[] = new Bullet[40];
    public static Pickup pickups[] = new Pickup[10];
    public static byte pickupCount = 0;

    public static byte enemyCount = 0;
    public static byte projectileCount = 0;
    public static byte bulletCount = 0;

    public static byte bombs = 3; //必杀次数

    /**
     * Releases the menu images, except unword.png, so their memory can be reclaimed before a state
     * that does not draw the menu.
     */
    private void clearImages() {
        backImage = null;
        back2Image = null;
        selectImage = null;
        wordImage = null;
        rankImage = null;
    }

    private static void spawnPickup(int x, int y, int kind, int amount) {
        // The first free slot is taken; with all ten in use the pickup is dropped. pickupCount
        // counts spawns made here.
        for (int i = 0; i < pickups.length; i++) {
            if (pickups[i] == null) {
                pickups[i] = new Pickup(x, y, kind, amount);
                pickupCount++;
                break;
            }
        }
    }

    // kind 为 -1 时随机取 0~11
    public static void spawnEnemy(int patternId, byte kind) {
        // With kind -1, randomRange returns 0..11, and the cast to byte keeps the value.
        if (kind == -1) {
            kind = (byte) randomRange(0, 11);
        }
        // If all twenty slots are taken, the enemy is silently not created, and enemyCount counts
        // only spawns that succeed.
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i] == null) {
                enemies[i] = new EnemyUnit(patternId, kind);
                enemyCount++;
                break;
            }
        }
    }

    //主角血少
    public static void damagePlayer(byte damage) {
        // No damage while bombTimer > 0. Health clamps at 0 and switches to state 4; otherwise
        // timer 9 starts.
        if (bombTimer <= 0) {
            player.health -= damage;
            if (player.health <= 0) {
                player.health = 0;
                player.state = 4;
                autoFire = false;
            } else {
                player.timer = 9;
            }
        }
    }

    //杀掉敌人
    public static void hitEnemy(EnemyUnit enemy, byte damage) {
        // On a kill, the score gains the enemy's scoreValue, the enemy enters state 4, and its
        // kind picks the drops. A hit that does not kill only starts the hit timer.
        enemy.health -= damage;
        if (enemy.health <= 0) {
            score += enemy.scoreValue;
            enemy.state = 4;

            switch (enemy.kind) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5: {
                    // Drops for kinds 0 to 5 come from one roll in 0..99. Rolls 99, 89 and 79 give
                    // a single pickup of kind 0, 1 or 2. Rolls 60, 70, 80 and 90 give a kind 3
                    // pickup worth 500 + kind*200. Every other roll goes to the tens-digit table
                    // below.
                    int roll = nextNonNegative() % 100;
                    switch (roll) {
                        case 99:
                            spawnPickup(enemy.x, enemy.y + 2000, 0, 10);
                            break;
                        case 89:
                            spawnPickup(enemy.x, enemy.y + 2000, 1, 1);
                            break;
                        case 79:
                            spawnPickup(enemy.x, enemy.y + 2000, 2, 0);
                            break;
                        case 60:
                        case 70:
                        case 80:
                        case 90:
                            spawnPickup(enemy.x, enemy.y + 2000, 3, 500 + enemy.kind * 200);
                            break;
                        default:
                            // The cases fall through on purpose, so each tens digit adds pickups
                            // around the enemy and the centre pickup is added after them. Roll 42
                            // makes five kind 4 pickups, and for enemy kind 2 each is worth 70.
                            // Roll 13 makes two. Rolls 0 to 9 leave the switch through case 0 and
                            // get only the centre pickup.
                            switch (roll / 10) {
                                case 0:
                                    break;
                                case 4:
                                    spawnPickup(enemy.x - 900, enemy.y - 900 + 2000, 4, 50 + enemy.kind * 10);
                                case 3:
                                    spawnPickup(enemy.x + 900, enemy.y + 2000, 4, 50 + enemy.kind * 10);
                                case 2:
                                    spawnPickup(enemy.x - 900, enemy.y + 2000, 4, 50 + enemy.kind * 10);
                                case 1:
                                    spawnPickup(enemy.x + 900, enemy.y + 900 + 2000, 4, 50 + enemy.kind * 10);
                                    break;
                                default:
                                    // Tens digits 5 to 9 return from the whole method, so rolls
                                    // such as 55 or 71 drop nothing. Nothing else in the method is
                                    // skipped, since the drop switch is its last step.
                                    return;
                            }
                            spawnPickup(enemy.x, enemy.y + 2000, 4, 50 + enemy.kind * 10);
                    }
                    break;
                }
                case 6:
                case 7:
                    // Kinds 6 and 7 drop one pickup. Half the time it is kind 3, worth 1900 for
                    // kind 7; otherwise it is kind 0 worth 10.
                    if ((nextNonNegative() % 2) == 0) {
                        spawnPickup(enemy.x - 500, enemy.y + 2000, 3, 500 + enemy.kind * 200);
                    } else {
                        spawnPickup(enemy.x, enemy.y + 2000, 0, 10);
                    }
                    break;
                case 8:
                case 9:
                    // Kinds 8 and 9 always drop a kind 2 pickup. The coin flip only chooses which
                    // side the kind 3 pickup appears on.
                    if ((nextNonNegative() % 2) == 0) {
                        spawnPickup(enemy.x - 500, enemy.y + 2200, 3, 500 + enemy.kind * 200);
                        spawnPickup(enemy.x, enemy.y + 2000, 2, 0);
                    } else {
                        spawnPickup(enemy.x + 500, enemy.y + 2200, 3, 500 + enemy.kind * 200);
                        spawnPickup(enemy.x, enemy.y + 2000, 2, 0);
                    }
                    break;
                case 10:
                case 11:
                    if ((nextNonNegative() % 2) == 0) {
                        spawnPickup(enemy.x, enemy.y + 2000, 1, 1);
                    } else {
                        spawnPickup(enemy.x + 500, enemy.y + 2000, 3, 500 + enemy.kind * 200);
                    }
                    break;
            }
        } else if (enemy.timer == 0) {
            // The timer is set only when it is already zero, so repeated hits do not restart a
            // running hit timer.
            enemy.timer = 3;
        }
    }

    /**
     * Bits of keys currently held down. It is set by keyPressed and cleared by keyReleased,
     * consumeKey and clearKeys.
     */
    private int keyBits = 0;
    /**
     * Bits latched by presses since the last read. It is cleared bit by bit by isKeyTapped and
     * consumeKey, and cleared entirely by clearKeys.
     */
    int pressedKeys = 0;
    int lastKey = 0;

    private Image backImage = null; //6个图片文件
    private Image back2Image = null;
    private Image selectImage = null;
    private Image wordImage = null;
    private Image unwordImage = null;
    private Image rankImage = null;

    /* **************************************************************************
     * 游戏线程                                                                  *
     * **************************************************************************/
    private long frameTime; // 每一帧的时间间隔
    public static byte frameTick = 0; //0~119
    /**
     * The loop in run exits once this no longer refers to the running thread. volatile makes the
     * change from stop or startThread visible to that thread.
     */
    private volatile Thread gameThread;

    /**
     * Construction only prepares the canvas. The frame loop does not run until startThread is
     * called.
     */
    public GameCanvas(GameMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        loadingDone = false;
        soundEnabled = true;

        // At this point musicPlayer is still null. setState calls stopMusic, whose null check
        // keeps that call harmless.
        setState((byte) -3);

        // When no rank record exists, the table falls back to six default entries, from 30000 down
        // to 1000.
        if (loadRanks() == false) {
            rankNames = new String[]{"AAA", "AAA", "AAA", "AAA", "AAA", "AAA"};
            rankScores = new int[]{30000, 20000, 10000, 5000, 2000, 1000};
        }

        setState((byte) -3);
        // Created last so it receives a fully built canvas.
        this.settings = new AppSettings(midlet, this);
    }

    /**
     * The order matters. The state is stored first, then the music is stopped, then the assets for
     * the new state are loaded or released, and the keys are cleared last so the key that caused
     * the switch is not replayed.
     */
    public final void setState(byte state) {

        this.state = state;
        // State 5 is the only state that keeps the music playing. Any other state rewinds it
        // through stopMusic.
        if (this.state != 0x5) {
            stopMusic();
        }

        switch (this.state) {
            case 2:
                clearImages();
                break;
            // State 4 drops the stage layers and loads the six menu images. Images already present
            // are kept, so returning to the menu after clearImages reloads only the ones released.
            case 4:
                releaseLayers();
                if (this.backImage == null) {
                    this.backImage = loadImage("/back.png");
                }
                if (this.back2Image == null) {
                    this.back2Image = loadImage("/back2.png");
                }
                if (this.selectImage == null) {
                    this.selectImage = loadImage("/select.png");
                }
                if (this.wordImage == null) {
                    this.wordImage = loadImage("/word.png");
                }
                if (this.unwordImage == null) {
                    this.unwordImage = loadImage("/unword.png");
                }
                if (this.rankImage == null) {
                    this.rankImage = loadImage("/rank.png");
                }
                break;
            // Resets the name entry to three underscores, with both the cursor and the grid
            // selection at the first cell.
            case 15:
                nameChars = new char[]{'_', '_', '_'};
                nameCursor = 0;
                letterIndex = 0;
                break;
            case 5:
                clearImages();
                loadLayers();
                break;
            case 18:
                this.menu = null;
                break;
            case 19:
                // The two arrays are paired by index: seven frame ids, each with the image file it
                // uses.
                this.menu = new TransitionAnimation(new int[]{0, 2, 3, 4, 5, 6, 7}, new String[]{
                    "/4.png", "/4.png", "/0.png", "/0.png", "/2.png", "/2.png", "/3.png"}, GameConfig.screenWidth, GameConfig.screenHeight);
                break;
            case 16:
            // Cases 16 and 12 share this branch. Both free the layers and mark the stage assets as
            // not ready, which hides the menu item that resumes.
            case 12:
                releaseLayers();
                this.assetsReady = false;
        }
        // Runs for every state, including states with no branch of their own.
        clearKeys();
    }

    /**
     * 开始游戏
     */
    public final synchronized void startThread() {
        // Each call starts a new thread and repoints gameThread. A loop already running sees the
        // change and ends after its current frame.
        gameThread = new Thread(this);
        gameThread.start();
    }

    public final synchronized void stop() {
        // Does not interrupt the thread. The loop ends the next time it compares gameThread with
        // itself, which is at most one frame later.
        gameThread = null;
    }

    /**
     * One pass of the loop is one frame: advance frameTick, repaint synchronously when shown, then
     * pad the frame to about 100 ms. Exceptions are swallowed, so a failing frame does not end the
     * loop.
     */
    public void run() {
        Thread theThread = Thread.currentThread();

        while (theThread == gameThread) {
            try {
                //游戏tick
                frameTick = (++frameTick) >= 120 ? 0 : frameTick; //控制渐变的频率,方便控制每个动画帧的循环次数

                //锁定游戏FPS为10帧每秒
                frameTime = System.currentTimeMillis();

                // serviceRepaints blocks until paint has run, so frameTime includes the drawing
                // time.
                if (isShown()) {

                    //这里会调用paint
                    repaint();
                    serviceRepaints();

                }

                // For example, a 30 ms frame waits 70 ms, which gives 10 frames a second. A frame
                // of 100 ms or more only yields.
                frameTime = System.currentTimeMillis() - frameTime;
                if (frameTime < 100) {
                    synchronized (this) {
                        // State -2 uses a 60 ms target with sleep instead of the 100 ms wait.
                        if (state == -2) {
                            Thread.sleep(60 - frameTime);
                        } else {
                            // wait releases the canvas monitor while it pauses, and must be called
                            // inside the synchronized block to own that monitor.
                            wait(100 - frameTime);
                        }

                    }
                } else {
                    Thread.yield();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Draws black bars over the screen and counts transitionStep down one per frame. When the
     * count reaches zero it changes to state 0 instead of drawing.
     */
    protected final void paintTransition(Graphics g) {
        if (this.transitionStep == 0) {
            this.setState((byte) 0);
        } else {
            g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            g.setColor(0);
            int i;
            if ((this.transitionStyle & 0x1) == 1) {
                for (i = 0; i < 12; ++i) {
                    // Twelve bars 20 px apart, each 2 px wide, offset by (10 - step) * 2. At step
                    // 10 they start at x 0, and at step 1 they start at x 18, so each frame moves
                    // them right by 2 px.
                    g.fillRect((i * 20) + ((10 - this.transitionStep) << 1), 0, 2, GameConfig.screenHeight);
                }
            }

            if (((this.transitionStyle >> 1) & 0x1) == 1) {
                for (i = 0; i < 16; ++i) {
                    g.fillRect(0, (i * 20) + ((10 - this.transitionStep) << 1), GameConfig.screenWidth, 2);
                }
            }

            // Decrementing after drawing means a start value of 10 gives ten frames of bars before
            // the switch to state 0.
            --this.transitionStep;
        }

    }
    private String[] rankNames = null;
    protected int[] rankScores = null;
    protected boolean loadingDone = false;
    public static int score = 0;
    public static boolean soundEnabled = false;
    public static boolean scrollEnabled = true;

    // 黑色描边的白色文字，位置与锚点固定为居中顶部
    private static void drawOutlinedText(Graphics g, String text, int x, int y, int anchor, int color, int outline) {
        // Draws eight black copies offset by one pixel in each direction, then draws the white
        // text on top to give a one-pixel outline. The anchor, color and outline parameters are
        // not read.
        g.setColor(0);
        g.drawString(text, (x + 1), y, (Graphics.HCENTER | Graphics.TOP));
        g.drawString(text, (x - 1), y, (Graphics.HCENTER | Graphics.TOP));
        g.drawString(text, x, (y + 1), (Graphics.HCENTER | Graphics.TOP));
        g.drawString(text, x, (y - 1), (Graphics.HCENTER | Graphics.TOP));
        g.drawString(text, (x + 1), (y + 1), (Graphics.HCENTER | Graphics.TOP));
        g.drawString(text, (x - 1), (y - 1), (Graphics.HCENTER | Graphics.TOP));
        g.drawString(text, (x - 1), (y + 1), (Graphics.HCENTER | Graphics.TOP));
        g.drawString(text, (x + 1), (y - 1), (Graphics.HCENTER | Graphics.TOP));
        g.setColor(0xFFFFFF);
        g.drawString(text, x, y, (Graphics.HCENTER | Graphics.TOP));
    }

    /**
     * Paints the cover screen. Its key check runs every frame, so a press is acted on even while
     * the prompt is blinked off.
     */
    protected final void paintCover(Graphics g) {

        if (this.coverImage == null) {
            this.coverImage = loadImage("/cover.png");
        }
        if (this.coverImage != null) {
            g.drawImage(this.coverImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }

        // The prompt shows while frameTick % 10 is 0..4. At ten frames a second it is on for half
        // a second and off for half a second.
        if ((frameTick % 10) < 5) {
            g.setColor(0);
            drawOutlinedText(g, "按5键或确定键", GameConfig.screenWidth >> 1, 90, (Graphics.HCENTER | Graphics.TOP), 0xFFFFFF, 0);
            drawOutlinedText(g, "开启精彩游戏！", ((10 + GameConfig.screenWidth) >> 1), 120, (Graphics.HCENTER | Graphics.TOP), 0xFFFFFF, 0);

        }
        // Bit 5 is key 5 and bit 19 is code -5. The cover image is dropped before gc so its memory
        // can be reclaimed once the menu is shown.
        if ((this.isKeyTapped((byte) 5)) || (this.isKeyTapped((byte) 19))) {
            setState((byte) 4);
            this.coverImage = null;
            // Only a request. The platform may run collection later or not at all.
            System.gc();
        }

    }
    protected Image coverImage = null;
    protected byte menuCursor = 0;
    protected byte menuAction = 0;
    protected byte loadStep = 0;

    /**
     * Handles menu input first, then draws the menu. If a choice leaves the menu, drawing is
     * skipped for this frame, because setState has already swapped or released images.
     */
    protected final void paintMainMenu(Graphics g) {
        paintBackground(g);

        // The isKeyTapped calls short-circuit. A select key (bits 14, 17 or 19) stops the chain,
        // so the up and down bits are left for clearKeys to discard.
        if (this.pressedKeys != 0) {
            boolean leaving = false;
            // Bit 11 is code -1 and moves up. Bit 13 is code -2 and moves down. menuAction follows
            // menuCursor and is the value handleMenuAction switches on.
            if (!this.isKeyTapped((byte) 14) && !this.isKeyTapped((byte) 17) && !this.isKeyTapped((byte) 19)) {
                if (this.isKeyTapped((byte) 11)) {
                    this.menuCursor -= 1;
                    this.menuAction -= 1;
                    // Item 1 is skippable. Moving up from item 2 while assets are not ready lands
                    // on item 0 instead.
                    if ((this.menuCursor == 1) && (!this.assetsReady)) {
                        this.menuCursor = 0;
                        this.menuAction = 0;
                    }
                    if (this.menuCursor < 0) {
                        this.menuCursor = (byte) (GameConfig.menuRows.length - 1);
                        // menuAction tracks menuCursor one to one. Wrapping up sets action 8,
                        // which matches the last item only when menuRows has nine entries.
                        this.menuAction = 8;
                    }
                } else if (this.isKeyTapped((byte) 13)) {
                    this.menuCursor += 1;
                    this.menuAction += 1;
                    // Moving down from item 0 while assets are not ready jumps over item 1 to item
                    // 2.
                    if ((this.menuCursor == 1) && (!this.assetsReady)) {
                        this.menuCursor = 2;
                        this.menuAction = 2;
                    }
                    // Moving down past the last row wraps to the top.
                    if (this.menuCursor == GameConfig.menuRows.length) {
                        this.menuCursor = 0;
                        this.menuAction = 0;
                    }
                }
            } else {
                // When the cursor is on item 1, the menu is still drawn this frame even though
                // handleMenuAction may already have changed the state.
                handleMenuAction();
                if (this.menuCursor != 1) {
                    leaving = true;
                }
            }
            // Drops every key, including held ones. A key held across frames therefore moves the
            // cursor only once per press.
            this.clearKeys();
            // 已切换到其他界面，本帧不再绘制菜单
            if (leaving) {
                return;
            }
        }

        // word.png holds nine rows of equal height. Each item clips one row and shifts the image
        // so that row menuRows[i] shows. For example, with lineHeight 16 and item 2
        // showing row 5, the image is drawn at y 40 + 32 - 80 = -8 with the clip at 72..88.
        int lineHeight = this.wordImage.getHeight() / 9;
        // unword.png's width sets the clip width and the left edge for every row, so the word
        // strip is assumed to be no wider than it.
        int selectedWidth = unwordImage.getWidth();
        // Two selector images sit 35 px either side of the centre, at the height of the current
        // row.
        g.drawImage(this.selectImage, (GameConfig.screenWidth >> 1) - 35, (this.menuCursor * (lineHeight + 1)) + 40, Graphics.HCENTER | Graphics.TOP);
        g.drawImage(this.selectImage, (GameConfig.screenWidth >> 1) + 35, (this.menuCursor * (lineHeight + 1)) + 40, Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < GameConfig.menuRows.length; i++) {

            // While assets are not ready, row 1 shows the whole of unword.png in place of its word
            // strip row.
            if ((i == 1) && (!this.assetsReady)) {
                g.setClip((GameConfig.screenWidth >> 1) - (selectedWidth >> 1), 40 + (lineHeight + 1), unwordImage.getWidth(), unwordImage.getHeight());
                g.drawImage(this.unwordImage, (GameConfig.screenWidth >> 1), 40 + (lineHeight + 1), Graphics.HCENTER | Graphics.TOP);
            } else {
                // The clip keeps one lineHeight band visible. Shifting the image up by menuRows[i]
                // rows lets the strip's rows be placed in any order.
                g.setClip((GameConfig.screenWidth >> 1) - (selectedWidth >> 1), 40 + (i * lineHeight), selectedWidth, lineHeight);
                g.drawImage(this.wordImage, (GameConfig.screenWidth >> 1) - (selectedWidth >> 1), (40 + (i * lineHeight)) - (GameConfig.menuRows[i] * lineHeight), Graphics.TOP | Graphics.LEFT);
            }
        }
    }
    private char[] nameChars;
    private byte nameCursor;
    private byte letterIndex;

    /**
     * Three-letter name entry over a 7-by-4 grid. Cells 0 to 25 are A to Z, cell 26 is an
     * underscore and cell 27 is a step back. Key 18 stores the name with the current score.
     */
    protected final void paintNameEntry(Graphics g) {
        paintBackground(g);

        if (this.pressedKeys != 0) {
            boolean saved = false;
            // Keys 17, 19 and 5 confirm the highlighted cell, and any other key goes to the
            // navigation chain below.
            if (!this.isKeyTapped((byte) 17) && !this.isKeyTapped((byte) 19) && !this.isKeyTapped((byte) 5)) {
                // The name overwrites slot 5, the sixth and lowest slot. saveRanks then sorts it
                // into place and keeps only the top five.
                if (this.isKeyTapped((byte) 18)) {
                    this.setState((byte) 14);
                    // String.valueOf(char[]) copies the characters, so nameChars can be dropped on
                    // the next line.
                    this.rankNames[this.rankNames.length - 1] = String.valueOf(this.nameChars);
                    this.rankScores[this.rankScores.length - 1] = score;
                    this.saveRanks();
                    this.nameChars = null;
                    saved = true;
                } else if (this.isKeyTapped((byte) 10)) {
                    this.letterIndex -= 1;
                    if (this.letterIndex < 0) {
                        this.letterIndex = 27;
                    }
                } else if (this.isKeyTapped((byte) 12)) {
                    this.letterIndex += 1;
                    if (this.letterIndex >= 28) {
                        this.letterIndex = 0;
                    }
                } else if (this.isKeyTapped((byte) 11)) {
                    // Up and down move one grid row with wraparound. From cell 3, up gives 3 - 7 +
                    // 28 = 24, which is 'Y'. From cell 25, down gives 32 - 28 = 4, which is 'E'.
                    this.letterIndex -= 7;
                    if (this.letterIndex < 0) {
                        this.letterIndex += 28;
                    }
                } else if (this.isKeyTapped((byte) 13)) {
                    this.letterIndex += 7;
                    if (this.letterIndex >= 28) {
                        this.letterIndex -= 28;
                    }
                }
            } else {
                // The cursor stops at the third character. Further letters overwrite position 2,
                // and the step-back cell moves the cursor left without erasing.
                switch (this.letterIndex) {
                    case 26:
                        this.nameChars[this.nameCursor] = '_';
                        if (this.nameCursor < 2) {
                            this.nameCursor += 1;
                        }
                        break;
                    case 27:
                        if (this.nameCursor > 0) {
                            this.nameCursor -= 1;
                        }
                        break;
                    default:
                        // 65 is 'A', so cell 7 writes 'H'.
                        this.nameChars[this.nameCursor] = (char) (65 + this.letterIndex);
                        if (this.nameCursor < 2) {
                            this.nameCursor += 1;
                        }
                        break;
                }
            }

            this.clearKeys();
            if (saved) {
                return;
            }
        }

        g.setColor(0xFF, 0x9D, 0x11);
        g.drawString(GameConfig.menuLabels[21], 15, 15, Graphics.TOP | Graphics.LEFT);

        for (int i = 0; i < 3; ++i) {
            // The character under the cursor is drawn only on even frames, so it blinks.
            if (i != this.nameCursor || frameTick % 2 == 0) {
                g.drawChar(this.nameChars[i], 100 + i * 20, 15, Graphics.TOP | Graphics.LEFT);
            }
        }

        // Cell i sits at column i % 7 and row i / 7, at x 45 + 22*column and y 50 + 30*row. Cell
        // 27 is at column 6, row 3, so y is 140. Its two-character label starts 6 px further left,
        // at x 171.
        for (int i = 0; i < 28; ++i) {
            if (i == this.letterIndex) {
                g.setColor(0xFFFFFF);
            }

            // The orange colour is restored after the highlighted cell, so only that cell is drawn
            // in white.
            switch (i) {
                case 26:
                    g.drawChar('_', 45 + i % 7 * 22, 50 + i / 7 * 30, Graphics.TOP | Graphics.LEFT);
                    break;
                case 27:
                    g.drawString("后退", 39 + i % 7 * 22, 50 + i / 7 * 30, Graphics.TOP | Graphics.LEFT);
                    break;
                default:
                    g.drawChar((char) (65 + i), 45 + i % 7 * 22, 50 + i / 7 * 30, Graphics.TOP | Graphics.LEFT);
                    break;
            }

            if (i == this.letterIndex) {
                g.setColor(0xFF, 0x9D, 0x11);
            }
        }

        g.setColor(0xFFFF00);
        g.drawString("选择", 12, this.getHeight() - 8, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("确定", GameConfig.screenWidth - 12, this.getHeight() - 8, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Sorts all six slots, including the new entry, and stores the first five as UTF name and int
     * score pairs. The entry that sorts last is dropped.
     */
    private void saveRanks() {
        this.sortRanks(0, this.rankNames.length - 1);

        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);

            for (int i = 0; i < this.rankNames.length - 1; ++i) {
                out.writeUTF(this.rankNames[i]);
                out.writeInt(this.rankScores[i]);
            }

            // toByteArray takes the bytes before the streams are closed. DataOutputStream writes
            // straight through to the byte stream, so nothing is lost by closing afterwards.
            GameConfig.accessRecordStore(false, bytes.toByteArray(), "rank");
            out.close();
            bytes.close();
        } catch (Exception e) {
        }

    }

    // 按分数从高到低快速排序
    private void sortRanks(int low, int high) {
        do {
            int i = low;
            int j = high;
            // Hoare-style partition around the first score, sorted from highest to lowest. Names
            // are swapped together with scores so the pairs stay aligned. For scores 10, 30, 20
            // the first pass gives 20, 30, 10, the left part becomes 30, 20, and the result is 30,
            // 20, 10.
            int pivot = this.rankScores[low];

            while (i < j) {
                while (this.rankScores[i] > pivot) {
                    ++i;
                }

                while (this.rankScores[j] < pivot) {
                    --j;
                }

                // i and j step past each swapped pair. When they meet on one slot, that slot is
                // swapped with itself and the pointers cross, which ends the partition.
                if (i <= j) {
                    int tmpScore = this.rankScores[i];
                    this.rankScores[i] = this.rankScores[j];
                    this.rankScores[j] = tmpScore;
                    String tmpName = this.rankNames[i];
                    this.rankNames[i] = this.rankNames[j];
                    this.rankNames[j] = tmpName;
                    ++i;
                    --j;
                }
            }

            // The left part is handled by recursion. The right part reuses this loop with low = i,
            // which saves a stack frame per level.
            if (j > low) {
                this.sortRanks(low, j);
            }

            if (i >= high) {
                return;
            }

            low = i;
        } while (true);
    }

    /**
     * Returns true whenever the record exists, even if reading it throws partway. In that case the
     * slots not yet read stay null and zero.
     */
    private boolean loadRanks() {
        byte[] data = GameConfig.accessRecordStore(true, null, "rank");
        if (data != null) {
            // Six slots, though only five are stored. Slot 5 is left for the name entry to fill.
            this.rankNames = new String[6];
            this.rankScores = new int[6];

            try {
                ByteArrayInputStream bytes = new ByteArrayInputStream(data);
                DataInputStream in = new DataInputStream(bytes);

                for (int i = 0; i < this.rankNames.length - 1; ++i) {
                    this.rankNames[i] = in.readUTF();
                    this.rankScores[i] = in.readInt();
                }

                bytes.close();
                in.close();
            } catch (Exception e) {
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Any of keys 18, 17, 14 or 19 returns to the menu instead of drawing. Otherwise the top five
     * rows are drawn 30 px apart, starting at y 90.
     */
    protected final void paintRankTable(Graphics g) {
        this.paintBackground(g);
        if (!this.isKeyTapped((byte) 18) && !this.isKeyTapped((byte) 17) && !this.isKeyTapped((byte) 14) && !this.isKeyTapped((byte) 19)) {
            if (this.rankImage == null) {
                this.rankImage = loadImage("/rank.png");
            }

            g.drawImage(this.rankImage, 20, 10, Graphics.TOP | Graphics.LEFT);

            g.setColor(0xFFFFFF);

            for (int i = 0; i < 5; ++i) {
                g.drawString(new StringBuffer().append(i + 1).append("").toString(), 28, 90 + (i * 30), Graphics.TOP | Graphics.LEFT);
                g.drawString(this.rankNames[i], 70, 90 + (i * 30), Graphics.TOP | Graphics.LEFT);
                g.drawString(new StringBuffer().append(this.rankScores[i]).append("").toString(), GameConfig.screenWidth - 35, 90 + (i * 30), Graphics.TOP | Graphics.RIGHT);
            }
        } else {
            this.setState((byte) 4);
        }
    }

    /**
     * Keys 10 and 12 switch sound on and off. The active choice is drawn in white and the other in
     * grey.
     */
    protected final void paintOptions(Graphics g) {
        this.paintBackground(g);
        if (this.isKeyTapped((byte) 17) || this.isKeyTapped((byte) 18) || this.isKeyTapped((byte) 14) || this.isKeyTapped((byte) 19)) {
            this.setState((byte) 4);
            return;
        }
        if (this.isKeyTapped((byte) 10)) {
            soundEnabled = true;
        } else if (this.isKeyTapped((byte) 12)) {
            soundEnabled = false;
        }
        // Clears the keys every frame so that a held left or right key is not read again on the
        // next frame.
        this.clearKeys();
        g.setColor(0xFFFF00);
        g.drawString(GameConfig.menuLabels[17], (GameConfig.screenWidth >> 1), 90, (Graphics.HCENTER | Graphics.TOP));
        g.setColor(soundEnabled ? 0xFFFFFF : 0x888888);
        g.drawString(GameConfig.menuLabels[25], 80, 120, (Graphics.HCENTER | Graphics.TOP));
        g.setColor(soundEnabled ? 0x888888 : 0xFFFFFF);
        g.drawString(GameConfig.menuLabels[26], 160, 120, (Graphics.HCENTER | Graphics.TOP));
    }

    /**
     * Runs the action for menuAction, which equals the menu row. Row 0 starts a new game from
     * stage 0, row 1 resumes, rows 2 and 3 open network pages or fall back to states -5 and -6,
     * and row 4 exits. Rows 5 to 8 open states 14, 9, 8 and 20.
     */
    private void handleMenuAction() {

        switch (this.menuAction) {
            case 0:
                stageId = 0;
                setState((byte) 2);
                break;
            case 1:
                if (this.assetsReady) {
                    this.setState((byte) 5);
                }
                break;
            case 2:
                if (NetworkPrompt.netEnabled) {
                    Platform.open(GameMIDlet.getInstance(), NetworkPrompt.listener);
                    this.setState((byte) 4);
                } else {
                    this.setState((byte) -5);
                }
                break;
            case 3:
                if (NetworkPrompt.netEnabled) {
                    Platform.openDefault(GameMIDlet.getInstance());
                    this.setState((byte) 4);
                } else {
                    this.setState((byte) -6);
                }
                break;
            // Exit stops the frame loop before quitting, so no further frame runs. The confirmExit
            // result is not read here.
            case 4:
                try {
                    LicenseCheck.confirmExit(GameMIDlet.getInstance(), -6);
                    this.stop();
                    this.midlet.quit();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 5:
                this.setState((byte) 14);
                break;
            case 6:
                this.setState((byte) 9);
                break;
            case 7:
                this.setState((byte) 8);
                break;
            case 8:
                setState((byte) 20);
                break;
        }

    }
    public AppSettings settings;
    public TransitionAnimation menu;
    public GameMIDlet midlet = null;
    public Font font;
    private Player musicPlayer = null;

    /**
     * realize and prefetch happen here, so start only has to begin playback. Any failure leaves
     * musicPlayer null and is swallowed.
     */
    protected final void loadMusic() {
        try {
            InputStream in = getClass().getResourceAsStream("/sound.mid");
            musicPlayer = Manager.createPlayer(in, "audio/midi");
            musicPlayer.realize();
            musicPlayer.prefetch();
            in.close();
        } catch (Exception e) {
        }
    }

    /**
     * Requires loadMusic to have created the player. Calling it while the player is already
     * STARTED does nothing.
     */
    public final void playMusic() {
        if (musicPlayer.getState() != Player.STARTED) {
            try {
                musicPlayer.start();
            } catch (MediaException e) {
            }
        }
    }

    public final void stopMusic() {
        if (musicPlayer == null) {
            return;
        }
        if (musicPlayer.getState() == Player.STARTED) {
            try {
                musicPlayer.stop();
                // Rewinding to zero makes the next playMusic start the tune from the beginning
                // instead of resuming.
                musicPlayer.setMediaTime(0L);
            } catch (MediaException e) {
            }
        }
    }
}
