/*
 * Base for moving game objects: a centre position, half-sizes and a velocity, in hundredths of a
 * pixel, with kind, state and damage bytes read by the subclasses. Boxes are centred on x and y,
 * and the edge test and overlap test both use the 24000 by 320… play field of 24000 by 32000
 * units.
 */
package cn.valnevel.app;

public abstract class Sprite
{
	int x,y;
	short halfWidth ,halfHeight;
	short velX, velY;	 

	byte kind;
	byte state;
	byte damage;

	// bit 0 left, bit 1 top, bit 2 bottom, bit 3 right
	public final boolean isOutside(int bounds)
	{
		if (((bounds & 1) == 1)
			&& (x + halfWidth < 0))
		{
			return true;
		}
		if (((bounds >>> 1 & 1) == 1)
			&& (y + halfHeight < 0))
		{
			return true;
		}
		if (((bounds >>> 2 & 1) == 1)
			&& (y - halfHeight > 32000))
		{
			return true;
		}
		if (((bounds >>> 3 & 1) == 1)
			&& (x > 24000))
		{
			return true;
		}
		return false;
	}
	/**
	 * Strict overlap: boxes that only touch, with diffx equal to xsum, do not collide.
	 */
	public final boolean collidesWith(Sprite other)
	{
		int diffx = Math.abs(x - other.x);
		int diffy = Math.abs(y - other.y);
		int xsum = halfWidth + other.halfWidth;
		int ysum = halfHeight + other.halfHeight;
		
		if(diffx < xsum && diffy < ysum)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Scales the offset to the target so its length is speed: dx 300, dy 400 and speed 100 give
	 * length 500 and a velocity of 60, 80. When the target is at the same point, it flies left at
	 * full speed.
	 */
	public final void aimAt(int speed, Sprite target)
	{
		int dx = target.x - x;
		int dy = target.y - y;
		int length = GameCanvas.sqrt(dx * dx + dy * dy);
		if (length == 0)
		{
			velX = (short)-speed;
			velY = 0;
			return;
		}
		velX = (short)(speed*dx/length);
		velY = (short)(speed*dy/length);
	}
	
	
	protected static int shotOffset(int n)
	{
		int offset = 0;
		
        switch (n) {
            case 0: // 箝子彈
                offset = 3;
                break;
                
            case 1: // 毒子彈
                offset = 12;
                break;
                
            case 2: // 炫光子彈
                offset = 15;
                break;

        }
        
        // In hundredths of a pixel, like positions; kind 1 gives 1200. Kinds other than 0-2 give 0.
        return (offset * 100);

	}
	
}
