/*
 * Runs one unit per game tick: a scripted enemy, or the kind-100 unit that resets shared
 * GameCanvas state when built. loadUnitData turns the unit's kind into size, speed, damage,
 * health, gun offsets and a list of AttackPattern rows, and both constructors call it before
 * anything reads those fields. Each runPattern call advances the frame counter through the script
 * chosen by patternId, moves the unit, fires shots into GameCanvas.projectiles, sets state 0 once
 * the unit leaves the area, and then checks contact with GameCanvas.player. The kind-100 unit
 * fires through setupShot and fireFrame into GameCanvas.bullets instead. Coordinates are in
 * hundredths: paint divides x and y by 100.
 */
package cn.valnevel.app;

import app.ui.Animation;

import javax.microedition.lcdui.Graphics;

// A game unit: the player's ship or an enemy, with movement scripts and shooting patterns.
public final class EnemyUnit extends Sprite {
	public byte phase;
	/**
	 * One entry per row of the kind's pattern table; spawnShot picks an entry by patternIndex, and
	 * most scripted shots are skipped while entry 0 has kind -1.
	 */
	private AttackPattern[] patterns;
	/**
	 * Chooses both the spawn position in the constructor and the movement script in runPattern.
	 */
	private byte patternId;
	/**
	 * Set to 40 only in the kind-100 constructor; runPattern lets contact damage through only
	 * while GameCanvas.player.timer is 0.
	 */
	public byte timer;
	private short frame; // Movement script counter
	/**
	 * Copied into ammo at spawn; scripts 4, 6, 8 and 9 fire only while ammo is above zero.
	 */
	private byte startAmmo;
	byte ammo; // Remaining ammo/charges
	/**
	 * Derived once at spawn as health times 10, so later changes to health do not change it.
	 */
	public int scoreValue;
	public short health;
	/**
	 * Gun offsets in hundredths, read in pairs from stats[6] onward; offsetY holds the matching y
	 * values.
	 */
	private short[] offsetX;
	private short[] offsetY;
	
	/**
	 * Both arguments are ignored; this builds the kind-100 unit and resets shared game state,
	 * including three bombs and a fresh 6 by 2 trail.
	 */
	public EnemyUnit(int unusedX, int unusedY) {
        this.x = -2000;
        this.y = 8000;
        this.kind = 100;
        // Resetting to 0 means the first setupShot call moves the fire level to 1.
        GameCanvas.fireLevel = 0;
        // Kind 100 has a ten-element stats row, so this unit gets two gun offsets, the only kind
        // with a second one for fireFrame's level 2.
        this.loadUnitData();
        this.state = 3;
        GameCanvas.bombs = 3;
        GameCanvas.respawnCountdown = 20;
        this.timer = 40;
        GameCanvas.unusedByte3 = 0;
        GameCanvas.fireInterval = 3;
        GameCanvas.trail = new int[6][2];
	}

	public EnemyUnit(int patternId, byte kind) {
		this.frame = 0;
		this.patternId = (byte) patternId;
		this.kind = (byte) kind;
		this.state = 1;
		// Must run before the spawn switch, which reads halfWidth, and before scoreValue and ammo,
		// which read health and startAmmo; health 300 gives scoreValue 3000.
		this.loadUnitData();
		this.scoreValue = this.health * 10;
		this.ammo = this.startAmmo;
		// Each patternId case sets a spawn position; cases 10, 21, 22 and 23 also set a negative
		// frame so the script starts with an entry run.
		switch (patternId) {
		case -1:
		case 0:
		case 1:
		case 3:
		case 4:
		case 5:
		case 6:
			this.x = 26000;
			this.y = GameCanvas.randomRange(80, GameConfig.screenHeight - 60) * 100;

			// Random y is drawn in pixels and scaled by 100; below 16000 the drift is downward (0
			// to 200), above it upward (-200 to 0), so the unit heads back toward the middle. This
			// overwrites the velY that loadUnitData set.
			if (this.y > 16000) {
				this.velY = (short) GameCanvas.randomRange(-200, 0);
			} else {
				this.velY = (short) GameCanvas.randomRange(0, 200);
			}
			break;
		case 2:
			// halfWidth is already scaled, so kind 2 (halfWidth 1400) spawns at x 25400.
			this.x = 24000 + this.halfWidth;
			this.y = 8000;
			break;
		case 7:
			this.x = 24000 + this.halfWidth;
			this.y = 15800;
			break;
		case 8:
			this.x = 24000 + this.halfWidth;
			this.y = 20000;
			break;
		case 9:
			this.x = 24000 + this.halfWidth + 3000;
			this.y = 1000;
			break;
		case 10:
			// A frame of -20 gives 20 entry ticks in which script 10 moves only left by 300, 6000
			// in total, before its firing loop starts at frame 0.
			this.frame = -20;
			this.x = 24000 + this.halfWidth;
			this.y = 10000;
			break;
		case 21:
			this.frame = -20;
			this.x = 24000 + this.halfWidth;
			this.y = 16000;
			break;
		case 22:
			this.frame = -20;
			// Unlike cases 10 and 21, scripts 22 and 23 spawn at a fixed 26000 without adding
			// halfWidth.
			this.x = 26000;
			this.y = 16000;
			break;
		case 23:
			this.frame = -20;
			this.x = 26000;
			this.y = 16000;
		}

	}

