/*
 * Relays each candidate point the ZXing decoder reports to a CustomViewFinderView through
 * addPossibleResultPoint.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.custom;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class CustomViewFinderResultPointCallback implements ResultPointCallback {

	private final CustomViewFinderView viewfinderView;

	public CustomViewFinderResultPointCallback(CustomViewFinderView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		viewfinderView.addPossibleResultPoint(point);
	}

}
