/*
 * Collectible sprite. By default it moves diagonally at 300 per update and bounces off the
 * play-field edges up to six times. Kinds 0–4 instead drift left at 200 per update without
 * bouncing and are removed only past the left edge. On overlap with the player, update applies the
 * kind's effect. Kinds 3 and 4 then wait ten updates in state 2 before ending; the other kinds end
 * at once.
 */
package cn.valnevel.app;

public final class Pickup extends Sprite
{	
	/**
	 * Serves two purposes: the remaining bounce budget while moving, and a countdown of updates
	 * while in state 2.
	 */
	private byte bounces = 0;
	int amount;
	/**
	 * Edge mask for Sprite.isOutside: 15 tests all four edges, 1 only the left.
	 */
	private int outMask;
	
	public Pickup(int x, int y, int type, int amount)
	{
		int dir;
		this.x = x;
		this.y = y;
		outMask = 15; // all four edges
		state = 1;
		// Used only by kinds outside 0–4: a pickup in the right half (x over 12000 of 24000)
		// starts moving left, otherwise right.
		dir = (x > 12000)? 2:1;
		int speed = 300;
		velX = (short)((dir==2)?-speed:speed);
		velY = ((GameCanvas.nextNonNegative() % 2) == 0)? (short)-speed:(short)speed;
		bounces = 6;
		this.amount = amount;
		kind = (byte)type;
		switch(type) // 0 - 4
		{
			case 0:
				// ammo
				halfWidth = 1600;
				halfHeight = 1000;
				velX = -200;
				velY = 0;
				bounces = 0;
				outMask = 1; // left edge only
				break;
			case 1:
				halfWidth = 900;
				halfHeight = 1000;
				velX = -200;
				velY = 0;
				bounces = 0;
				outMask = 1;
				break;
				
			case 3: // 星
				halfWidth = 700;
				halfHeight = 800;
				velX = -200;
				velY = 0;
				bounces = 0;
				outMask = 1;
				break;
			case 4:
				halfWidth = 400;
				halfHeight = 300;
				velX = -200;
				velY = 0;
				bounces = 0;
				outMask = 1;
				break;
			case 2: //powerup
				halfWidth = 900;
				halfHeight = 1000;
				velX = -200;
				velY = 0;
				bounces = 0;
				outMask = 1;
				break;
			default:
				break;
		}
	}
	
	public final void update()
	{		
		if(state == 2)
		{
			// After a collect, bounces is 10, so state 0 comes on the tenth update.
			bounces--;
			if(bounces == 0)
			{
				state = 0;
			}
			return;
		}
		// Pickups move only while GameCanvas.scrollEnabled is set.
		if(GameCanvas.scrollEnabled)
		{
			x += velX; // * t
			y += velY;
		}
		if(bounces > 0)
		{
			if(x - halfWidth <= 0)
			{
				velX = (short)Math.abs(velX);
				bounces --;
			}			
			if(x + halfWidth >= 24000)
			{
				velX = (short)-Math.abs(velX);				
				bounces --;
			}			
			// The top and bottom tests use fixed margins of 2000 and 1000 rather than halfHeight.
			if(y - 2000 <= 0)
			{
				velY = (short)Math.abs(velY);
				bounces --;
			}			
			if(y + 1000 >= 32000)
			{
				velY = (short)-Math.abs(velY);
				bounces --;
			}			
		}
		
		boolean collide = false;
		if(GameCanvas.player.state == 0 || 
			GameCanvas.player.state == 4)
		{			
		}
		else
		{
			int dx = Math.abs(x - GameCanvas.player.x);
			// The pickup's centre is compared 2500 above its y, so a pickup at y 10000 lines up
			// with a player at y 7500.
			int dy = Math.abs(y - 2500 - GameCanvas.player.y);
			int xsum = halfWidth + GameCanvas.player.halfWidth;
			int ysum = halfHeight + GameCanvas.player.halfHeight;
		
		
			if(dx < xsum && dy < ysum)
			{
				switch(this.kind)
				{
				case 0: // ammo
					// Capped at 30: 25 plus an amount of 10 gives 30.
					GameCanvas.player.ammo += this.amount;
					if(GameCanvas.player.ammo > 30)
					{
						GameCanvas.player.ammo = 30;
					}
					break;
				case 1:
					// Bombs are added only while below 100, so one pickup can take them past 100.
					if(GameCanvas.bombs < 100)
					{
						GameCanvas.bombs += this.amount;					
					}
					break;
				case 2: // powerup
					GameCanvas.player.setupShot();
					break;
				case 3: // star
				case 4:
					GameCanvas.score += this.amount;
					break;
				}
				collide = true;
			}
		}
		if(collide)
		{
			// Only kinds 3 and 4 linger in state 2; every other kind is removed at once.
			if(this.kind == 3 || this.kind == 4)
			{
				state = 2;
				bounces = 10;
			}
			else
			{
				state = 0;
			}
		}

		if(isOutside(outMask ))
		{
			state = 0;
			return;
		}		
	}

}