	public final void paint(Graphics g, Animation animation) {
		animation.draw(g, this.x / 100, this.y / 100);
	}

	/**
	 * Stats rows hold halfWidth, halfHeight, velX, velY, damage, health, then x/y offset pairs;
	 * all but damage and health are scaled by 100. Pattern rows hold kind, count and interval, and
	 * AttackPattern scales the interval by 100. A kind outside the cases leaves stats null, so
	 * stats[0] throws, the catch prints a message and the size, speed and pattern fields keep
	 * their previous values.
	 */
	private void loadUnitData() {
		try {
			int[] stats = null;
			// startAmmo is 0 for kind 4, 1 otherwise.
			if (this.kind == 4) {
				this.startAmmo = 0;
			} else {
				this.startAmmo = 1;
			}

			this.phase = 0;
			
			
			
			switch (this.kind) {
			case 0:
			case 1:
				// Kinds 0 to 5 get a random health from randomRange(10, 30), so their scoreValue
				// varies too.
				stats = new int[] { 8, 12, 4, 5, 2, GameCanvas.randomRange(10, 30), -16, 2 };
				break;
			case 2:
			case 3:
			case 4:
			case 5:
				stats = new int[] { 14, 12, 4, 5, 2, GameCanvas.randomRange(10, 30), -30, 15 };
				break;
			case 6:
			case 7:
				stats = new int[] { 12, 11, 5, 4, 5, 50, -14, 4 };
				break;
			case 8:
			case 9:
				stats = new int[] { 9, 12, 4, 4, 5, 300, -13, 0 };
				break;
			case 10:
			case 11:
				stats = new int[] { 18, 10, 6, 6, 3, 350, -27, 2 };
				break;
			case 12:
				stats = new int[] { 12, 15, 3, 3, 5, 800, -14, 2 };
				break;
			case 13:
				stats = new int[] { 32, 35, 3, 0, 5, 800, -47, 0 };
				break;
			case 14:
				stats = new int[] { 16, 11, 3, 3, 5, 500, -23, -1 };
				break;
			case 100:
				stats = new int[] { 8, 11, 7, 5, 5, 30, 26, -1, 56, -1 };
			}

			this.halfWidth = (short) (stats[0] * 100);
			this.halfHeight = (short) (stats[1] * 100);
			this.velX = (short) (stats[2] * 100);
			this.velY = (short) (stats[3] * 100);
			this.damage = (byte) stats[4];
			this.health = (short) stats[5];
			// An eight-element row yields (8 - 6) / 2 = 1 offset pair; kind 100's ten elements
			// yield 2.
			this.offsetX = new short[(stats.length - 6) / 2];
			this.offsetY = new short[(stats.length - 6) / 2];

			for (int i = 0; i < this.offsetX.length; ++i) {
				this.offsetX[i] = (short) (stats[6 + (i << 1)] * 100);
				this.offsetY[i] = (short) (stats[7 + (i << 1)] * 100);
			}

			
			
			byte[][] patternData = null;
			switch (this.kind) {
            case 0:
            case 1:
                patternData = new byte[][]{{10, 2, 7}};
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                patternData = new byte[][]{{15, 2, 7}};
                break;
            case 6:
            case 7:
                patternData = new byte[][]{{10, 2, 7}};
                break;
            case 8:
            case 9:
                patternData = new byte[][]{{5, 2, 7}};
                break;
            case 10:
            case 11:
                patternData = new byte[][]{{11, 2, 7}, {4, 2, 7}};
                break;
            case 12:
                patternData = new byte[][]{{10, 1, 7}, {11, 2, 9}, {12, 5, 9}};
                break;
            case 13:
                patternData = new byte[][]{{3, 1, 7}, {5, 2, 9}, {12, 5, 9}};
                break;
            case 14:
                patternData = new byte[][]{{10, 1, 7}, {12, 2, 9}, {13, 5, 9}};
                break;
            case 100:
                // Intervals 12 and 0 become 1200 and 0, the same values setupShot writes for
                // levels 1 and 2.
                patternData = new byte[][]{{0, 10, 12}, {1, 15, 12}, {2, 30, 0}};
                break;
            default:
                patternData = new byte[][]{{-1, 0, 0}};
            }
			this.patterns = new AttackPattern[patternData.length];
			for (int i = 0; i < patternData.length; ++i) {
				this.patterns[i] = new AttackPattern(patternData[i][0], patternData[i][1], patternData[i][2]);
			}
		} catch (Exception ex) {
			System.out.println("Load unit data error.");
		}

	}

