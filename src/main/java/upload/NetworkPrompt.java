package upload;

import app.ui.Platform;
import cn.valnevel.app.GameConfig;
import callback.Callback;

import javax.microedition.lcdui.Graphics;

// 联网提示
public final class NetworkPrompt {
	// keys for net prompt
private static boolean keysEnabled = true; 
public static boolean netEnabled = false; // whether use internet function

private static boolean unusedFlag = false; 
public static Callback listener = new DefaultCallback();


/**
 * 是否需要联网才能
 * 使用互动功能,
 * 是否联网?
 * 是
 * 否
 */
private static String[] promptTexts = { 
 	    "需要联网才能",	    
	    "使用互动功能,", 
	    "是否联网?", 
	    "是",
	    "否"};

private static String[] resultTexts = null;


private static boolean uploading = false; // uploading or not

public static String[] scoreLines = new String[2]; // result code and message

public static void initialize(int appId, String appKey, String cp) {
	Platform.verify(appId, appKey, cp);
    Platform.check(-6, -7);
}

// net prompt
public static final boolean drawNetPrompt(Graphics graphics) { // net prompt
	// draws the prompt and the soft key labels

	graphics.setColor(0);
	// Fills the whole screen before any clip is set, so the prompt always starts from a black
	// screen.
	graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);



	int count = promptTexts.length;


	// All but the last two strings are body rows, centred in rows 20 px apart from a quarter of
	// the screen height down. The last two are the soft-key labels in the bottom-left and
	// bottom-right corners.
	graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
	graphics.setColor(255,255,255);
	for(int i = 0; i < count - 2; i++) {
		graphics.drawString(promptTexts[i],  (GameConfig.screenWidth)>>1, 
				(GameConfig.screenHeight>>2)+i*20, Graphics.HCENTER | Graphics.TOP);	
	}
	
	graphics.drawString(promptTexts[count - 2], 0, GameConfig.screenHeight, 
		   Graphics.LEFT | Graphics.BOTTOM);
	graphics.drawString(promptTexts[count - 1], GameConfig.screenWidth, GameConfig.screenHeight, 
		   Graphics.RIGHT | Graphics.BOTTOM );

	
	// Always returns false.
	return false;
}


// net prompt
public static final boolean handleSoftKey(int key) { // net prompt
	// just handle soft keys
	
	
	int i = -1;
	boolean matched = false;
	
	if(!keysEnabled){
		return false;
	}

	// Searches from the end. If the key is not in keyCodes, i ends at -1. Index 0 is the confirm
	// soft key and index 1 is cancel, matching the left and right labels drawn by drawNetPrompt.
	for(i = LicenseCheck.keyCodes.length - 1; i >= 0; i--) {
		if(LicenseCheck.keyCodes[i] ==  key) {
			break;
		}
	}
	if(i < 0) {
		return false;
	}
	
	
	
	// left right key
	switch(i) {
	case 0:
		netEnabled = true;
		 matched = true;
		break;
	case 1: // cancel
		netEnabled = false;
		 matched = true;
		break;
	default:
		break;
	}

	// True only for the two soft keys. netEnabled records which one was pressed.
	return matched;
}

/**
 * 
 *                            
 * 您当前积分为xxxx分
 * 是否提交成绩?
 * 选择 是 提交成绩            
                           
 * 选择 否 则取消 
 */
public static final boolean drawResult(Graphics graphics, int score) { // draw result
	boolean matched = false;
	
	// While uploading, scoreLines[1] must be non-null. handleKeyAction sets it before uploading
	// becomes true, and the upload thread may later replace the whole array, so it is read once.
	if(uploading) {
		String message = scoreLines[1];
		graphics.setColor(0);
		graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		graphics.setColor(0xffffff);
		// Splits the message into three nearly equal rows. Length 14 gives characters 0-3, 4-8 and
		// 9-13.
		graphics.drawString(message.substring(0, message.length()/3) , GameConfig.screenWidth >> 1, 
				                GameConfig.screenHeight >> 2, Graphics.HCENTER | Graphics.TOP);
		graphics.drawString(message.substring(message.length()/3, (message.length()<<1)/3), 
				GameConfig.screenWidth >> 1, (GameConfig.screenHeight >> 2) + 20 , Graphics.HCENTER | Graphics.TOP);
		graphics.drawString(message.substring((message.length()<<1)/3), 
				GameConfig.screenWidth >> 1, (GameConfig.screenHeight >> 2) + 40 , Graphics.HCENTER | Graphics.TOP);
	
		graphics.drawString("返回", GameConfig.screenWidth, GameConfig.screenHeight, 
				   Graphics.RIGHT | Graphics.BOTTOM );
	}
	else {
		// Rebuilt on every draw so the current score appears in the first row.
		resultTexts = new String[] { 
 	    "您当前积分为" + score + "分",	    
	    "是否提交成绩？", 
	    "选择 是 提交成绩", 
	    "选择 否 则取消",	    
	    "是",
	    "否"};

		graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		graphics.setColor(0);
		graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		
		int count = resultTexts.length;

		graphics.setColor(0xffffff);
		for(int i = 0; i < count - 2; i++) {
			graphics.drawString(resultTexts[i],  (GameConfig.screenWidth)>>1, 
					(GameConfig.screenHeight>>2)+i*20, Graphics.HCENTER | Graphics.TOP);	
		}
		
		graphics.drawString(resultTexts[count - 2], 0, GameConfig.screenHeight, 
			   Graphics.LEFT | Graphics.BOTTOM);
		graphics.drawString(resultTexts[count - 1], GameConfig.screenWidth, GameConfig.screenHeight, 
			   Graphics.RIGHT | Graphics.BOTTOM );

	}
	
	// Always returns false.
	return matched;	
}

// handle keys
public static final boolean handleKeyAction(int key, int score) { // handle keys

	int i;
	boolean matched = false;
	
	for(i = LicenseCheck.keyCodes.length - 1; i >= 0; i--) {
		if(LicenseCheck.keyCodes[i] ==  key) {
			break;
		}
	}
	if(i < 0) {
		return false;
	}
	
	if(!uploading) // result
	{
		// Confirm starts exactly one upload thread. After that, uploading is true and this branch
		// is skipped. Returning false keeps the screen up to show progress.
		switch(i) {
		case 0:
			scoreLines[1] = "成绩上传中，请您稍等....";
			new Thread(new ScoreUploader(score)).start();
			uploading = true;
			matched = false;
			break;
		case 1: // cancel
			uploading = false;
			matched = true;
			break;
		default:
			break;
		}					
	} 
	else {
		// During an upload only cancel is handled. It clears uploading, so the next draw shows the
		// submit prompt again.
		switch(i) {
		case 1: // cancel
			uploading = false;
			break;
		default:
			break;
		}
	}
		
	return matched;
}

public static final boolean checkUpload(int score) { 
// first entry "0" means success, second entry is the message
	scoreLines = Platform.request(score);	
    // Replaces the whole array, so drawResult then shows the message returned by the request.
    return "0".equals(scoreLines[0]);
}

}
