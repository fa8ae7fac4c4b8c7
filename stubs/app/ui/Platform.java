/*
 * Stand-in for the outside network SDK (community, sign-in and score service). It reaches no
 * network: a "connection" is a session with a score table kept in memory for this run, and its
 * screens are plain Alerts on the MIDlet's Display that give way back to what was shown before.
 */
package app.ui;

import callback.Callback;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class Platform {
	// A notice is painted over the game while this is set.
	public static String testNumber = null;
	// Non-null while a session is open.
	public static Object connection = null;

	// Scores submitted in this run, the service's table.
	private static final Vector scores = new Vector();

	public static void verify(int appId, String appKey, String cp) {
	}

	public static void check(int leftKey, int rightKey) {
	}

	public static void connect() {
		connection = scores;
	}

	public static boolean isOnline() {
		return connection != null;
	}

	public static void disconnect() {
		connection = null;
	}

	// Result code ("0" is success) and message.
	public static String[] submit(int score, String mode) {
		if (!isOnline()) {
			return new String[] { "1", "未联网,成绩" + score + "分未能提交" };
		}
		scores.addElement(new Integer(score));
		return new String[] { "0", "成绩" + score + "分已提交" };
	}

	// The rank of the score among those submitted.
	public static String[] request(int score) {
		if (!isOnline()) {
			return new String[] { "1", "未联网,无法查询成绩排名" };
		}
		int rank = 1;
		for (int i = 0; i < scores.size(); i++) {
			if (((Integer) scores.elementAt(i)).intValue() > score) {
				rank++;
			}
		}
		return new String[] { "0", "成绩" + score + "分,在" + scores.size() + "次提交中排第" + rank + "名" };
	}

	public static void login(MIDlet midlet, Callback callback) {
		show(midlet, "登录", "已登录社区");
	}

	public static void recommend(MIDlet midlet) {
		show(midlet, "推荐", "暂无推荐内容");
	}

	public static void open(MIDlet midlet, Callback callback) {
		show(midlet, "社区", "欢迎来到社区");
	}

	public static void openDefault(MIDlet midlet) {
		show(midlet, "推荐", "欢迎查看推荐");
	}

	private static void show(MIDlet midlet, String title, String text) {
		Display display = Display.getDisplay(midlet);
		display.setCurrent(new Alert(title, text, null, AlertType.INFO), display.getCurrent());
	}
}
