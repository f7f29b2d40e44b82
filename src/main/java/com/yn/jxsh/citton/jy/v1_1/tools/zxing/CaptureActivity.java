/*
 * Scans QR codes from the camera preview one frame at a time and sends any code whose text starts
 * with http to the registration screen. The camera opens only once a preview surface exists and no
 * camera is open; both onResume and surfaceCreated try, and onPause closes it. Each frame arrives
 * through a one-shot preview callback and is decoded. The callback is re-armed only when no http
 * code was found, so scanning stops once the registration screen is launched. A successful result
 * from that screen finishes this activity with RESULT_OK.
 */
package com.yn.jxsh.citton.jy.v1_1.tools.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomViewFinderResultPointCallback;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomViewFinderView;
import com.yn.jxsh.citton.jy.v1_1.ui.user.a.UserGKZX_HTMActivity;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫加入单位：二维码是单位的邀请注册地址，扫到后交给 UserGKZX_HTMActivity 完成注册
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final String mTag = "CaptureActivity";

	private SurfaceHolder mSurfaceHolder = null;
	/**
	 * Set by the surface callbacks; openCamera refuses to run without a surface because the
	 * preview needs somewhere to draw.
	 */
	private boolean mHasSurface = false;
	private Camera mCamera = null;
	/**
	 * Last non-invitation text shown in a toast, so the same code is not reported on every frame.
	 */
	private String mLastText = null;
	/**
	 * One reader is reused for every frame and reset after each decode.
	 */
	private final QRCodeReader mReader = new QRCodeReader();
	private final Map<DecodeHintType, Object> mHints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_barcode);
		CustomViewFinderView viewfinder = (CustomViewFinderView) findViewById(R.id.viewfinder_view);
		// ZXing reports candidate points found while decoding to this callback, which is given the
		// viewfinder view.
		mHints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new CustomViewFinderResultPointCallback(viewfinder));
		mSurfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		mSurfaceHolder.addCallback(this);
	}

	private void openCamera() {
		// Guards against a second open, since both onResume and surfaceCreated call this.
		if (mCamera != null || !mHasSurface)
			return;
		try {
			// For the preview orientation set below, display rotation 0 gives 90 degrees, rotation
			// 1 (90°) gives 0, 2 gives 270 and 3 gives 180.
			mCamera = Camera.open();
			Camera.Parameters parameters = mCamera.getParameters();
			// Continuous focus is set only when supported; other cameras keep their default mode.
			if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				mCamera.setParameters(parameters);
			}
			// 后置摄像头按横屏安装，随屏幕方向转正预览
			mCamera.setDisplayOrientation((450 - getWindowManager().getDefaultDisplay().getRotation() * 90) % 360);
			mCamera.setPreviewDisplay(mSurfaceHolder);
			mCamera.startPreview();
			// One-shot: the camera delivers a single frame and decode re-arms the callback, so
			// frames do not pile up while a decode runs.
			mCamera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			CommonUtil.systemOutLog(CommonUtil.LogType.e, mTag, "open camera: " + e);
			// Releases a partly opened camera so a later attempt can open it again.
			closeCamera();
			mApplicationUtil.ToastShow(mContext, "无法打开相机！");
		}
	}

	private void closeCamera() {
		if (mCamera != null) {
			// The callback is cleared before release so no frame reaches decode after the camera
			// is gone.
			mCamera.setOneShotPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		decode(data, size.width, size.height);
	}

	/** 解码一帧 NV21 预览图（亮度在前 width*height 字节）；没有二维码就等下一帧 */
	public void decode(byte[] data, int width, int height) {
		Result result = null;
		try {
			// The whole frame is the crop area, not mirrored; only its luminance plane is read.
			result = mReader.decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))), mHints);
		} catch (ReaderException e) {
		} finally {
			// Reset in finally clears the reader's state after a success or a ReaderException, so
			// the next frame starts fresh.
			mReader.reset();
		}
		String text = result == null ? null : result.getText();
		// Any text beginning with "http" counts as an invitation, https included. Returning here
		// skips re-arming, so scanning stops until this activity resumes and reopens the camera.
		if (text != null && text.startsWith("http")) {
			Intent intent = new Intent(mContext, UserGKZX_HTMActivity.class);
			intent.putExtra("url", text);
			startActivityForResult(intent, 100101);
			return;
		}
		// 别的二维码：同一个码只提示一次，继续扫
		if (text != null && !text.equals(mLastText)) {
			mApplicationUtil.ToastShow(mContext, "不是单位的邀请二维码！");
			mLastText = text;
		}
		// onPause may have closed the camera during decoding, so only an open camera is re-armed.
		if (mCamera != null)
			mCamera.setOneShotPreviewCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHasSurface = true;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is not closed here; onPause does that, and the flag blocks openCamera until
		// the surface returns.
		mHasSurface = false;
	}

	@Override
	protected void onResume() {
		CittonActivity.ShowExitDialog = false;
		super.onResume();
		// Opens at once if the surface survived the pause; otherwise surfaceCreated opens it
		// later.
		openCamera();
	}

	@Override
	protected void onPause() {
		// Closed before super.onPause so the camera is released as soon as the activity leaves the
		// foreground.
		closeCamera();
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 100101 is the request code decode uses to launch the registration screen; only a
		// RESULT_OK from it finishes this scanner.
		if (requestCode == 100101 && resultCode == RESULT_OK) {
			finish(RESULT_OK, getIntent());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
