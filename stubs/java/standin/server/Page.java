// Part of the stand-in for the app's backend server: a plain HTML page it serves (links it hands out).
package standin.server;

public interface Page {

	/** Returns the HTML of the page. */
	String html(Call call) throws Exception;
}
