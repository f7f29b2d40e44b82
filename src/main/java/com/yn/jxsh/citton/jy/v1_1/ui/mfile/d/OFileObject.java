/*
 * Holds one file entry's name, path, folder, display time, type and a numeric timestamp, plus a
 * selection flag used by MF1Adapter's selection mode. It is Serializable and sorts by timestamp.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.mfile.d;

import java.io.Serializable;

public class OFileObject implements Serializable, Comparable<OFileObject> {
	private static final long serialVersionUID = 966441732225845406L;
	private String OName = null;
	private String OPath = null;
	private String OFolder = null;
	private String OTime = null;
	private String OType = null;
	/**
	 * compareTo orders by this value, not by the OTime string.
	 */
	private long OTimelong = 0L;
	private boolean isSelected = false;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getOName() {
		return OName;
	}

	public void setOName(String oName) {
		OName = oName;
	}

	public String getOPath() {
		return OPath;
	}

	public void setOPath(String oPath) {
		OPath = oPath;
	}

	public String getOFolder() {
		return OFolder;
	}

	public void setOFolder(String oFolder) {
		OFolder = oFolder;
	}

	public String getOTime() {
		return OTime;
	}

	public void setOTime(String oTime) {
		OTime = oTime;
	}

	public String getOType() {
		return OType;
	}

	public void setOType(String oType) {
		OType = oType;
	}

	public long getOTimelong() {
		return OTimelong;
	}

	public void setOTimelong(long oTimelong) {
		OTimelong = oTimelong;
	}

	@Override
	public int compareTo(OFileObject another) {
		// newest first
		long diff = another.getOTimelong() - this.getOTimelong();
		// Returning only the sign avoids casting the long difference to int, which could drop high
		// bits. Example: this 100 and another 300 give diff 200 and a result of 1, so this entry
		// sorts after the newer one.
		return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
	}
}