	public final void runPattern() {
		// Units in state 0 or 4 neither move nor take part in contact checks.
		if (this.state != 4 && this.state != 0) {
			switch (this.kind) {
			case 2:
			case 3:
			case 4:
			case 5:
				// With no break, kinds 2 to 5 fire an angle-0 shot every tick and then also run
				// the patternId script like every other kind.
				this.fireStraight(0);
			default:
				switch (this.patternId) {
				case 0:
					if (this.frame < 20) {
						this.x -= 300;
					}

					// Frames 21 to 23 with frame % 3 == 0 leave only frame 21, so this is a single
					// shot per pass.
					if (this.frame > 20 && this.frame < 24 && this.patterns[0].kind != -1
							&& this.frame % 3 == 0) {
						this.fireStraight(180);
					}

					if (this.frame > 34 && this.frame < 100) {
						// Steps of 1000 while y is below 18800, so y settles somewhere from 18800
						// to 19799, depending on where it started.
						if (this.y < 18800) {
							this.y += 1000;
						}

						this.x -= 1000;
					}

					if (this.isOutside(1)) {
						this.state = 0;
					}

					++this.frame;
					break;
				case 1:
					if (this.frame < 20) {
						this.x -= 300;
					}

					if (this.frame > 20 && this.frame < 24 && this.patterns[0].kind != -1
							&& this.frame % 3 == 0) {
						// A coin flip between a three-way spread and one straight shot.
						if (GameCanvas.nextNonNegative() % 2 == 0) {
							this.shootAngles(new int[] { 180, 220, 200 });
						} else {
							this.fireStraight(-1);
						}
					}

					if (this.frame > 34 && this.frame < 100) {
						if (this.y > 5000) {
							this.y -= 1000;
						}

						this.x -= 1000;
					}

					if (this.isOutside(1)) {
						this.state = 0;
					}

					++this.frame;
					break;
				case 2:
				case 7:
					// Incrementing first means frames 1 to 9 slide left, 10 to 14 hold still,
					// aimAt runs once at 15, and from then on the unit moves by velX and velY,
					// vertically only while y is above 5000.
					++this.frame;
					if (this.frame < 10) {
						this.x -= 300;
					} else if (this.frame == 15) {
						this.aimAt(1000, GameCanvas.player);
					} else if (this.frame >= 15) {
						this.x += this.velX;
						if (this.y > 5000) {
							this.y += this.velY;
						}
					}

					if (this.isOutside(7)) {
						this.state = 0;
					}

					break;
				case 3:
					if (this.frame < 20) {
						this.x -= 300;
					}

					if (this.frame > 20 && this.frame < 25 && this.patterns[0].kind != -1) {
						this.y += 500;
						// Frames 21 to 24 with frame % 3 == 0 fire at 21 and 24; the next two
						// windows fire only at 28 and 32.
						if (this.frame % 3 == 0) {
							this.fireStraight(-1);
						}
					}

					if (this.frame > 25 && this.frame < 30 && this.patterns[0].kind != -1) {
						this.x += 500;
						if (this.frame % 4 == 0) {
							this.fireStraight(-1);
						}
					}

					if (this.frame > 30 && this.frame < 35 && this.patterns[0].kind != -1) {
						this.y -= 500;
						if (this.frame % 4 == 0) {
							this.fireStraight(-1);
						}
					}

					if (this.frame > 35 & this.frame < 90 && this.patterns[0].kind != -1) {
						this.x -= 500;
					}

					if (this.ammo == 0) {
						this.ammo = 1;
					}

					if (this.isOutside(7)) {
						this.state = 0;
					}

					++this.frame;
					break;
				case 4:
					// Resetting at 40 and then incrementing makes the frame cycle 1 to 40, a
					// zigzag of 20 ticks down and 20 up.
					if (this.frame < 20) {
						this.x -= 500;
						this.y += 150;
					} else {
						this.x -= 500;
						this.y -= 150;
					}

					// About a one-in-ten chance per tick, limited by ammo; kind 4 starts with 0
					// ammo and never fires here.
					if (GameCanvas.nextNonNegative() % 10 == 0 && this.ammo > 0 && this.patterns[0].kind != -1) {
						this.fireFrom(0, 0, 180);
						--this.ammo;
					}

					if (this.frame == 40) {
						this.frame = 0;
					}

					if (this.isOutside(7)) {
						this.state = 0;
					}

					++this.frame;
					break;
				case 5:
					this.x -= 400;
					if (this.frame % 15 == 0 && this.patterns[0].kind != -1) {
						this.fireStraight(-1);
					}

					if (this.isOutside(1)) {
						this.state = 0;
					}

					++this.frame;
					break;
				case 6:
					if (this.frame < 25) {
						this.x -= 400;
						this.y -= 100;
					} else {
						this.x -= 400;
						this.y += 100;
					}

					// With startAmmo 1 this pair fires once, at frame 0, and then ammo stays 0.
					if (this.frame % 15 == 0 && this.patterns[0].kind != -1 && this.ammo > 0) {
						this.shootAngles(new int[] { 185, 175 });
						--this.ammo;
					}

					if (this.isOutside(7)) {
						this.state = 0;
					}

					++this.frame;
					break;
				case 8:
					if (this.frame < 30) {
						this.x -= 200;
						this.y -= 300;
					} else {
						this.x -= 300;
						this.y += 200;
					}

					if (this.frame % 15 == 0 && this.patterns[0].kind != -1 && this.ammo > 0) {
						this.shootAngles(new int[] { 180, 200, 160 });
						--this.ammo;
					}

					// Refilling after each decrement means ammo never stays at 0, so this pair
					// fires every 15 ticks for as long as the script runs.
					if (this.ammo == 0) {
						this.ammo = 1;
					}

					if (this.isOutside(5)) {
						this.state = 0;
					}

					++this.frame;
					break;
				case 9:
					if (this.frame < 50) {
						this.x -= 200;
						this.y += 300;
					} else {
						this.x -= 300;
						this.y -= 200;
					}

					if (this.frame % 15 == 0 && this.patterns[0].kind != -1 && this.ammo > 0) {
						this.shootAngles(new int[] { 180, 200, 160 });
						--this.ammo;
					}

					if (this.ammo == 0) {
						this.ammo = 1;
					}

					if (this.isOutside(5)) {
						this.state = 0;
					}

					++this.frame;
					break;
				case 10:
					if (this.frame < 0) {
						this.x -= 300;
					} else {
						// Every 10 ticks steer vertically towards the player
						if(this.frame % 10 == 0) {
							if(this.y<GameCanvas.player.y) {
								 this.velY=200;
							}else {
								 this.velY=-200;
							}
						}
						
						
						this.y += this.velY;
						// Every 12 ticks the shot depends on kind; kinds 0 to 5 and 12 to 14 fire
						// nothing here.
						if (this.frame % 12 == 0) {
							switch (this.kind) {
							case 6:
								this.fireStraight(-1);
								break;
							case 7:
								this.fireStraight(180);
								break;
							case 8:
							case 9:
								this.shootAngles(new int[] { 180, 225, 135 });
								break;
							case 10:
							case 11:
								if (GameCanvas.nextNonNegative() % 2 == 0) {
									this.shootAngles(new int[] { 120, 240, 210, 150 });
								} else {
									// The first shot uses pattern 1 at 180 degrees, and its
									// returned slot becomes the start slot for the second, so the
									// second search resumes there and takes the next free slot.
									this.spawnShot(0, 1, -1, this.fireFrom(0, 1, 180));
								}
							}
						}
					}

					++this.frame;
					if (this.frame == 120) {
						this.frame = 0;
					}
					break;
				case 21:
					if (this.frame < 0) {
						this.x -= 300;
					} else {
						// Fires three shots at frames 4, 8 and 12, and again at 52, 56 and 60.
						if (this.frame > 0 && this.frame < 15 || this.frame > 50 && this.frame < 65) {
							if (this.frame % 4 == 0) {
								this.fireFrom(0, 1, 180);
								this.fireFrom(0, 1, 165);
								this.fireFrom(0, 1, 195);
							}
						}

						if (this.frame > 15 && this.frame < 20) {
							this.x -= 300;
							this.y -= 300;
						}

						if (this.frame > 25 && this.frame < 30) {
							this.x += 300;
							this.y += 300;
						}

						if (this.frame > 45 && this.frame < 50) {
							this.x -= 300;
							this.y += 300;
						}

						if (this.frame > 65 && this.frame < 70) {
							this.x += 300;
							this.y -= 300;
						}

						if (this.frame > 30 && this.frame < 45 || this.frame > 75 && this.frame < 90) {
							// The angle grows with frame, 20 degrees per tick: frame 31 aims at 31
							// * 20 + 180 = 800.
							this.shootAt(180, true, 20, 0);
						}

						if (this.frame > 90 && this.frame < 95) {
							this.y += 500;
							if (this.frame % 4 == 0) {
								this.fireFrom(0, 2, 170);
								this.fireFrom(0, 2, 190);
							}
						}

						if (this.frame > 95 && this.frame < 105) {
							this.y -= 500;
							if (this.frame % 4 == 0) {
								this.fireFrom(0, 2, 170);
								this.fireFrom(0, 2, 190);
							}
						}

						if (this.frame > 105 && this.frame < 110) {
							this.y += 700;
							if (this.frame % 4 == 0) {
								this.fireFrom(0, 2, 170);
								this.fireFrom(0, 2, 190);
							}
						}

						// Resetting at 110 and then incrementing restarts the cycle at frame 1, so
						// the frame > 0 windows fire again.
						if (this.frame >= 110) {
							this.frame = 0;
						}
					}

					++this.frame;
					break;
				case 22:
					if (this.frame < 0) {
						this.x -= 300;
					} else {
						if (this.frame > 0 && this.frame < 10 || this.frame > 30 && this.frame < 35) {
							if (this.frame % 4 == 0) {
								this.fireStraight(-1);
							}

							this.y -= 300;
						}

						if (this.frame > 15 && this.frame < 25 || this.frame > 40 && this.frame < 45) {
							if (this.frame % 6 == 0) {
								// A null array selects the eight-way spread.
								this.shootAngles(null);
							}

							this.y += 300;
						}

						if (this.frame > 10 && this.frame < 15 || this.frame > 25 && this.frame < 30) {
							if (this.frame % 2 == 0) {
								this.fireFrom(0, 2, 210);
								this.fireFrom(0, 2, 180);
								this.fireFrom(0, 2, 150);
							}
						}

						if (this.frame > 35 && this.frame < 40 || this.frame > 45 && this.frame < 50) {
							if (this.frame % 4 == 0) {
								this.fireFrom(0, 1, 170);
								this.fireFrom(0, 1, 190);
							}
						}

						if (this.frame >= 50) {
							this.frame = 0;
						}
					}

					++this.frame;
					break;
				case 23:
					if (this.frame < 0) {
						this.x -= 300;
					} else {
						if (this.frame > 0 && this.frame < 10) {
							this.y += 300;
							if (this.frame % 4 == 0) {
								this.fireFrom(0, 2, 160);
								this.fireFrom(0, 2, 190);
							}
						}

						if (this.frame > 10 && this.frame < 30) {
							this.y -= 300;
							if (this.frame % 4 == 0) {
								this.fireFrom(0, 1, 160);
								this.fireFrom(0, 1, 190);
							}
						}

						if (this.frame > 30 && this.frame < 40) {
							this.y += 300;
							if (this.frame % 4 == 0) {
								this.fireFrom(0, 2, 160);
								this.fireFrom(0, 2, 190);
							}
						}

						if (this.frame > 40 && this.frame < 50) {
							// Seven shots per tick for frames 41 to 49; frame 41 with base 180 and
							// step 179 gives angle 41 * 179 + 180 = 7519.
							this.shootAt(180, true, 179, 0);
							this.shootAt(150, true, 179, 0);
							this.shootAt(120, true, 179, 0);
							this.shootAt(90, true, 179, 0);
							this.shootAt(70, true, 179, 0);
							this.shootAt(50, true, 179, 0);
							this.shootAt(30, true, 179, 0);
						}

						if (this.frame > 50 && this.frame < 60) {
							// spawnShot is called directly, so each of these shots searches the
							// pool from slot 0.
							this.spawnShot(0, 2, 240, 0);
							this.spawnShot(0, 2, 200, 0);
							this.spawnShot(0, 2, 160, 0);
							this.spawnShot(0, 2, 120, 0);
						}

						if (this.frame > 60 && this.frame < 80) {
							this.x -= 600;
							if (this.frame % 5 == 0) {
								this.fireStraight(-1);
							}
						}

						if (this.frame > 80 && this.frame < 90) {
							this.y += 300;
							if (this.frame % 5 == 0) {
								this.fireStraight(-1);
							}
						}

						if (this.frame > 90 && this.frame < 110) {
							this.y -= 300;
							if (this.frame % 5 == 0) {
								this.fireStraight(-1);
							}
						}

						if (this.frame > 110 && this.frame < 120) {
							this.x += 1200;
							if (this.frame % 5 == 0) {
								this.fireStraight(-1);
							}
						}

						if (this.frame > 120 && this.frame < 130) {
							this.y += 500;
							if (this.frame % 5 == 0) {
								this.fireStraight(-1);
							}
						}

						// Fires six shots at each of frames 130, 140, 150 and 160; frames 161 to
						// 169 are idle until the reset at 170.
						if (this.frame >= 130 && this.frame <= 160) {
							if (this.frame % 10 == 0) {
								this.spawnShot(0, 2, 160, 0);
								this.spawnShot(0, 2, 200, 0);
								this.spawnShot(0, 2, 240, 0);
								this.spawnShot(0, 2, 280, 0);
								this.spawnShot(0, 2, 80, 0);
								this.spawnShot(0, 2, 120, 0);
							}
						}

						if (this.frame >= 170) {
							this.frame = 0;
						}
					}

					++this.frame;
				}
			}

			

			// Contact is checked only for units in state 1 against a player whose state is neither
			// 0 nor 4. Damage is dealt only while player.timer is 0, and the hit on this unit only
			// while bombTimer is 0.
			if (this.state == 1) {
				if (GameCanvas.player.state != 0 && GameCanvas.player.state != 4) {
					if (super.collidesWith(GameCanvas.player)) {
						if (GameCanvas.player.timer == 0) {
							GameCanvas.damagePlayer(this.damage);
						}

						if (GameCanvas.bombTimer == 0) {
							GameCanvas.hitEnemy(this, GameCanvas.player.damage);
						}
					}

				}
			}
		}
	}

