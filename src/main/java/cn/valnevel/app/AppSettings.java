/*
 * Loads the game's startup settings when constructed: a power-state byte from the "power" record
 * store, two URL halves from the bundled "/bm.bin" resource, and a list of strings from
 * "/config.bin". The URL halves get a per-device user id put in place of "#userid#". That id is
 * read from the "wapID" record store, or on first run is made from the current time and saved,
 * which also sets isFirstTime. parseConfig also fills levelStarts and bonusStarts as a side
 * effect. Each load catches and prints its own failure, so construction goes on after a read
 * error.
 */
package cn.valnevel.app;

import app.ui.Platform;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class AppSettings {

    private GameCanvas  canvas;
    private MIDlet      midlet;

    /**
     * Read from record 1 of the "power" store, and 0 when that store or record cannot be read.
     */
    private byte powerState;

    private String[] configStrings;
    
    /**
     * Filled by parseConfig: each '&' records the index of the last part completed before it,
     * minus 20.
     */
    private int[] levelStarts;
    /**
     * Filled by parseConfig: each '@' records the index the part being built will get, minus 20.
     */
    private int[] bonusStarts;
    private int firstValue = 0;
    private int secondValue = 0;
    private int thirdValue = 0;
    private int fourthValue = 0;
    private int count = 0;
    
    public boolean online = false;
    
    /** 是否是第一次登录 */
    private boolean isFirstTime = false;

    private String urlPrefix;
    private String urlSuffix;
    private String userId;

    private boolean firstOption;
    private boolean secondOption;
    
    /**
     * Order matters: the power state comes first, then loadUrls (URLs and user id), then the
     * config strings, which also set levelStarts and bonusStarts.
     */
    public AppSettings(MIDlet midlet, GameCanvas canvas)
    {

        DataInputStream stream;

        this.firstOption = true;
        this.secondOption = true;
        this.midlet = midlet;
        this.canvas = canvas;


        // read the stored power state
        try
        {
            byte[] src;
            // With createIfNecessary false, a missing store throws, and the catch below leaves
            // powerState at 0.
            RecordStore store = RecordStore.openRecordStore("power", false);
            src = store.getRecord(1);
            DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(src));
            this.powerState = inputStream.readByte();
            inputStream.close();
            store.closeRecordStore();
        }
        catch (Exception e)
        {
            this.powerState = 0;
            e.printStackTrace();
        }

        loadUrls();
        
        
        // The resource holds a single modified-UTF string, which parseConfig splits.
        stream = new DataInputStream(this.getClass().getResourceAsStream("/config.bin"));
        try
		{
			
			this.configStrings = this.parseConfig(stream.readUTF());
			stream.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

    }

    /**
     * Splits data on '|'; '&' and '@' are only recorded as positions and never copied into a part.
     * The text after the last '|' is always added, so n bars give n+1 parts and an empty string
     * gives one empty part. Example "a|b|&c": the '&' comes after two parts, so it records index
     * 1, stored as 1-20 = -19. Positions are staged in ten-slot arrays, so at most ten markers of
     * each kind fit.
     */
    private String[] parseConfig(String data)
    {

        int[] levelStartPos = new int[10];
        int[] ads = new int[10];

        int count = 0;
        int adCount = 0;
      
        Vector vPart = new Vector();

        String[] str;
        StringBuffer strBuffer = new StringBuffer();

        for (int i = 0; i < (data.length()); i++)
        {
        	
            if (data.charAt(i) == '|')
            {     	
            	vPart.addElement(strBuffer.toString());
            	strBuffer.delete(0, strBuffer.toString().length());
            } 
            else if (data.charAt(i) == '&')
            {       	
            	levelStartPos[count] = vPart.size() - 1;
            	count++;
            }
			else if (data.charAt(i) == '@')
			{
				ads[adCount] = vPart.size();
				adCount++;
			}
            else
            {
                strBuffer.append(data.charAt(i));
            }

        }

        vPart.addElement(strBuffer.toString());

        str = new String[vPart.size()];

        vPart.copyInto(str);

        this.levelStarts = new int[count];
        
        for (int j=0; j<this.levelStarts.length; j++)
        {
            // Shifts each index to count from part 20: a marker at part 25 is stored as 5.
            this.levelStarts[j] = levelStartPos[j] - 20;
        }
        
        this.bonusStarts = new int[adCount];

		for (int j = 0; j < this.bonusStarts.length; j++)
		{
			this.bonusStarts[j] = ads[j] - 20;
		}
            
        return str;
        
    }

    /**
     * The resource is a short length followed by that many bytes, each stored bit-inverted and
     * flipped back with ~. The text is split at its first '|' into urlPrefix and urlSuffix. In
     * each half the first "#userid#" is then replaced by userId, so the decoded text must contain
     * '|' and each half must contain the placeholder.
     */
    private void loadUrls() 
    {
    	DataInputStream stream = new DataInputStream(this.getClass().getResourceAsStream("/bm.bin"));
    	try
		{
			byte[] datas = new byte[stream.readShort()];
			for (int i=0; i < datas.length; i++)
			{
				datas[i] = (byte)~stream.readByte();
			}
			stream.close();
			
			// This String constructor decodes the bytes with the platform's default encoding.
			String temp = new String(datas,0,datas.length);
			
			String str1 = temp;
			
			// Only the first '|' splits; any later bars stay in urlSuffix.
			int i = str1.indexOf("|");
			
			this.urlPrefix = str1.substring(0,i);
			this.urlSuffix = str1.substring(i+1);
			
			// 查看用户id
	        try
	        {
	            RecordStore userStore = RecordStore.openRecordStore("wapID", false);
	            DataInputStream dataInput = new DataInputStream(new ByteArrayInputStream(userStore.getRecord(1)));
	            AppSettings.this.userId = dataInput.readUTF();
	            dataInput.close();
	            userStore.closeRecordStore();
	        }
	        catch (Exception e1)
	        {
	        	AppSettings.this.userId = null;
	            e1.printStackTrace();
	        }
	        
	        // First-run path: the id is the current time in milliseconds, written as record 1. It
	        // is added when the store is empty and overwritten otherwise. A failed save is only
	        // printed, so the next launch takes this path again with a new id.
	        if (this.userId == null)
	        {
	        	AppSettings.this.isFirstTime = true;
	        	this.userId = String.valueOf(System.currentTimeMillis());
		        // 第一次登陆
		        try
		        {
		        	ByteArrayOutputStream out = new ByteArrayOutputStream();
		            DataOutputStream dataOut = new DataOutputStream(out);
		            dataOut.writeUTF(AppSettings.this.userId);
		            byte[] data = out.toByteArray();
		            RecordStore userStore = RecordStore.openRecordStore("wapID", true);
		            if (userStore.getNumRecords() == 0) 
		            {
		                userStore.addRecord(data, 0, data.length);
		            } 
		            else 
		            {
		                userStore.setRecord(1, data, 0, data.length);
		            }
		            dataOut.close();
		            userStore.closeRecordStore();            
		        }
		        catch (Exception e1)
		        {
		            e1.printStackTrace();
		        }
	        }
	        else 
	        {
	        	AppSettings.this.isFirstTime = false;
	        }

	        
			if (AppSettings.this.urlPrefix != null) 
			{
				// Example: prefix "x#userid#y" with id "123" becomes "x123y".
				int index = AppSettings.this.urlPrefix.indexOf("#userid#");
				StringBuffer sb = new StringBuffer();
				sb.append(AppSettings.this.urlPrefix.substring(0, index));
				sb.append(AppSettings.this.userId);
				sb.append(AppSettings.this.urlPrefix.substring(index+"#userid#".length()));
				AppSettings.this.urlPrefix = sb.toString();
			}

			if (AppSettings.this.urlSuffix != null)
			{
				int index = this.urlSuffix.indexOf("#userid#");
				StringBuffer sb = new StringBuffer();
				sb.append(this.urlSuffix.substring(0, index));
				sb.append(this.userId);
				sb.append(this.urlSuffix.substring(index + "#userid#".length()));
				this.urlSuffix = sb.toString();
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
    }

    public AppSettings() {}

    /**
     * Reports only whether Platform.connection has been set; ScoreUploader uses it to decide
     * whether to connect first.
     */
    public static boolean isReady() {
        if (Platform.connection != null) {
            return true;
        }
        return false;
    }

}
