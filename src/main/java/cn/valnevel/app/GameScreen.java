/*
 * Runs the shooter's screen flow and its per-frame game loop from one paint call. A byte state
 * picks which screen to update and draw, and setState moves between license notices, menus,
 * resource loading, the stage card, play, pause, results and rank entry. Loading is spread over
 * frames by loadStep. The stage card (state 7) then calls resetStage, which loads the stage's wave
 * map and background layers and enters play (state 5). In play each frame updates enemies, spawns
 * from the current wave of mapData through spawnTimers, updates shots, the player and pickups,
 * then draws layers, pickups, depth-sorted sprites, shots and the HUD; positions are kept in
 * hundredths of a pixel and divided by 100 when drawn.
 */
package cn.valnevel.app;

import app.ui.Platform;
import app.ui.Animation;
import upload.LicenseCheck;
import upload.NetworkPrompt;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends GameCanvas and uses its player, object arrays and counts, score, lives and key state;
 * the fields declared here hold sprites, bomb effect points, background scroll state and wave
 * spawning state.
 */
public final class GameScreen extends GameCanvas {
    private Animation roleImage; // 自机普通图像
    private Animation superRoleImage; // 自机无敌图像
    private Animation roleShadow; // 自机阴影
    private Animation roleBomb; // 自机炸弹

    private Animation[] enemySprites; // 敌机图像
    private Animation[] bulletSprites; // 子弹

    private Animation[] itemSprites; // 道具

    private Animation[] explosionSprites; // 爆炸/死亡动画
    private Animation[] bombSprites; // 炸弹秒杀敌机效果

    private Image hpFrameImage;
    private Image bloodImage;

    /**
     * Rebuilt by initScatter and moved diagonally by its own speed on each bomb frame in
     * drawSortedSprites.
     */
    private int[][] scatterPoints; // 秒杀敌机效果点 0=x坐标 1=y坐标 2=bitmapIndex 3=速度
    /**
     * One row per layer 0 to 2; drawBackgroundLayer moves x and wraps it, while y and speed are
     * copied from GameConfig.layerTable by resetStage.
     */
    private int[][] backgroundScroll; // 背景层滚动 (x,y,speed)
    private boolean hasFixedBackground; // 是否有背景固定层

    private short spawnDelay; // 本波开始出怪前的等待帧数
    private byte waveIndex; // 当前怪物波数
    private boolean waveActive; // 当前怪物波是否正在出怪
    /**
     * Rows are indexed like the type rows of a wave, so row 0 is never used for spawning;
     * resetStage sizes it to the longest wave of the stage.
     */
    private byte[][] spawnTimers; // 每种怪物进场间隔计算用的帧 [][0]=剩余等待帧 [][1]=默认每次间隔帧数 [][2]=已进场数量
    private byte spawnCount; // 当前怪物波已进场总数
    private byte spawnTotal; // 当前怪物波待进场总数
    private byte waveLength; // 当前怪物波类型数量
    /**
     * Counts down only once waveIndex has passed the last wave; resetStage sets it to 15, and
     * player state 3 uses a value of 0 to tell leaving the stage from entering it.
     */
    private byte bossCountdown; // 怪物波全部结束后到自机离场的倒计时

    /**
     * Sizes the sprite tables by slot: 15 enemy kinds, 15 bullet kinds, 5 item kinds, 3 explosions
     * and 2 bomb images; enemy slots 12 to 14 are filled per stage by resetStage, not during
     * loading.
     */
    public GameScreen(GameMIDlet midlet) {
        super(midlet);
        enemySprites = new Animation[15];
        bulletSprites = new Animation[15];
        itemSprites = new Animation[5];
        explosionSprites = new Animation[3];
        bombSprites = new Animation[2];

        scatterPoints = new int[15][4];
        backgroundScroll = new int[3][3];
        hasFixedBackground = false;
        spawnDelay = 0;
        waveIndex = 0;
        waveActive = true;
        spawnTimers = null;
        spawnCount = 0;
        spawnTotal = 0;
        waveLength = 0;
        bossCountdown = 30;
    }

