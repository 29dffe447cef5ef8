// Part of the stand-in for the app's backend server: its settings, read from system properties when used.
package standin.server;

/**
 * standin.port (main only, default 8080), standin.latestVersion (versionCode the update check
 * knows, default 1 = the app's own), standin.latestVersionName, standin.updateInfo, standin.updateUrl
 * (default &lt;base&gt;web/download), standin.presaleDays (days of tickets on sale, default 30).
 */
public final class Settings {

	private Settings() {
	}

	public static int latestVersion() {
		return Integer.getInteger("standin.latestVersion", 1);
	}

	public static String latestVersionName() {
		return System.getProperty("standin.latestVersionName", latestVersion() == 1 ? "1.0" : latestVersion() + ".0");
	}

	public static String updateInfo() {
		return System.getProperty("standin.updateInfo", "新版本" + latestVersionName() + "：优化购票流程，修复已知问题。");
	}

	public static String updateUrl(Call call) {
		return System.getProperty("standin.updateUrl", call.baseUrl() + "web/download");
	}

	public static int presaleDays() {
		return Integer.getInteger("standin.presaleDays", 30);
	}

	public static void set(String name, Object value) {
		if (value == null) {
			System.clearProperty(name);
		} else {
			System.setProperty(name, String.valueOf(value));
		}
	}
}
