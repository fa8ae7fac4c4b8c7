package upload;

import cn.valnevel.app.AppSettings;
import app.ui.Platform;

final class ScoreUploader implements Runnable {
	
	private final int code;
	
	ScoreUploader(int code) {
		this.code = code;		
	}

	/**
	 * Runs on its own thread. It connects only when no connection exists yet, then stores the
	 * result in NetworkPrompt.scoreLines for drawResult.
	 */
	public final void run() {		
		if(!AppSettings.isReady()) {
		    Platform.connect();			
		}
		
		if(Platform.isOnline()) {			
			Platform.submit(code, "0");	
			NetworkPrompt.checkUpload(code);
			Platform.disconnect();			
		}
		else {
			NetworkPrompt.scoreLines = Platform.submit(code, "0"); 
		}
	}
	
}