	private void shootAt(int baseAngle, boolean flag, int step, int offset) {
		// Angle is frame * step + baseAngle, fired as a single pattern-0 shot from offset 0.
		this.fireStraight(this.frame * step + baseAngle);
	}

	private void shootAngles(int[] angles) {
		// Each shot's returned slot becomes the next search start, so a spread fills slots
		// forward. Once the pool is full the slot equals the array length and the remaining angles
		// spawn nothing.
		int slot = 0;
		if (angles != null) {
			for (int i = 0; i < angles.length; ++i) {
				slot = this.fireAngled(angles[i], slot);
			}

		} else {
			// Eight-way spread
			slot = this.fireAngled(0, slot);
			slot = this.fireAngled(45, slot);
			slot = this.fireAngled(90, slot);
			slot = this.fireAngled(135, slot);
			slot = this.fireAngled(180, slot);
			slot = this.fireAngled(225, slot);
			slot = this.fireAngled(270, slot);
			slot = this.fireAngled(315, slot);
		}
	}

	/**
	 * Rewrites pattern 0 of this unit and GameCanvas.fireInterval for the new level; fireLevel %
	 * 10 keeps any tens digit apart from the level.
	 */
	public final void setupShot() {
		// Advances the level held in fireLevel % 10 by one per call until it reaches 2; starting
		// from the constructor's 0, calls give 1, then 2 from then on.
		if (GameCanvas.fireLevel % 10 < 2) {
			++GameCanvas.fireLevel;
		}

		switch (GameCanvas.fireLevel % 10) {
		case 0:
			this.patterns[0].kind = 0;
			this.patterns[0].count = 13;
			this.patterns[0].interval = 1200;
			GameCanvas.fireInterval = 6;
			break;
		case 1:
			this.patterns[0].kind = 1;
			this.patterns[0].count = 20;
			this.patterns[0].interval = 1200;
			GameCanvas.fireInterval = 5;
			break;
		case 2:
			this.patterns[0].kind = 2;
			this.patterns[0].count = 35;
			this.patterns[0].interval = 0;
			GameCanvas.fireInterval = 4;
		}

	}

