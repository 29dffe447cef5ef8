// Part of the stand-in for the app's backend server: one request name answered with JSON.
package standin.server;

import com.alibaba.fastjson.JSONObject;

public interface Endpoint {

	/** Returns the reply (see StandInServer.ok / error); may throw ApiError for an error reply. */
	JSONObject handle(Call call) throws Exception;
}
