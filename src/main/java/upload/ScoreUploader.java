/*
 * Uploads a score on its own thread, connecting first if needed. When online, it submits the
 * score, stores the result through checkUpload and disconnects; otherwise it stores the submit
 * result itself.
 */
package upload;

import cn.valnevel.app.AppSettings;
import app.ui.Platform;

final class ScoreUploader implements Runnable {
	
	private final int score;
	
	ScoreUploader(int score) {
		this.score = score;		
	}

	public final void run() {		
		if(!AppSettings.isReady()) {
		    Platform.connect();			
		}
		
		if(Platform.isOnline()) {			
			Platform.submit(score, "0");	
			NetworkPrompt.checkUpload(score);
			Platform.disconnect();			
		}
		else {
			NetworkPrompt.scoreLines = Platform.submit(score, "0"); 
		}
	}
	
}
