package eduserver;

/** One file part of a multipart request. */
public class Upload {
	public final String fileName;
	public final byte[] data;

	public Upload(String fileName, byte[] data) {
		this.fileName = fileName;
		this.data = data;
	}
}
