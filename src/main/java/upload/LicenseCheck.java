package upload;

import cn.valnevel.app.GameConfig;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

// 授权、版权与版本提示
public final class LicenseCheck {
	public static final int LEFT_KEY = -6;
	public static final int RIGHT_KEY = -7;

	// index 0 is the confirm soft key, index 1 cancel
	public static final int[] keyCodes = { LEFT_KEY, RIGHT_KEY };

	// frames the copyright notice stays up
	private static final int NOTICE_FRAMES = 30;
	private static int noticeFrame = 0;

	private static final String[] promptTexts = { "授权提示", "本游戏已获授权", "可以开始游戏", "确定", "返回" };
	private static final String[] noticeTexts = { "版权所有", "未经许可", "不得复制传播", "", "" };
	private static final String[] screenTexts = { "版本信息", "当前为普通版本", "确定查看专属版本", "确定", "返回" };
	private static final String[] overlayTexts = { "专属版本提示", "请退出游戏后", "获取专属版本", "确定", "退出" };

	// Black screen, body rows centred from a quarter of the height, the last two strings in the
	// bottom corners as soft-key labels.
	private static void drawRows(Graphics g, String[] texts) {
		g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		g.setColor(0);
		g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		g.setColor(0xffffff);
		int count = texts.length;
		for (int i = 0; i < count - 2; i++) {
			g.drawString(texts[i], GameConfig.screenWidth >> 1, (GameConfig.screenHeight >> 2) + i * 20,
					Graphics.HCENTER | Graphics.TOP);
		}
		g.drawString(texts[count - 2], 0, GameConfig.screenHeight, Graphics.LEFT | Graphics.BOTTOM);
		g.drawString(texts[count - 1], GameConfig.screenWidth, GameConfig.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
	}

	// The prompt stays until handleKey sees a soft key.
	public static boolean drawPrompt(Graphics g) {
		drawRows(g, promptTexts);
		return false;
	}

	// Either soft key goes on.
	public static boolean handleKey(int key) {
		return key == LEFT_KEY || key == RIGHT_KEY;
	}

	// True once the notice has been shown for NOTICE_FRAMES frames.
	public static boolean drawNotice(Graphics g) {
		drawRows(g, noticeTexts);
		return ++noticeFrame >= NOTICE_FRAMES;
	}

	public static void drawScreen(Graphics g) {
		drawRows(g, screenTexts);
	}

	public static void drawOverlay(Graphics g) {
		drawRows(g, overlayTexts);
	}

	// Non-zero for the confirm soft key.
	public static int checkKey(int key) {
		return (key == LEFT_KEY) ? 1 : 0;
	}

	public static int checkKey(MIDlet midlet, int key) {
		return checkKey(key);
	}

	public static int confirmExit(MIDlet midlet, int key) {
		return checkKey(key);
	}
}
