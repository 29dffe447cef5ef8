// Part of the stand-in for the app's backend server: thrown by an endpoint to answer an error reply.
package standin.server;

public class ApiError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/** ErrorCode of a reply that asks the user to log in (no or unknown session). */
	public static final String LOGIN_REQUIRED = "401";

	public final String code;

	public ApiError(String message) {
		this("1", message);
	}

	public ApiError(String code, String message) {
		super(message);
		this.code = code;
	}
}
