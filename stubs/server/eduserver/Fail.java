package eduserver;

/** Thrown by a route for an NG reply. */
public class Fail extends Exception {
	public final String statusCode;

	public Fail(String statusCode, String msg) {
		super(msg);
		this.statusCode = statusCode;
	}
}
