/*
 * Mutable file attachment metadata; each field starts as null or zero and changes only through its
 * setter, with no checks.
 */
package com.synelix.sdk.im;

/**
 * 附件：本地路径、扩展名、大小，发送后得到下载地址.
 */
public class ECFileMessageBody extends ECMessageBody {

	private static final long serialVersionUID = 1L;

	private String localUrl = null;
	private String fileExt = null;
	/**
	 * Size in bytes as set by the caller; the voice subclass takes it from File.length.
	 */
	private long length = 0;
	/**
	 * remoteUrl and thumbnailFileUrl stay null until a setter fills them.
	 */
	private String remoteUrl = null;
	private String thumbnailFileUrl = null;

	public String getLocalUrl() {
		return localUrl;
	}
	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}
	public String getFileExt() {
		return fileExt;
	}
	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}
	public long getLength() {
		return length;
	}
	public void setLength(long length) {
		this.length = length;
	}
	public String getRemoteUrl() {
		return remoteUrl;
	}
	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}
	public String getThumbnailFileUrl() {
		return thumbnailFileUrl;
	}
	public void setThumbnailFileUrl(String thumbnailFileUrl) {
		this.thumbnailFileUrl = thumbnailFileUrl;
	}
}