    /**
     * Called once per frame and both advances and draws the current state, so a branch that
     * changes state and then breaks or returns skips the rest of that frame's drawing. pressedKeys
     * is zeroed at the end of every call, even when an exception is swallowed.
     */
    public final void paint(Graphics g) {
        try {
            g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            g.setFont(font);
            switch (state) {
            case 7: // 过关
                // The stage card is drawn once, on the first of 40 frames; the remaining frames
                // only count down. stageId + 1 names the stage about to load, because stageId is
                // raised when the countdown ends.
                if (screenCountdown == 40) {
                    // Drops the previous stage's background layers before resetStage loads the new
                    // ones through loadLayers.
                    releaseLayers();
                    g.setColor(0);
                    g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
                    coverImage = loadImage("/stage" + (stageId + 1) + ".png");
                    g.drawImage(coverImage, GameConfig.screenWidth >> 1, GameConfig.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                    coverImage = null;
                }
                screenCountdown--;
                if (screenCountdown == 0) {
                    // stageId must be raised before resetStage, which reads it for the map, layer
                    // table and boss image.
                    stageId++;
                    // 接下来加载下一场景
                    resetStage();
                    setState((byte) 5);
                    // Restores the countdown for the next visit to this state; the all-zero trail
                    // built next makes drawSortedSprites skip the shadows until real positions are
                    // recorded.
                    screenCountdown = 40;
                    // 重置自机轨迹
                    trail = new int[6][2];
                }
                break;
            case 13: // 关卡过渡
                paintTransition(g);
                break;
            case 2: // 初始化资源
                // A new game starts with five lives, zero score and stageId one below
                // GameConfig.firstStage, because state 7 raises stageId before loading the stage.
                if (loadingDone) {
                    loadStep = 0;
                    assetsReady = true;
                    player = new EnemyUnit(-20, 80);
                    lives = 5;
                    score = 0;
                    stageId = (byte) (GameConfig.firstStage - 1);
                    screenCountdown = 40;
                    setState((byte) 7); // 开始
                    return;
                }
                // Loads one group of resources per frame so the progress bar can update between
                // steps. Step 9 sets loadingDone, and the frame after that starts the game.
                switch (loadStep++) {
                case 0:
                    roleImage = new Animation("/role.png", 6, 31, 17);
                    superRoleImage = new Animation("/superrole.png", 6, 31, 17);
                    roleShadow = new Animation("/roleshadow.png", 6, 31, 17);
                    roleBomb = new Animation("/rolebomb.png", 2, 61, 52);
                    break;
                case 1:
                    enemySprites[0] = new Animation("/enemy0.png", 4, 22, 17);
                    enemySprites[1] = new Animation("/enemy1.png", 4, 22, 17);
                    enemySprites[2] = new Animation("/enemy2.png", 6, 33, 18);
                    enemySprites[3] = new Animation("/enemy3.png", 6, 33, 18);
                    break;
                case 2:
                    enemySprites[4] = new Animation("/enemy4.png", 6, 33, 18);
                    enemySprites[5] = new Animation("/enemy5.png", 6, 33, 18);
                    enemySprites[6] = new Animation("/enemy6.png", 4, 14, 13);
                    enemySprites[7] = new Animation("/enemy7.png", 4, 14, 13);
                    break;
                case 3:
                    enemySprites[8] = new Animation("/enemy8.png", 2, 14, 17);
                    enemySprites[9] = new Animation("/enemy9.png", 2, 14, 17);
                    enemySprites[10] = new Animation("/enemy10.png", 4, 28, 18);
                    enemySprites[11] = new Animation("/enemy11.png", 4, 28, 18);
                    break;
                case 4:
                    bulletSprites[0] = new Animation("/player_bullet1.png", 1, 9, 6);
                    bulletSprites[1] = new Animation("/player_bullet2.png", 1, 32, 6);
                    bulletSprites[2] = new Animation("/player_bullet3.png", 2, 27, 9);

                    bulletSprites[3] = new Animation("/enemy_bullet0.png", 2, 4, 4);
                    bulletSprites[4] = new Animation("/enemy_bullet1.png", 4, 6, 5);
                    bulletSprites[5] = new Animation("/enemy_bullet2.png", 1, 9, 4);

                    bulletSprites[10] = new Animation("/boss_bullet0.png", 2, 5, 5);
                    bulletSprites[11] = new Animation("/boss_bullet1.png", 1, 11, 7);
                    bulletSprites[12] = new Animation("/boss_bullet2.png", 1, 24, 20);
                    bulletSprites[13] = new Animation("/boss_bullet3.png", 1, 14, 7);
                    break;
                case 6:
                    itemSprites[0] = new Animation("/addhp.png", 4, 21, 17);
                    itemSprites[1] = new Animation("/addbomb.png", 2, 10, 11);
                    itemSprites[2] = new Animation("/addfire.png", 2, 10, 11);
                    itemSprites[3] = new Animation("/addbigscore.png", 1, 7, 8);
                    itemSprites[4] = new Animation("/addsmallscore.png", 4, 4, 4);
                    break;
                case 7:
                    explosionSprites[0] = new Animation("/enemydeath.png", 4, 34, 26);
                    explosionSprites[1] = new Animation("/playerdeath.png", 4, 35, 32);
                    explosionSprites[2] = new Animation("/burst.png", 4, 22, 19);
                    hitAnimations[0] = new Animation("/hurt0.png", 4, 15, 15);
                    hitAnimations[1] = new Animation("/hurt1.png", 3, 16, 17);

                    bombSprites[0] = new Animation("/bomb0.png", 1, 0, 0);
                    bombSprites[1] = new Animation("/bomb1.png", 1, 0, 0);
                    hpFrameImage = loadImage("/hpframe.png");
                    loadImage("/havebomb.png");
                    loadImage("/photo.png");
                    bloodImage = loadImage("/blood.png");
                    break;
                case 8:
                    loadMusic();
                    break;
                case 9:
                    loadingDone = true;
                    break;
                }
                paintBackground(g);
                // 进度条
                g.setColor(0xffffff);
                // Bar width is loadStep capped at 10, times 10 px, so step 4 gives 40 px and the
                // full bar is 100 px.
                g.fillRect(70, 100, ((loadStep > 10) ? 10 : loadStep) * 10, 5);

                break;
            // States 3 and 11 both show the cover screen.
            case 3: // 封面
                paintCover(g);
                break;
            case 11: // 封面
                paintCover(g);
                break;
            // States -5 and -6 share the network prompt. Once a soft key is handled, both end on
            // the main menu (state 4); if networking is on, -5 first logs in and -6 first opens
            // recommendations.
            case -5:
            case -6:
                NetworkPrompt.drawNetPrompt(g);
                if (NetworkPrompt.handleSoftKey(lastKey)) {
                    if (!NetworkPrompt.netEnabled) {
                        setState((byte) 4);
                    } else {
                        switch (state) {
                        case -5:
                            System.out.println("登录圈圈");
                            Platform.login(GameMIDlet.getInstance(), NetworkPrompt.listener);
                            break;
                        case -6:
                            System.out.println("登录推荐");
                            Platform.recommend(GameMIDlet.getInstance());
                            break;
                        }
                    }
                    setState((byte) 4);
                }
                clearKeys();
                break;
            // A soft key moves on to -1, which passes straight on to the cover (state 3).
            case -4: // 玩法提示
                NetworkPrompt.drawNetPrompt(g);
                if (NetworkPrompt.handleSoftKey(lastKey)) {
                    setState((byte) -1);
                }
                break;
            case -3: // 授权提示
                if (LicenseCheck.drawPrompt(g)) {
                    setState((byte) -2);
                }
                if (LicenseCheck.handleKey(lastKey)) {
                    setState((byte) -2);
                }
                break;
            // When drawNotice reports it is done, the play hint (-4) follows.
            case -2: // 版权提示
                if (LicenseCheck.drawNotice(g)) {
                    setState((byte) -4);
                }
                break;
            //---------------------------
            case 21: // 专属版本提示
                // A nonzero result from checkKey stops the canvas and quits the MIDlet.
                LicenseCheck.drawOverlay(g);
                if (LicenseCheck.checkKey(midlet, lastKey) != 0) {
                    stop();
                    midlet.quit();
                }
                break;
            case 20: // 非专属版本显示
                LicenseCheck.drawScreen(g);
                break;
            case 22: // 提交成绩后进入下一关
                // Once the result screen is handled, state 7 shows the next stage's card and then
                // loads that stage.
                NetworkPrompt.drawResult(g, score);
                if (NetworkPrompt.handleKeyAction(lastKey, score)) {
                    setState((byte) 7);
                }
                clearKeys();
                break;
            case 23: // 提交成绩
                NetworkPrompt.drawResult(g, score);
                if (NetworkPrompt.handleKeyAction(lastKey, score)) {
                    // A score above rankScores[4] leads to name entry (state 15); otherwise play
                    // returns to the main menu.
                    if (score > rankScores[4]) {
                        setState((byte) 15);
                    } else {
                        setState((byte) 4);
                    }
                }
                clearKeys();
                break;
            case -1: // 过渡
                setState((byte) 3);
                break;
            case 4: // 主页面
                paintMainMenu(g);
                break;
            case 8: // 关卡菜单
                paintHelp(g);
                break;
            case 9: // 设置
                paintOptions(g);
                break;
            case 12: // 通关
                // The win image and rank message are drawn once, at countdown 40. Keys are ignored
                // until the countdown reaches 0, and then any key resets stageId and goes to score
                // submission (23).
                if (screenCountdown == 40) {
                    g.setColor(0);
                    g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
                    Image winImage = loadImage("/win.png");
                    g.drawImage(winImage, 0, 20, Graphics.TOP | Graphics.LEFT);
                    if (score > rankScores[4]) {
                        g.setColor(0x00ff00);
                        g.drawString("您的成绩进入了排行榜", (GameConfig.screenWidth >> 1), 170, Graphics.HCENTER | Graphics.TOP);
                    } else {
                        g.setColor(0xffff00);
                        g.drawString("您的成绩未能进入排行榜", (GameConfig.screenWidth >> 1), 170, Graphics.HCENTER | Graphics.TOP);
                    }
                }
                if (screenCountdown > 0)
                    screenCountdown--;
                if (screenCountdown == 0 && pressedKeys != 0) {
                    stageId = 0;
                    // 判断是否提交成绩
                    setState((byte) 23);
                    menuCursor = 0;
                    menuAction = 0;
                    screenCountdown = 40;
                    return;
                }
                // Drawn on the frame the countdown drops to 1, the last frame before a key is
                // accepted.
                if (screenCountdown == 1) {
                    g.setColor(0xff0000);
                    g.drawString(GameConfig.menuLabels[11], (GameConfig.screenWidth >> 1), 190, Graphics.HCENTER | Graphics.TOP);
                }
                break;
            case 16: // gameover
                // Same 40-frame pattern as the win screen, but after the countdown a key goes
                // straight to name entry or the main menu, based on rankScores[4], with no score
                // submission.
                if (screenCountdown == 40) {
                    g.setColor(0);
                    g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
                    Image gameoverImage = loadImage("/gameover.png");
                    g.drawImage(gameoverImage, 0, 20, Graphics.TOP | Graphics.LEFT);
                    if (score > rankScores[4]) {
                        g.setColor(0x00ff00);
                        g.drawString("您的成绩进入了排行榜", (GameConfig.screenWidth >> 1), 150, Graphics.HCENTER | Graphics.TOP);
                    } else {
                        g.setColor(0xffff00);
                        g.drawString("您的成绩未能进入排行榜", (GameConfig.screenWidth >> 1), 150, Graphics.HCENTER | Graphics.TOP);
                    }
                }
                if (screenCountdown > 0)
                    screenCountdown--;
                if (screenCountdown == 0 && pressedKeys != 0) {
                    stageId = 0;
                    // 判断是否进入排行榜输入
                    if (score > rankScores[4]) {
                        setState((byte) 15);
                    } else {
                        setState((byte) 4);
                    }
                    menuCursor = 0;
                    menuAction = 0;
                    screenCountdown = 40;
                    return;
                }
                if (screenCountdown == 1) {
                    g.setColor(0xff0000);
                    g.drawString(GameConfig.menuLabels[11], (GameConfig.screenWidth >> 1), 190, Graphics.HCENTER | Graphics.TOP);
                }
                break;
            case 5: // 游戏中
                // busy marks that this frame switched to another screen; the rest of the play
                // update and all drawing are then skipped.
                boolean busy = false;
                if (pressedKeys != 0) { // 左右软键的事件特殊处理
                    // Soft keys are checked before gameplay keys; leaving for the main menu puts
                    // the menu cursor on entry 1.
                    if (consumeKey((byte) 17)) { // 返回主菜单
                        setState((byte) 4);
                        menuCursor = 1;
                        menuAction = 1;
                        busy = true;
                    } else if (consumeKey((byte) 18)) { // pause
                        setState((byte) 17);
                        busy = true;
                    } else if (player.state == 2) {
                        // Only while the player is under control (state 2) can shooting be toggled
                        // or a bomb fired.
                        if (consumeKey((byte) 5) || consumeKey((byte) 14) || isKeyTapped((byte) 19)) { // 切换自动射击
                            autoFire = !autoFire;
                        }
                        // 放大招
                        if (consumeKey((byte) 9)) {
                            // A bomb needs no bomb already running and at least one stock in
                            // bombs. The player enters state 5 from drawSortedSprites while
                            // bombTimer is above 0.
                            if (bombTimer == 0 && bombs > 0) {
                                bombTimer = 10;
                                initScatter();
                                bombs--;
                            }
                        }
                    }
                }
                if (!busy) {
                    if (soundEnabled) {
                        playMusic();
                    }
                } else {
                    break;
                }
                // 敌机
                for (int i = 0, c = 0; i < enemies.length; i++) {
                    // The scan stops once c, the number of live enemies passed, reaches
                    // enemyCount, so empty slots after the last enemy are not visited; with
                    // enemyCount 0 it stops after slot 0.
                    if (enemies[i] != null) {
                        enemies[i].runPattern();
                        if (enemies[i].state == 0) {
                            enemies[i] = null;
                            enemyCount--;
                            // 当前波敌机清空且已全部出场后进入下一波
                            if (enemyCount == 0 && !waveActive) {
                                waveIndex++;
                                if (waveIndex < mapData.length) {
                                    loadWave(waveIndex);
                                }
                            }
                        } else {
                            c++;
                        }
                    }
                    if (c < enemyCount) {
                    } else {
                        break;
                    }
                }
                // 出怪
                if (waveActive) {
                    // Each type row has its own timer. When it is 0 and fewer than the row's count
                    // have entered, the timer reloads with the interval and one enemy spawns.
                    // Example: interval 20, count 3 and first wait 0 give spawns 0, 21 and 42
                    // frames after spawnDelay runs out.
                    if (spawnDelay == 0) {
                        // Starts at 1 because row 0 of a wave holds only its start delay.
                        for (int i = 1; i < waveLength; i++) {
                            //spawnTimers [][0]=当前剩余帧数 [][1]=默认每次间隔帧数 [][2]=已进场数量
                            if (spawnTimers[i][0] == 0) {
                                if (spawnTimers[i][2] < mapData[waveIndex][i][1]) {
                                    spawnTimers[i][0] = spawnTimers[i][1];
                                    spawnTimers[i][2]++;
                                    spawnCount++; // 总进场计数+1
                                    // mapData 每项依次为：类型、数量、出场参数
                                    spawnEnemy(mapData[waveIndex][i][0], mapData[waveIndex][i][2]);
                                }
                            } else {
                                spawnTimers[i][0]--;
                            }
                        }
                        // 本波怪物的总进场数满足要求，然后就不再计算数量了
                        if (spawnCount < spawnTotal) {
                        } else {
                            waveActive = false;
                        }
                    } else {
                        spawnDelay--;
                    }
                }
                // Once every wave has been loaded and cleared, bossCountdown runs down. The
                // player, if under control, is then switched to state 3, which with bossCountdown
                // at 0 flies it off to the right.
                if (waveIndex == mapData.length) {
                    if (bossCountdown == 0) {
                        if (player.state == 2) {
                            player.state = 3; // 自机自动离场
                        }
                    } else {
                        bossCountdown--;
                    }
                }
                // 子弹
                for (int i = 0, c = 0; i < bullets.length; i++) {
                    if (bullets[i] != null) {
                        bullets[i].update();
                        if (bullets[i].state == 0) {
                            bullets[i] = null;
                            bulletCount--;
                        } else {
                            c++;
                        }
                    }
                    if (c < bulletCount) {
                    } else {
                        break;
                    }
                }
                // 投射物
                for (int i = 0, c = 0; i < projectiles.length; i++) {
                    if (projectiles[i] != null) {
                        projectiles[i].update();
                        if (projectiles[i].state == 0) {
                            projectiles[i] = null;
                            projectileCount--;
                        } else {
                            c++;
                        }
                    }
                    if (c < projectileCount) {
                    } else {
                        break;
                    }
                }
                // 记录自机轨迹（用于残影）
                for (int i = 0; i < trail.length; i++) {
                    if (i < trail.length - 1) {
                        trail[i][0] = trail[i + 1][0];
                        trail[i][1] = trail[i + 1][1];
                    } else {
                        trail[i][0] = player.x;
                        trail[i][1] = player.y;
                    }
                }
                busy = false;
                // Counts down the delay between automatic shots set from fireInterval below.
                if (fireCooldown > 0) {
                    fireCooldown--;
                }

                // While above 0, drawSortedSprites makes the player blink between the normal and
                // invulnerable images.
                if (player.timer > 0) {
                    player.timer--;
                }
                switch (player.state) { // 自机
                case 0:
                    // In state 0, respawnCountdown counts down the frames before respawn. lives
                    // holds remaining lives; at 0 the game is over, otherwise a fresh player is
                    // built at the start position.
                    respawnCountdown--;
                    if (respawnCountdown == 0) {
                        lives--;
                        if (lives == 0) {
                            setState((byte) 16); // gameover
                            menuCursor = 0;
                            menuAction = 0;
                            busy = true;
                        } else {
                            player = new EnemyUnit(-20, 80);
                        }
                    }
                    break;
                // Up and down exclude each other, as do left and right, but one of each can act in
                // the same frame, so a diagonal moves velX on both axes. Each bound is tested
                // before the step, so the position can go past it by up to velX.
                case 2: // 正常，控制键盘，fire
                    // up
                    if (isKeyTapped((byte) 11) || isKeyTapped((byte) 2)) {
                        if (player.y > 8000) {
                            player.y -= player.velX;
                        }
                    }
                    // down
                    else if (isKeyTapped((byte) 13) || isKeyTapped((byte) 8)) {
                        if (player.y < 29000) {
                            player.y += player.velX;
                        }
                    }
                    // left
                    if (isKeyTapped((byte) 10) || isKeyTapped((byte) 4)) {
                        if (player.x > 1000) {
                            player.x -= player.velX;
                        }
                    }
                    // right
                    else if (isKeyTapped((byte) 12) || isKeyTapped((byte) 6)) {
                        if (player.x < 23000) {
                            player.x += player.velX;
                        }
                    }
                    // 射击
                    if (autoFire && fireCooldown <= 0) {
                        player.fireFrame();
                        fireCooldown = fireInterval;
                    }
                    break;
                // Moves 500, five pixels, per frame. With bossCountdown above 0 this is the stage
                // entry: from resetStage's x of -2000 it takes 13 frames to pass 4000 and hand
                // back control. With bossCountdown at 0 it is the exit, which ends the stage once
                // x passes 26000.
                case 3: // 自机自动进场/离场
                    if (bombTimer > 0) {
                        bombTimer--;
                    }
                    if (autoFire) {
                        autoFire = false;
                    }
                    player.x += 500;
                    if (bossCountdown == 0) {
                        if (player.x > 26000) {
                            // Stages before lastStage go to submitting the score and then continue;
                            // later stages go to the final score submission.
                            setState((byte) ((stageId < GameConfig.lastStage) ? 22 : 23));
                            busy = true;
                        }
                    } else {
                        if (player.x > 4000) {
                            player.state = 2; // 进场完成
                        }
                    }
                    break;
                case 5: // 秒杀效果
                    // 立即停止射子弹
                    if (bombTimer > 0) {
                        bombTimer--;
                        // Every bomb frame hits each enemy still in state 1 and empties the
                        // projectiles array. Enemies in other states are counted but left alone,
                        // and the bullets array is not touched.
                        for (int i = 0, c = 0; i < enemies.length; i++) {
                            if (enemies[i] != null) {
                                if (enemies[i].state == 1) {
                                    hitEnemy(enemies[i], (byte) 5); // 击毁怪物
                                }
                                c++;
                            }
                            if (c < enemyCount) {
                            } else {
                                break;
                            }
                        }
                        for (int i = 0, c = 0; i < projectiles.length; i++) {
                            if (projectiles[i] != null) {
                                projectiles[i] = null;
                                c++;
                            }
                            if (c < projectileCount) {
                            } else {
                                break;
                            }
                        }
                        // The array was just emptied, so the count must match it for the counted
                        // scans.
                        projectileCount = 0;
                    }
                    if (autoFire) {
                        autoFire = false;
                    }
                    break;
                }
                // busy here means the player switch has left play for game over or stage end, so
                // pickups are neither updated nor drawn and the frame ends.
                if (!busy) {
                    for (int i = 0, c = 0; i < pickups.length; i++) {
                        if (pickups[i] != null) {
                            pickups[i].update();
                            if (pickups[i].state == 0) {
                                pickups[i] = null;
                                pickupCount--;
                            } else {
                                c++;
                            }
                        }
                        if (c < pickupCount) {
                        } else {
                            break;
                        }
                    }
                } else {
                    break;
                }
                // 背景
                drawBackground(g);
                // drawEffects
                for (int i = 0, c = 0; i < pickups.length; i++) {
                    if (pickups[i] != null) {
                        Pickup b = pickups[i];
                        Animation s = itemSprites[pickups[i].kind];
                        // A pickup in state 2 shows its amount as text 20 pixels right of it,
                        // alternating red and yellow by frameTick parity and clipped to a 30 by 15
                        // box; other pickups draw their item sprite by kind.
                        if (b.state == 2) {
                            g.setClip(b.x / 100 + 20, (b.y - b.halfHeight) / 100, 30, 15);
                            g.setColor((frameTick % 2 == 0) ? 0xff0000 : 0xffff00);
                            g.drawString("" + b.amount, b.x / 100 + 20, (b.y - b.halfHeight) / 100, Graphics.TOP | Graphics.LEFT);
                        } else {
                            s.draw(g, b.x / 100, b.y / 100);
                        }
                        c++;
                    }
                    if (c < pickupCount) {
                    } else {
                        break;
                    }
                }
                // 敌机/自机
                drawSortedSprites(g);
                // 子弹
                drawBullets(g);
                // With a fixed layer, layer 2 is drawn here, over sprites and shots, instead of
                // behind them in drawBackground. The clip is reset first because the pickup text
                // may have narrowed it.
                if (hasFixedBackground) {
                    g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
                    drawBackgroundLayer(g, 2);
                }
                // The HUD is drawn last so it stays above everything else.
                drawHUD(g);
                break;

            case 6: // 回到游戏
                // Only the background is drawn, but drawBackgroundLayer moves the layers as it
                // draws, so they keep scrolling while scrollEnabled is set.
                drawBackground(g);
                break;
            case 19: // 帮助
                if (!menu.finished) {
                    menu.paint(g);
                } else {
                    setState((byte) 3);
                }
                break;
            case 17: // 暂停中
                // Key 18 resumes play; it is read before clearKeys drops the other keys.
                if (isKeyTapped((byte) 18)) {
                    setState((byte) 5);
                }
                // 屏蔽无意义按键
                clearKeys();
                g.setColor(0xffffff);
                g.fillRect(75, 65, 90, 30);
                g.fillRect(0, getHeight() - 19, GameConfig.screenWidth, 1);
                g.setColor(0xBBBBBB);
                g.fillRect(0, getHeight() - 18, GameConfig.screenWidth, 18);
                g.setColor(0);
                // The pause label blinks by showing only on even frameTick values.
                if (frameTick % 2 == 0)
                    g.drawString("暂停中", (GameConfig.screenWidth >> 1), 66, Graphics.HCENTER | Graphics.TOP);
                g.drawString("继续", GameConfig.screenWidth, getHeight() - 2, Graphics.RIGHT | Graphics.BOTTOM);
                break;
            case 15: // 排行榜输入
                paintNameEntry(g);
                break;
            case 14: // 排行榜
                paintRankTable(g);
                break;
            }

        } catch (Exception e) {
            pressedKeys = 0;
        } finally {
            pressedKeys = 0; // 一次性屏蔽整个按键组，双按问题
        }
    }

    /**
     * Prepares the stage numbered stageId for play. It clears all object slots and counts, places
     * the player off screen to the left in state 3 so it flies in, and loads the stage's waves,
     * layers and boss image. GameConfig.layerTable is indexed with stageId - 1, so stageId counts
     * from 1 here.
     */
    private void resetStage() {
        soundPlaying = false;
        player.timer = 20;
        player.x = -2000;
        player.y = 8000;
        autoFire = false;
        pickupCount = 0;
        enemyCount = 0;
        projectileCount = 0;
        bulletCount = 0;
        waveIndex = 0;
        // bossCountdown must be above 0 during the fly-in, or player state 3 would treat the entry
        // as the exit.
        bossCountdown = 15;
        player.state = 3; // 自机自动进场
        bombTimer = 0;

        int i;
        for (i = 0; i < enemies.length; i++) {
            enemies[i] = null;
        }
        for (i = 0; i < projectiles.length; i++) {
            projectiles[i] = null;
        }
        for (i = 0; i < bullets.length; i++) {
            bullets[i] = null;
        }
        for (i = 0; i < pickups.length; i++) {
            pickups[i] = null;
        }

        // Each wave's row count varies, so the longest one is found to size spawnTimers.
        // spawnTimers must exist before loadWave writes into it.
        mapData = GameConfig.getStageData(stageId);
        byte longestWave = 0;
        for (i = 0; i < mapData.length; i++) {
            if (mapData[i].length > longestWave) {
                longestWave = (byte) mapData[i].length;
            }
        }
        spawnTimers = new byte[longestWave][3];
        loadWave(waveIndex);
        // 建立层频表
        hasFixedBackground = GameConfig.layerTable[stageId - 1][0] == 1;
        // Column 0 of the table row flags the fixed layer; columns 1 and 2, 3 and 4, and 5 and 6
        // give y and scroll speed for layers 0, 1 and 2, and each layer restarts at x 0.
        backgroundScroll[0][0] = 0;
        backgroundScroll[0][1] = GameConfig.layerTable[stageId - 1][1];
        backgroundScroll[0][2] = GameConfig.layerTable[stageId - 1][2];
        backgroundScroll[1][0] = 0;
        backgroundScroll[1][1] = GameConfig.layerTable[stageId - 1][3];
        backgroundScroll[1][2] = GameConfig.layerTable[stageId - 1][4];
        backgroundScroll[2][0] = 0;
        backgroundScroll[2][1] = GameConfig.layerTable[stageId - 1][5];
        backgroundScroll[2][2] = GameConfig.layerTable[stageId - 1][6];

        // Loads the layer images after the scroll settings are in place.
        loadLayers();
        // 释放并按关卡加载 boss 图像
        enemySprites[12] = null;
        enemySprites[13] = null;
        enemySprites[14] = null;
        // Slots 12 to 14 have just been cleared, so only the current stage's boss image stays
        // loaded; stages 1, 2 and 3 use slots 12, 13 and 14, and other stages load none.
        switch (stageId) {
        case 1:
            enemySprites[12] = new Animation("/enemy12.png", 8, 46, 25);
            break;
        case 2:
            enemySprites[13] = new Animation("/enemy13.png", 4, 51, 77);
            break;
        case 3:
            enemySprites[14] = new Animation("/enemy14.png", 3, 46, 15);
            break;
        }
    }

    /**
     * Row 0 of a wave holds its start delay in [0][0]. Each later row is one enemy type: type,
     * count, spawn parameter and an optional fourth value giving the first wait in tens of frames.
     * Example: rows {30}, {0,3,1}, {2,2,5,1} give spawnTotal 5, spawnDelay 30 and a first wait of
     * 10 frames for the second type.
     */
    private void loadWave(byte index) {
        waveActive = true;
        spawnCount = 0;
        waveLength = (byte) mapData[index].length;
        spawnTotal = 0;
        for (int i = 1; i < waveLength; i++) { // 总数
            spawnTotal += mapData[index][i][1];
        }
        spawnDelay = (short) mapData[index][0][0]; // 本波开始前等待帧数
        for (int i = 1; i < waveLength; i++) {
            if (mapData[index][i].length == 4) { // 初次等待帧数
                // The first wait is stored as a frame count: a fourth value of 2 gives 20 frames
                // before that type's first spawn.
                spawnTimers[i][0] = (byte) (mapData[index][i][3] * 10);
            } else {
                spawnTimers[i][0] = 0;
            }
            // The interval between spawns for each type comes from spawnIntervalOf of its type.
            spawnTimers[i][1] = spawnIntervalOf(mapData[index][i][0]); // 每次进场间隔帧数
            spawnTimers[i][2] = 0;
        }
    }

    private void initScatter() {
        for (int i = 0; i < scatterPoints.length; i++) {
            // Spreads the 15 points along the top and left edges. Each point draws n between i*20
            // and (i+1)*20. Values up to 130 become x on the top edge; larger values become y = n
            // - 130 on the left edge. Example: n 170 gives the point (0, 40).
            int n = randomRange(i * 20, (i + 1) * 20);
            scatterPoints[i][0] = (n > 130) ? 0 : n; // x
            scatterPoints[i][1] = (n > 130) ? n - 130 : 0;
            // Even points use bomb image 0 and a speed of 10 to 15; odd points use image 1 and a
            // speed of 15 to 20, so the two images spread at different rates.
            scatterPoints[i][2] = (i % 2); // imageIndex
            if (scatterPoints[i][2] == 0) {
                scatterPoints[i][3] = randomRange(10, 15); // 分散效果下x轴和y轴都用这个速度
            } else {
                scatterPoints[i][3] = randomRange(15, 20);
            }
        }
    }

    /**
     * Layer 2 is left out here when the stage has a fixed layer, because paint draws it after the
     * sprites instead.
     */
    private void drawBackground(Graphics g) {
        drawBackgroundLayer(g, 0);
        drawBackgroundLayer(g, 1);
        if (!hasFixedBackground)
            drawBackgroundLayer(g, 2);
    }

    /**
     * Layers with speed 0 stay fixed. Others scroll left only while scrollEnabled is set, so they
     * freeze during a bomb.
     */
    private void drawBackgroundLayer(Graphics g, int index) {
        // A layer whose image was not loaded is skipped.
        if (backgroundLayers[index] == null)
            return;
        if (backgroundScroll[index][2] == 0) {
            // A layer with speed 0 never scrolls.
            g.drawImage(backgroundLayers[index], backgroundScroll[index][0], backgroundScroll[index][1], Graphics.TOP | Graphics.LEFT);
            return;
        }
        // The shift happens inside the draw call, so each layer must be drawn once per frame; a
        // second call in one frame would move it twice as fast.
        if (scrollEnabled) { // 计算背景坐标
            backgroundScroll[index][0] -= backgroundScroll[index][2];
            // x is reset to 0 after one screen width of travel. Example: speed 2 from x 0 reaches
            // -screenWidth after screenWidth/2 frames.
            if (backgroundScroll[index][0] <= -GameConfig.screenWidth) {
                backgroundScroll[index][0] = 0;
            }
        }
        g.drawImage(backgroundLayers[index], backgroundScroll[index][0], backgroundScroll[index][1], Graphics.TOP | Graphics.LEFT);
        // While x is negative, a second copy at x + screenWidth fills the gap on the right; with x
        // at -50 the copies sit at -50 and screenWidth - 50.
        if (backgroundScroll[index][0] < 0) {
            g.drawImage(backgroundLayers[index], backgroundScroll[index][0] + GameConfig.screenWidth, backgroundScroll[index][1], Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws enemies, the player and three trail shadows in ascending y order, so objects lower on
     * screen are painted over higher ones. It also drives part of the bomb: it puts the player
     * into state 5 while bombTimer is above 0, moves the scatter points, and returns the player to
     * state 2 when the timer ends.
     */
    private void drawSortedSprites(Graphics g) {
        // [][0]: 敌机下标, 100=自机 101-103=自机残影
        // [][1]: y 坐标，用于排序
        int[][] renderTable = new int[enemyCount + 4][2];
        // The table has one row per live enemy plus four fixed rows; enemy rows come first, and
        // the loop stops once enemyCount rows are filled.
        int k = 0;
        for (byte i = 0; i < enemies.length; i++) {
            if (enemies[i] != null) {
                renderTable[k][0] = i;
                renderTable[k][1] = enemies[i].y;
                k++;
            }
            if (k < enemyCount) {
            } else
                break;
        }
        // Shadow ids 101, 102 and 103 take their y from trail entries 0, 2 and 4; the player is
        // 100, and any other id is an enemy slot.
        renderTable[enemyCount][0] = 101;
        renderTable[enemyCount][1] = trail[0][1]; // roleShadow
        renderTable[enemyCount + 1][0] = 102;
        renderTable[enemyCount + 1][1] = trail[2][1]; // roleShadow
        renderTable[enemyCount + 2][0] = 103;
        renderTable[enemyCount + 2][1] = trail[4][1]; // roleShadow
        renderTable[enemyCount + 3][0] = 100;
        renderTable[enemyCount + 3][1] = player.y; // 主角

        // 按y轴排序
        for (int i = renderTable.length - 1; i > 0; i--) {
            // Bubble sort on y that swaps both columns together, so each id stays with its y.
            for (int j = 0; j < i; j++) {
                if (renderTable[j][1] > renderTable[j + 1][1]) {
                    int ty = renderTable[j][1];
                    renderTable[j][1] = renderTable[j + 1][1];
                    renderTable[j + 1][1] = ty;
                    int tk = renderTable[j][0];
                    renderTable[j][0] = renderTable[j + 1][0];
                    renderTable[j + 1][0] = tk;
                }
            }
        }
        for (int i = 0; i < renderTable.length; i++) {
            switch (renderTable[i][0]) {
            case 100:
                // A player in state 0 is drawn nowhere, neither the sprite nor an explosion.
                if (player.state != 0) {
                    if (player.state == 5) {
                        // Clearing scrollEnabled stops background scrolling while the bomb runs; it
                        // is only set again when bombTimer reaches 0 and the player goes back to
                        // state 2.
                        scrollEnabled = false;
                        if (bombTimer <= 0) { // 秒杀结束：角色从无动作状态回到正常状态，同时背景层恢复移动
                            player.state = 2;
                            scrollEnabled = true;
                        }
                    }
                    if (bombTimer > 0) // 秒杀中：角色秒杀显示，同时消灭画面中的敌机及子弹，并把背景锁定(不滚动)
                    {
                        // bombTimer starts at 10, so the scatter points are rebuilt on the first
                        // bomb frame and whenever the timer passes another multiple of 10.
                        if (bombTimer % 10 == 0) {
                            initScatter(); // 每隔10帧计算一次分散效果点
                        }

                        player.state = 5;

                        player.paint(g, roleBomb);

                        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
                        // 绘制秒杀效果
                        for (int x = 0; x < scatterPoints.length; x++) {
                            bombSprites[scatterPoints[x][2]].draw(g, scatterPoints[x][0], scatterPoints[x][1]);
                            scatterPoints[x][0] += scatterPoints[x][3];
                            scatterPoints[x][1] += scatterPoints[x][3];
                        }
                    }
                    else if (player.timer == 0) {
                        // The explosion in state 4 is shown only once the invulnerability timer
                        // has run out; before that the blinking below is drawn.
                        if (player.state == 4) { // 自机爆炸
                            drawExplosion(g, player);
                        } else {
                            player.paint(g, roleImage);
                        }
                    } else if (player.timer % 2 == 0) // 无敌时闪烁
                        player.paint(g, roleImage);
                    else
                        player.paint(g, superRoleImage);
                }
                break;
            case 101:
            case 102:
            case 103:
                // Shadows show only while the player is under control or flying in or out.
                if (player.state == 2 || player.state == 3) {
                    // Shadow id minus 101, doubled, picks trail entry 0, 2 or 4; for 102 that is
                    // trail[2]. Entries with y 0, as in a freshly reset trail, are skipped.
                    if (trail[(renderTable[i][0] - 101) << 1][1] != 0) {
                        roleShadow.draw(g, trail[(renderTable[i][0] - 101) << 1][0] / 100,
                                trail[(renderTable[i][0] - 101) << 1][1] / 100);
                    }
                }
                break;

            default: // 敌机
                int index = renderTable[i][0];
                if (enemies[index] != null) {
                    if (enemies[index].state == 4) {
                        drawExplosion(g, enemies[index]);
                    } else {
                        enemies[index].paint(g, enemySprites[enemies[index].kind]);
                        // A hit enemy plays hurt animation 1 from frameCount - timer, then lowers
                        // timer. That animation has 3 frames, so a timer of 3 shows frames 0, 1
                        // and 2 on three frames.
                        if (enemies[index].timer > 0) // 受伤效果
                        {
                            EnemyUnit burster = enemies[index];
                            // The animation draws at the enemy's position converted from
                            // hundredths to pixels.
                            hitAnimations[1].drawFrame(hitAnimations[1].frameCount - burster.timer, g, burster.x / 100,
                                    burster.y / 100);
                            burster.timer--;
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Both loops stop once they have drawn as many objects as their counts, bulletCount and
     * projectileCount.
     */
    private void drawBullets(Graphics g) {
        // Bullets and projectiles both draw from bulletSprites, indexed by each shot's kind, so a
        // kind must name a loaded slot.
        for (int i = 0, c = 0; i < bullets.length; i++) {
            if (bullets[i] != null) {
                bullets[i].paint(g, bulletSprites[bullets[i].kind]);
                c++;
            }
            if (c < bulletCount) {
            } else
                break;
        }
        for (int i = 0, c = 0; i < projectiles.length; i++) {
            if (projectiles[i] != null) {
                projectiles[i].paint(g, bulletSprites[projectiles[i].kind]);
                c++;
            }
            if (c < projectileCount) {
            } else
                break;
        }
    }

    // 绘制血条、分数和剩余数量
    private void drawHUD(Graphics g) {
        // Health is shown at 2 pixels per point: hpWidth clips bloodImage, so health 30 reveals 60
        // pixels of it starting at (21, 3).
        int hpWidth = player.health << 1;
        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        g.drawImage(hpFrameImage, 2, 2, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xff0000);
        // The score is drawn in red one pixel right of the yellow copy drawn over it, which leaves
        // a red edge.
        g.drawString("" + score, GameConfig.screenWidth - 10, 7, Graphics.TOP | Graphics.RIGHT);
        g.setColor(0xffff00);
        g.drawString("" + score, GameConfig.screenWidth - 11, 7, Graphics.TOP | Graphics.RIGHT);
        g.setColor(0xffff00);
        // Shows spare lives, one fewer than lives and never below 0.
        g.drawString("X" + (lives > 0 ? lives - 1 : 0), 31, 14, Graphics.TOP | Graphics.LEFT);
        // The clip is set last so it limits only the blood image; the frame, score and lives text
        // above use the full screen clip.
        g.setClip(21, 3, hpWidth, 9);
        g.drawImage(bloodImage, 21, 3, Graphics.TOP | Graphics.LEFT);
    }

    // 绘制爆炸动画，播放完毕后将对象置为移除状态
    private void drawExplosion(Graphics g, EnemyUnit e) {
        // Advances e.phase by one per call and sets state 0 when the animation ends; the update
        // loops in paint then remove that object. Kind 12 runs a 30-phase effect, kind 100 uses
        // the player death animation, and any other kind uses the enemy death animation.
        switch (e.kind) {
        case 12:
            int[][] burstMap = new int[][] { { -15, -10 },
                    { 5, -12 }, { -10, 12 }, { 10, 7 } };
            if (e.phase % 2 == 0) // 隔帧闪烁
                e.paint(g, enemySprites[e.kind]);
            for (int i = 0; i < burstMap.length; i++) {
                // The four bursts sit at burstMap offsets with frames staggered by one: with 4
                // frames at phase 5, they show frames 1, 2, 3 and 0.
                explosionSprites[2].drawFrame((e.phase + i) % explosionSprites[2].frameCount, g, (e.x / 100) + burstMap[i][0],
                        (e.y / 100) + burstMap[i][1]);
            }
            e.phase++;
            if (e.phase == 30) {
                e.state = 0; // one remove
            }
            break;
        case 100: // 自机
            // Plays the player death frames once; the phase that reaches frameCount ends the
            // animation, so the last frame shown is frameCount - 1.
            explosionSprites[1].drawFrame(e.phase, g, e.x / 100, e.y / 100);
            e.phase++;
            if (e.phase == explosionSprites[1].frameCount) {
                e.state = 0; // one remove
            }
            break;
        default:
            // Any enemy kind other than 12 plays the enemy death frames once in the same way.
            explosionSprites[0].drawFrame(e.phase, g, e.x / 100, e.y / 100);
            e.phase++;
            if (e.phase == explosionSprites[0].frameCount) {
                e.state = 0; // one remove
            }
            break;
        }
    }
}