	/**
	 * Levels 0 and 1 fire from gun offset 0 (x +2600, y -100 for kind 100); level 2 uses offset 1
	 * (x +5600, y -100).
	 */
	public final void fireFrame() {
		// Cycles fireCycle through 0 to 11.
		if (++GameCanvas.fireCycle == 12) {
			GameCanvas.fireCycle = 0;
		}

		switch (GameCanvas.fireLevel % 10) {
		case 0:
			this.spawnBullet(0, 0, 0);
			break;
		case 1:
			this.spawnBullet(0, 0, 0);
			break;
		case 2:
			this.spawnBullet(1, 0, 0);
		}

	}

	/**
	 * Returns the slot used, or bullets.length when the pool is full and nothing is spawned. These
	 * shots start shotOffset ahead in x, while spawnShot subtracts it.
	 */
	private int spawnBullet(int offsetIndex, int unusedA, int unusedB) {
		int slot;
		// Takes the first empty slot, searching from 0 each call.
		for (slot = 0; slot < GameCanvas.bullets.length; ++slot) {
			if (GameCanvas.bullets[slot] == null) {
				GameCanvas.bullets[slot] = new Bullet(
						this.x + this.offsetX[offsetIndex] + Sprite.shotOffset(this.patterns[0].kind), this.y + this.offsetY[offsetIndex],
						this.patterns[0].kind, this.patterns[0].count, this.patterns[0].interval, 0, true);
				++GameCanvas.bulletCount;
				break;
			}
		}

		return slot;
	}

