/*
 * Lets the user pick a document from external storage and hands the choice back to the hosting
 * activity. When the view is created, initValue first fills map with pdf, ppt, doc, xls and txt
 * query results, and then addMenu builds one group per non-empty type in a single-select
 * MenuListView. When a selection is confirmed, the callback returns the chosen files and finishes
 * the activity.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.myview.MenuListView;
import com.yn.jxsh.citton.jy.v1_1.tools.ContentProviderTool;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.MFile;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class FileFragment extends Fragment {
	LinearLayout parent = null;
	MenuListView mListview = null;

	private ArrayList<MFile> pdf = null;
	private ArrayList<MFile> ppt = null;
	private ArrayList<MFile> doc = null;
	private ArrayList<MFile> xls = null;
	private ArrayList<MFile> txt = null;
	/**
	 * Keyed by the lowercase extension; the same key is later given to MenuListView both as the
	 * menu key and as the child group key.
	 */
	HashMap<String, ArrayList<MFile>> map = new HashMap<String, ArrayList<MFile>>();

	/**
	 * <p>
	 * Description：监听最终选中的文件。通过activity传递回去。
	 * </p>
	 */
	MenuListView.OnMenuSelectCallBack callback = new MenuListView.OnMenuSelectCallBack() {
		@Override
		public void onOnMenuSelect(ArrayList<MFile> result) {
			// Puts the selected MFile list under the extra "file" and returns it with result code
			// 3, so one confirmed selection ends the picker.
			Intent intent = new Intent();
			intent.putExtra("file", result);
			getActivity().setResult(3, intent);
			getActivity().finish();
		}

		@Override
		public void onAddComplete(int size) {
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must run before addMenu below, which reads the five lists that initValue stores in map.
		initValue();
		View v = inflater.inflate(R.layout.f_file, null);
		parent = (LinearLayout) v.findViewById(R.id.parent);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mListview = new MenuListView(getActivity(), callback);
		// 单选的时候。
		mListview.setSingle(true);
		parent.addView(mListview, params);
		addMenu();
		return v;
	}

	/**
	 * Adds groups in the fixed order PDF, PPT, DOC, XLS, TXT and skips any type whose query gave
	 * null or an empty list; the matching pdf/ppt/doc/xls/txt field is set only when its group is
	 * added and otherwise stays null.
	 */
	private void addMenu() {
		if (map.get("pdf") != null && map.get("pdf").size() > 0) {
			pdf = map.get("pdf");
			mListview.addMenu("PDF", "pdf", 1);
			mListview.addChilds(pdf, "pdf");
		}

		if (map.get("ppt") != null && map.get("ppt").size() > 0) {
			ppt = map.get("ppt");
			mListview.addMenu("PPT", "ppt", 1);
			mListview.addChilds(ppt, "ppt");
		}

		if (map.get("doc") != null && map.get("doc").size() > 0) {
			doc = map.get("doc");
			mListview.addMenu("DOC", "doc", 1);
			mListview.addChilds(doc, "doc");
		}

		if (map.get("xls") != null && map.get("xls").size() > 0) {
			xls = map.get("xls");
			mListview.addMenu("XLS", "xls", 1);
			mListview.addChilds(xls, "xls");
		}
		if (map.get("txt") != null && map.get("txt").size() > 0) {
			txt = map.get("txt");
			mListview.addMenu("TXT", "txt", 1);
			mListview.addChilds(txt, "txt");
		}
	}

	/**
	 * Runs five separate queries on the "external" volume, one per extension, and stores each
	 * result, null included, under its extension key.
	 */
	private void initValue() {
		map.put("pdf", ContentProviderTool.getFileFromPhone(getActivity(),
				"pdf", "external"));
		map.put("ppt", ContentProviderTool.getFileFromPhone(getActivity(),
				"ppt", "external"));
		map.put("doc", ContentProviderTool.getFileFromPhone(getActivity(),
				"doc", "external"));
		map.put("xls", ContentProviderTool.getFileFromPhone(getActivity(),
				"xls", "external"));
		map.put("txt", ContentProviderTool.getFileFromPhone(getActivity(),
				"txt", "external"));
	}
}
