/*
 * Plays a chain of full-screen image transitions, one for each entry of effectTypes, using the
 * image at the same index of imagePaths. Each paint call advances offset by the current effect's
 * stepSize, clears the screen to black and draws the image at a position set by offset. When
 * offset reaches offsetLimit, the next image is loaded and offset resets. After the last effect,
 * finished is set and paint does nothing; clampOffset is a separate helper that ItemList uses to
 * bound drag scrolling.
 */
package app.ui;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TransitionAnimation {
	public int width;
	public int height;
	public Image currentImage;
	
	public int[] effectTypes;
	public String[] imagePaths;
	
	public int frameIndex;
	public int offsetLimit;
	public int offset;
	public int stepSize;
	public boolean finished;
	
	public TransitionAnimation(){
		
	}

	public static int clampOffset(boolean force, int currentOffset, int delta, int size, int limit)
	{
		    // A zero delta returns the offset unchanged. With force, moving forward at the end
		    // wraps to 0 and moving back at 0 wraps to the end; otherwise the sum is bounded to 0
		    // through limit minus size. For example, 180 plus 50 with size 100 and limit 300 gives
		    // 200.
		    if (delta > 0)
		    {
		      if (currentOffset == limit - size && force)
		      {
		        return 0;
		      }
		    }
		    else if (delta < 0)
		    {
		      if ((currentOffset == 0) && (force))
		      {
		        return limit - size;
		      }
		    }
		    else
		    {
		      return currentOffset;
		    }
		    currentOffset += delta;
		    if (currentOffset + size >= limit)
		    { 
		      currentOffset = limit - size;
		    }
		    // The upper bound is applied before the lower one, so when limit is smaller than size
		    // the result is 0.
		    if (currentOffset < 0) {
		      currentOffset = 0;
		    }
		    return currentOffset;
		 }
	
	public TransitionAnimation(int[] effectTypes,String[] imagePaths, int width, int height)
	{
		
		this.effectTypes = effectTypes;
		this.imagePaths = imagePaths;
		// If loading fails, the stack trace is printed and currentImage stays null.
		try {
			currentImage= Image.createImage(imagePaths[0]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.width = width;
		this.height = height;
	}
	
	public void paint(Graphics g)
	{
		if(finished)
			return ;
		// Step parameters are chosen only when an effect begins, at offset 0.
		if(offset ==0)
		{
		    switch (effectTypes[frameIndex])
		    {		    	
		      case 0: 
		    	  stepSize = 8;
		    	  offsetLimit = width;
		        break;
		      case 1: 
		    	  // The shake effect runs 10 one-pixel steps.
		    	  stepSize = 1;
		    	  offsetLimit = 10;		        
		        break;
		      case 2: 
		    	  stepSize = 1;
		    	  // Advances one step per frame until the bars cover the screen; a width of 240
		    	  // gives a limit of 31.
		    	  offsetLimit = width/8+1;		        
		        break;
		      case 3: 
		    	  stepSize = 8;
		    	  offsetLimit = width;		        
		        break;
		        
		      case 4: 
		    	  stepSize = 8;
		    	  offsetLimit = width;		        
		        break;
		        
		      case 5: 
		    	  stepSize = 8;
		    	  offsetLimit = width;		        
		        break;	
		      case 6: case 7:
		    	  stepSize = 8;
		    	  offsetLimit = width;		        
		        break;	
		    }		    
		}
		if(offset<offsetLimit)
		{
			// offset grows before drawing, so the first frame already shows one step; with width
			// 240 and step 8, an effect draws 30 frames, and the call that reaches the limit draws
			// nothing.
			offset+=stepSize;
	        g.setColor(0);
	        g.fillRect(0,0,width,height);
		    switch (effectTypes[frameIndex])
		    {		    	
		      case 0: 
		    	  // The image starts one full width to the left and slides right until it covers
		    	  // the screen.
		    	  g.drawImage(currentImage,offset-width,0,Graphics.TOP | Graphics.LEFT);
		        break;
		      case 1: 
		    	  // Shifts the image 0 to 3 pixels left as offset counts up, which gives a shake.
		    	  g.drawImage(currentImage,-offset%4,0,Graphics.TOP | Graphics.LEFT);		        
		        break;
		      case 2: 
		    	  g.drawImage(currentImage,0,0,Graphics.TOP | Graphics.LEFT);	
		    	  g.setColor(0);
		    	  for(int i=0;i<offset;i++)
		    	  {
		    		  // Each eighth of the width gets a black bar offset pixels wide, so the bars
		    		  // close the gaps: at width 240, bars 30 wide at 0, 30, 60 and onward cover
		    		  // the image, and bars past the eighth start beyond the right edge.
		    		  g.fillRect(i*width/8, 0, offset, height);
		    	  }
		        break;
		            
		      case 3: 
			        //capture top half area firstly		        
			        g.setClip(0, 0, width, height>>1);		        
			        g.drawImage(currentImage,width-offset,0,Graphics.TOP | Graphics.LEFT);
			        //capture bottom half area 
			        g.setClip(0, height>>1, width,height);
			        g.drawImage(currentImage,offset-width,0,Graphics.TOP | Graphics.LEFT);	   		        
		        break;
		        
		      case 4:   
		    	  // Ten horizontal strips: even strips slide right and odd strips slide left,
		    	  // which moves the image off-screen.
		    	  for(int i=0;i<10;i++)
		    	  {
		    		  g.setClip(0,(height*i)/10, width,height/10);		
		    		  if(i%2==0)
		    			  g.drawImage(currentImage,offset,0,Graphics.TOP | Graphics.LEFT);	
		    		  else
		    			  g.drawImage(currentImage,-offset,0,Graphics.TOP | Graphics.LEFT);	
		    	  }		 
		        break;	   
		      case 5:    
		    	  
		    		  // Slides the image in from the right edge.
		    		  g.drawImage(currentImage,width-offset,0,Graphics.TOP | Graphics.LEFT);			    		  
		        break;		        
		      case 6:    
		    	  
		    		  // Slides the image off to the left.
		    		  g.drawImage(currentImage,-offset,0,Graphics.TOP | Graphics.LEFT);			    		  
		        break;			        
		      case 7:    		    	  
		    		  // Moves along the diagonal from the bottom-right corner: width 240, height
		    		  // 320 and offset 120 place the image at 120, 160.
		    		  g.drawImage(currentImage,width-offset,(width-offset)*height/width,Graphics.TOP | Graphics.LEFT);			    		  
		        break;
		    }		    
		}	
		else
		{
			offset = 0;
			// Moves to the next effect; when none remain, the image is released and finished stops
			// further painting.
			frameIndex++;
			if(frameIndex==effectTypes.length)
			{				
				currentImage = null;
				finished = true;
				return;
			}
			
			try {
				currentImage=null;
				currentImage= Image.createImage( imagePaths[frameIndex]);
				// Loads the next image, then blocks the calling thread for 500 ms before the next
				// effect starts.
				Thread.sleep(500);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