	/**
	 * Pattern 0 from gun offset 0, searching from slot 0.
	 */
	private int fireStraight(int angle) {
		return this.spawnShot(0, 0, angle, 0);
	}

	private int fireAngled(int angle, int startSlot) {
		return this.spawnShot(0, 0, angle, startSlot);
	}

	private int fireFrom(int offsetIndex, int patternIndex, int angle) {
		// Spawns from gun offset 0 whatever offsetIndex is passed; patternIndex chooses which
		// AttackPattern supplies kind, count and interval.
		return this.spawnShot(0, patternIndex, angle, 0);
	}

	private int spawnShot(int offsetIndex, int patternIndex, int angle, int startSlot) {
		int slot;
		// Searches from startSlot for the first null entry and returns it, or projectiles.length
		// if none is free. Enemy shots start shotOffset behind in x and pass false where bullets
		// pass true.
		for (slot = startSlot; slot < GameCanvas.projectiles.length; ++slot) {
			if (GameCanvas.projectiles[slot] == null) {
				GameCanvas.projectiles[slot] = new Bullet(
						this.x + this.offsetX[offsetIndex] - Sprite.shotOffset(this.patterns[patternIndex].kind), this.y + this.offsetY[offsetIndex],
						this.patterns[patternIndex].kind, this.patterns[patternIndex].count, this.patterns[patternIndex].interval, angle, false);
				++GameCanvas.projectileCount;
				break;
			}
		}

		return slot;
	}
}
