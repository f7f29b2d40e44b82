/*
 * Builds a dialog that browses the file system from the root and reports a picked file.
 * createDialog wraps a FileSelectView, a ListView that lists the folders and matching files of the
 * current path through a FileExplorerAdapter. Tapping a folder, the root entry or the parent entry
 * changes the path and relists. Tapping a file dismisses the dialog and hands its path and name to
 * the CallbackBundle.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.mfile.i;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.object.FileObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.ad.FileExplorerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class OpenFileDialog {
	private static final String sOnErrorMsg = "No rights to access!";

	public static String tag = OpenFileDialog.class.getSimpleName();
	/**
	 * These strings also serve as keys into the images map: sRoot and sParent for the navigation
	 * rows, sFolder for folders and sEmpty for the fallback icon.
	 */
	public static final String sRoot = "/";
	public static final String sParent = "..";
	public static final String sFolder = ".";
	public static final String sEmpty = "";

	public static Dialog createDialog(int id, Context context, String title, CallbackBundle callback, String suffix,
			Map<String, Integer> images) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(new FileSelectView(context, id, callback, suffix, images));
		Dialog dialog = builder.create();
		dialog.setTitle(title);

		return dialog;
	}

	static class FileSelectView extends ListView implements AdapterView.OnItemClickListener {
		private Context mContext = null;
		private ArrayList<FileObject> mlist = new ArrayList<FileObject>();
		private CallbackBundle callback = null;
		private String path = sRoot;
		private int dialogid = 0;
		private FileExplorerAdapter adapter = null;
		private String suffix = null;
		private Map<String, Integer> imagemap = null;

		public FileSelectView(Context context, int dialogid, CallbackBundle callback, String suffix,
				Map<String, Integer> images) {
			super(context);
			mContext = context;
			imagemap = images;
			// The suffix is lowercased to match lowercased file extensions; null becomes empty,
			// which turns filtering off.
			this.suffix = suffix == null ? "" : suffix.toLowerCase();
			this.callback = callback;
			this.dialogid = dialogid;
			setOnItemClickListener(this);
			refreshFileList();
		}

		private String getSuffix(String filename) {
			int dix = filename.lastIndexOf('.');
			if (dix < 0) {
				return "";
			} else {
				return filename.substring(dix + 1);
			}
		}

		/**
		 * Lookup order: with no map the result is 0, then the exact key is tried, then the sEmpty
		 * key, and last the ad_mf_wh placeholder.
		 */
		private int getImageId(String s) {
			if (imagemap == null) {
				return 0;
			} else if (imagemap.containsKey(s)) {
				return imagemap.get(s);
			} else if (imagemap.containsKey(sEmpty)) {
				return imagemap.get(sEmpty);
			} else {
				return R.drawable.ad_mf_wh;
			}
		}

		private int refreshFileList() {
			File[] files = null;
			try {
				files = new File(path).listFiles();
			} catch (Exception e) {
			}

			if (files != null) {
				CommonUtil.listClear(mlist);
				ArrayList<FileObject> mfolders = new ArrayList<FileObject>();
				ArrayList<FileObject> mfiles = new ArrayList<FileObject>();
				// Away from the root, two navigation rows come first. The parent row carries the
				// current path so that onItemClick can take its parent.
				if (!path.equals(sRoot)) {
					FileObject fileobj = new FileObject();
					fileobj.setFileName(sRoot);
					fileobj.setFilePath(sRoot);
					fileobj.setFileResid(this.getImageId(sRoot));
					mlist.add(fileobj);

					fileobj = new FileObject();
					fileobj.setFileName(sParent);
					fileobj.setFilePath(path);
					fileobj.setFileResid(this.getImageId(sParent));
					mlist.add(fileobj);
				}
				for (File file : files) {
					if (file.canRead()) {
						// Directories whose contents cannot be listed are skipped, since they are
						// not files either.
						if (file.isDirectory() && (file.listFiles() != null)) {
							FileObject fileobj = new FileObject();
							fileobj.setFileName(file.getName());
							fileobj.setFilePath(file.getPath());
							fileobj.setFileResid(this.getImageId(sFolder));
							mfolders.add(fileobj);
						} else if (file.isFile()) {
							String sf = getSuffix(file.getName()).toLowerCase();
							// The filter expects entries such as .txt;.jpg; with a trailing
							// semicolon. Example: the file a.JPG gives sf jpg, and .jpg; is found,
							// so the file is kept. A file with no extension is dropped whenever a
							// filter is set.
							if ((suffix != null) && (suffix.length() != 0)
									&& ((sf.length() <= 0) || (suffix.indexOf("." + sf + ";") < 0))) {
								continue;
							} else {
								FileObject fileobj = new FileObject();
								fileobj.setFileName(file.getName());
								fileobj.setFilePath(file.getPath());
								fileobj.setFileResid(this.getImageId(sf));
								mfiles.add(fileobj);
							}
						}
					}
				}
				mlist.addAll(mfolders);
				mlist.addAll(mfiles);
				// mlist is only a staging list: its rows are copied into a new adapter and then
				// cleared, so onItemClick reads from adapter.mlist.
				adapter = new FileExplorerAdapter(mContext);
				setAdapter(adapter);
				CommonUtil.listClear(adapter.mlist);
				adapter.notifyDataSetChanged();
				adapter.mlist.addAll(mlist);
				adapter.notifyDataSetChanged();
				CommonUtil.listClear(mlist);
			} else {
				Toast.makeText(getContext(), sOnErrorMsg, Toast.LENGTH_SHORT).show();
				return -1;
			}
			// Returns the raw count of directory entries, not the number of rows shown; -1 means
			// the path could not be listed.
			return files.length;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			String pt = ((FileObject) adapter.mlist.get(position)).getFilePath();
			String fn = ((FileObject) adapter.mlist.get(position)).getFileName();

			if (fn.equals(sRoot) || fn.equals(sParent)) {
				File fl = new File(pt);
				String ppt = fl.getParent();
				// The root row's path is /, whose parent is null, so both navigation rows land on
				// a valid path. Example: at /sdcard/Download the .. row yields /sdcard.
				if (ppt != null) {
					path = ppt;
				} else {
					path = sRoot;
				}
			} else {
				File fl = new File(pt);
				// Picking a file requires the context to be an Activity that shows this dialog
				// under dialogid, because the dialog is dismissed through that Activity before the
				// callback runs.
				if (fl.isFile()) {
					((Activity) this.getContext()).dismissDialog(dialogid);
					Bundle bundle = new Bundle();
					bundle.putString("path", pt);
					bundle.putString("name", fn);
					callback.callback(bundle);
					return;
				} else if (fl.isDirectory()) {
					path = pt;
				}
			}
			refreshFileList();
		}
	}
}
