/*
 * Static helpers shared across the app: null and empty checks, number and string conversion,
 * masked logging, date validation and device-state queries. Further helpers fire intents for
 * dialing, installing, picking, capturing and cropping images. The crop flow keeps state in
 * mTempImageUri: startPhotoZoom sets it before launching the crop screen, which writes its result
 * there for the caller to read. Image helpers read EXIF rotation and rotate bitmaps, and
 * setLoacalImag picks an icon or a thumbnail by file type.
 */
package com.yn.jxsh.citton.jy.v1_1.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTApplication;
import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.data.object.ImageObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 通用工具
 */
public class CommonUtil {

	/**
	 * Chooses the sink in systemOutLog: e and w go to Android Log, and sys goes to standard
	 * output.
	 */
	public enum LogType {
		sys, e, w
	}

	/** 裁剪结果的保存位置，startPhotoZoom 设置 */
	public static Uri mTempImageUri = null;

	/**
	 * Same test as isNull: null and the empty string both count as empty, but a single space does
	 * not.
	 */
	public static boolean strIsNull(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNull(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Null-safe on the first argument only, so two nulls give false.
	 */
	public static boolean strEqualstr2(String str1, String str2) {
		return str1 != null && str1.equals(str2);
	}

	public static boolean isNumber(String str) {
		// Requires at least one ASCII digit and nothing else: "-1", "1.5" and the empty string all
		// give false.
		return str != null && str.matches("[0-9]+");
	}

	public static boolean listIsNull(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static void listClear(List<?> list) {
		if (list != null) {
			list.clear();
		}
	}

	public static void mapClear(Map<?, ?> map) {
		if (map != null) {
			map.clear();
		}
	}

	public static Integer objectToInteger(Object obj) {
		return objectToInteger(obj, 0);
	}

	/** 不能转换时返回 def */
	public static Integer objectToInteger(Object obj, int def) {
		try {
			return Integer.valueOf(obj.toString());
		} catch (Exception e) {
			return def;
		}
	}

	public static String objectToString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	public static void systemOutLog(LogType type, String tag, String msg) {
		// The session key is masked: loginKey=ab12 in a url or a parameter map is logged as loginKey=***.
		msg = String.valueOf(msg).replaceAll("(loginKey=|\"loginKey\":\")[^&,}\"]*", "$1***");
		// Any type other than e or w, which means sys, prints to standard output with the tag as a
		// prefix.
		switch (type) {
		case e:
			Log.e(tag, "" + msg);
			break;
		case w:
			Log.w(tag, "" + msg);
			break;
		default:
			System.out.println(tag + ": " + msg);
			break;
		}
	}

	/**
	 * 日期 yyyy-M-d
	 * 
	 * @return -1 格式错误，0 正确，1 开始时间大于当前时间，2 开始时间大于结束时间
	 */
	public static int checkStrTime(String startStr, String endStr) {
		// Both strings are parsed before any comparison, so an unparsable end returns -1 whatever
		// start is. Start is then compared with the current moment before end, so a future start
		// returns 1 even if end is earlier; equal start and end give 0.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date start = format.parse(startStr);
			Date end = format.parse(endStr);
			if (start.after(new Date())) {
				return 1;
			}
			return start.after(end) ? 2 : 0;
		} catch (ParseException e) {
			return -1;
		}
	}

	public static String getSysTimes() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isOpenNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 无网络时提示打开网络设置 */
	public static void setNetworkMethod(final Context context, CTApplication application) {
		// The positive button opens wireless settings; the negative button has no listener and
		// only dismisses.
		new AlertDialog.Builder(context).setTitle(R.string.Dialog_NetWork_Title)
				.setMessage(R.string.Dialog_NetWork_Message)
				.setPositiveButton(R.string.Dialog_NetWork_Settings, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton(R.string.Dialog_Button_Cancel, null).show();
	}

	/** 安装 apk */
	public static void insertSoftWare(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets this start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static void startPhoneCall(Context context, String phone) {
		// ACTION_DIAL only fills in the dialer; the user still has to press call.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	/** 相册选图 */
	public static void startAlbumCall(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/** 拍照，照片写入 file */
	public static void startCameraCall(Activity activity, int requestCode, File file) {
		// The photo is written to file rather than returned in the result intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
	}

	/** 裁剪图片，结果写入 SDCARD_IMG_CUT_TEMP；outputX、outputY 为 0 时不限尺寸 */
	public static void startPhotoZoom(Activity activity, int requestCode, Uri uri, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The aspect ratio equals the output size, so 200 and 200 crop a square scaled to 200x200;
		// zero or a negative value on either side leaves both free.
		if (outputX > 0 && outputY > 0) {
			intent.putExtra("aspectX", outputX);
			intent.putExtra("aspectY", outputY);
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
		}
		// Stored before launching so the caller can find the crop result; with return-data false
		// the image comes back through this file, not the intent.
		mTempImageUri = Uri.fromFile(new File(CTConstants.SDCARD_IMG_CUT_TEMP));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mTempImageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("return-data", false);
		activity.startActivityForResult(intent, requestCode);
	}

	/** 读取裁剪后的图片，保存到 toPath */
	public static ImageObject getImageObject(String fromPath, String toPath) {
		ImageObject imgobj = new ImageObject();
		// The returned object holds the bitmap and toPath, not fromPath.
		imgobj.oImgBitmap = ImgGetUtil.getCdcardSmallImage(fromPath);
		ImgGetUtil.saveImage(imgobj.oImgBitmap, toPath);
		imgobj.oPath = toPath;
		return imgobj;
	}

	/** 照片的旋转角度 */
	public static int readPictureDegree(String path) {
		try {
			// Flip and transpose orientations fall through to 0, as do a missing file and missing
			// EXIF data.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		// Null or 0 degrees returns the input itself. Otherwise a new filtered bitmap is created
		// and the input is not recycled, so the caller owns both.
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 去掉末尾的 last */
	public static String removeLastStr(String str, String last) {
		// Removes one occurrence only: "a,b,," with "," gives "a,b,".
		if (str != null && str.endsWith(last)) {
			return str.substring(0, str.length() - last.length());
		}
		return str;
	}

	/** 按文件类型显示图标，图片显示缩略图 */
	public static void setLoacalImag(ImageView iv, String type, Context context, String path) {
		// Lowercasing makes "JPG" match; a null type becomes empty and ends with the unknown icon.
		String t = type == null ? "" : type.toLowerCase();
		int res = R.drawable.icon_unknown;
		switch (t) {
		case "jpg":
		case "jpeg":
		case "png":
		case "gif":
		case "bmp":
			// Image types are loaded by the image loader as file URIs and return early, so
			// setImageResource is skipped.
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path), iv);
			return;
		case "directory":
			res = R.drawable.ad_mf_wjj;
			break;
		case "doc":
		case "docx":
			res = R.drawable.ad_mf_doc;
			break;
		case "xls":
		case "xlsx":
			res = R.drawable.ad_mf_excle;
			break;
		case "ppt":
		case "pptx":
			res = R.drawable.ad_mf_ppt;
			break;
		case "apk":
			res = R.drawable.icon_apk;
			break;
		case "mp3":
			res = R.drawable.icon_music_mp3;
			break;
		case "wav":
			res = R.drawable.icon_music_wav;
			break;
		case "wma":
			res = R.drawable.icon_music_wma;
			break;
		case "mp4":
			res = R.drawable.icon_video_mp4;
			break;
		case "txt":
			res = R.drawable.icon_text;
			break;
		case "pdf":
			res = R.drawable.icon_pdf;
			break;
		case "rar":
			res = R.drawable.icon_rar;
			break;
		case "zip":
			res = R.drawable.icon_zip;
			break;
		case "xml":
			res = R.drawable.icon_xml;
			break;
		case "html":
			res = R.drawable.icon_html;
			break;
		}
		iv.setImageResource(res);
	}
}
