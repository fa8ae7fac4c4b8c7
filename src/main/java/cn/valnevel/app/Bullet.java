/*
 * Projectile sprite whose constructor sets a velocity, either aimed at the player or taken from
 * the GameConfig angle tables, and a hit box chosen by kind. update moves it and tests collisions:
 * with seeking set it tests the enemies, otherwise the player. The state runs 1 while flying, 2
 * while its hit animation plays, and 0 when it is finished. paint draws the flying image in state
 * 1 and steps through the hit animation in state 2 until it ends.
 */
package cn.valnevel.app;

import app.ui.Animation;

import javax.microedition.lcdui.Graphics;

public final class Bullet extends Sprite {
    /**
     * Frame index into the hit animation, advanced once per paint call in state 2.
     */
    private byte frame = 0;
    private byte fx;
    private boolean seeking;
    
    public Bullet(int x, int y, byte type, byte power, int speed, int direction, boolean seeking) {
        this.x = x;
        this.y = y;
        this.seeking = seeking;
        this.state = 1;
        
        // Direction -1 aims at the player. Other values index the cos/sin tables, and the product
        // is divided by 10000, so a speed of 500 with a table value of 10000 gives velX 500.
        if(direction==-1) {
            aimAt(speed, GameCanvas.player);
        }
        else {
            this.velX = (short)(speed*(GameConfig.cos(direction))/10000);
            this.velY = (short)(speed*(GameConfig.sin(direction))/10000);
        }

        this.damage = power;
        this.kind = type;
        this.fx=1;

        // Half-sizes are in hundredths of a pixel, as paint divides positions by 100. Kinds not
        // listed keep zero half-sizes, so only the other sprite's box counts in collidesWith.
        switch (type)
        {
            case 0: // 箝子弹
                halfWidth = 500;
                halfHeight = 400;
                // fx selects the hitAnimations animation played on a hit: 0 for kinds 0-2, 1 for all
                // others.
                fx=0;
                break;
                
            case 1: // 毒子弹
                halfWidth = 1200;
                halfHeight = 500;
                fx=0;
                break;
                
            case 2: // 炫光子弹
                halfWidth = 1200;
                halfHeight = 600;
                velX = 2;
                fx=0;
                break;
                
            case 5: // 能量炸弹
            	halfWidth = 800;
                halfHeight = 300;
                break;
                
            case 4: // 箭头
            	halfWidth = 300;
                halfHeight = 400;
                break;
                
            case 3:
            case 10: // 变色蛋
                halfWidth = 200;
                halfHeight = 200;
                break;
                
            case 12:
                halfWidth = 800;
                halfHeight = 600;
                break;
                
            case 13: // 变色蛋
                halfWidth = 1100;
                halfHeight = 600;
                break;
                
            case 15: // 电流
                halfWidth = 300;
                halfHeight = 1400;
                break;
                
            case 11: // 果实?
                halfWidth = 500;
                halfHeight = 500;
                break;
        }
    }

    public final void update() {
        
        if (this.state != 1)
        {
            return;
        }
        
        // Kind 2 never moves. Its velX starts at 2 and drops by 1 per update, reaching 0 on the
        // second update, when the check below ends it.
        if (this.kind == 2) {
            this.velX--;
        }
        else
        if (this.kind != 15) {
            this.x += this.velX;
            this.y += this.velY;
        }
        
        if (seeking) {
        byte counted = 0;
        // Null slots are skipped without counting, and the loop stops after enemyCount live slots.
        // The break on the first hit means one bullet damages at most one enemy.
        for (int n = 0; n < GameCanvas.enemies.length; ++n) {
            if (GameCanvas.enemies[n] != null) {
                if (GameCanvas.enemies[n].state == 1 && this.collidesWith(GameCanvas.enemies[n])) {
                    this.state = 2;
                    GameCanvas.hitEnemy(GameCanvas.enemies[n], this.damage);
                    break;
                }

                ++counted;
            }

            if (counted >= GameCanvas.enemyCount) {
                break;
            }
        }
        } else if(GameCanvas.player.state != 0 && GameCanvas.player.state != 4 && this.collidesWith(GameCanvas.player))
			{
				// A hit always ends the flight, but damage is dealt only while player.timer is 0.
				this.state = 2;
                    if(GameCanvas.player.timer == 0) {
                    GameCanvas.damagePlayer(this.damage);
			}
		}
        
        if (this.kind == 2 && this.velX == 0) {
            this.state = 0;
		}

        // Kind 15 never moves and ends after its first update, so it hits only what overlaps it on
        // that update.
        if(this.kind == 15) {
			this.state = 0;
            return;
		}

        // The bounds 24000 and 32000 are 240 by 320 pixels in these units.
        if (this.x + this.halfWidth < 0 || this.x > 24000
                || this.y + this.halfHeight < 0 || this.y - this.halfHeight > 32000) {
            this.state = 0;
	}
    }

    public final void paint(Graphics g, Animation image) {
        switch (this.state) {
            case 1:
                image.draw(g, this.x / 100, this.y / 100);
                break;
            case 2:
                // Draws one frame per call and advances frame, so the effect lasts frameCount
                // paint calls before the bullet ends.
                GameCanvas.hitAnimations[this.fx].drawFrame(frame++, g, this.x / 100,
                        this.y / 100);
                if (this.frame == GameCanvas.hitAnimations[this.fx].frameCount) {
                    this.state = 0;
				}
		}
	}
}
