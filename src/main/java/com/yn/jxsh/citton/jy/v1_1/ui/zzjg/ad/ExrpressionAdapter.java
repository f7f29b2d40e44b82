/*
 * Shows a four-page emoticon pager and inserts a tapped face into the given EditText. The
 * constructor copies the four ExpressionUtil tables. addFaceBlank then inflates one grid page per
 * table and tags each grid with its page number from 1 to 4. One shared click listener reads that
 * tag to pick the table again and passes the clicked row to ExpressionUtil.insertIcon.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.ad;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.wxapi.ExpressionUtil;

import java.util.ArrayList;

public class ExrpressionAdapter extends PagerAdapter {

	private Context context = null;

	private LayoutInflater inflater = null;

	public ArrayList<View> list = null;

	/**
	 * The click listener reads column 0 of each row as an integer id and column 1 as a string, and
	 * the grid position of a cell is its row index.
	 */
	private String[][] ids_1 = null;

	private String[][] ids_2 = null;

	private String[][] ids_3 = null;

	private String[][] ids_4 = null;

	private EditText edit = null;

	public ExrpressionAdapter(Context context, EditText edit) {
		this.context = context;
		this.edit = edit;
		inflater = LayoutInflater.from(context);
		list = new ArrayList<View>();

		ids_1 = ExpressionUtil.ids_1;
		ids_2 = ExpressionUtil.ids_2;
		ids_3 = ExpressionUtil.ids_3;
		ids_4 = ExpressionUtil.ids_4;
		addFaceBlank();
	}

	private void addFaceBlank() {

		View v1 = inflater.inflate(R.layout.item_face_1, null);
		GridView gv1 = ((GridView) v1.findViewById(R.id.face_gridview));
		// This tag is the only link from a grid back to its table. onItem parses it with
		// Integer.parseInt, so it must stay a number from 1 to 4.
		gv1.setTag(1);
		gv1.setOnItemClickListener(onItem);
		gv1.setAdapter(new MGridViewAdapter(context, ids_1));
		list.add(v1);

		View v2 = inflater.inflate(R.layout.item_face_1, null);
		GridView gv2 = ((GridView) v2.findViewById(R.id.face_gridview));
		gv2.setOnItemClickListener(onItem);
		gv2.setTag(2);
		gv2.setAdapter(new MGridViewAdapter(context, ids_2));
		list.add(v2);

		View v3 = inflater.inflate(R.layout.item_face_1, null);
		GridView gv3 = ((GridView) v3.findViewById(R.id.face_gridview));
		gv3.setTag(3);
		gv3.setOnItemClickListener(onItem);
		gv3.setAdapter(new MGridViewAdapter(context, ids_3));
		list.add(v3);

		View v4 = inflater.inflate(R.layout.item_face_1, null);
		GridView gv4 = ((GridView) v4.findViewById(R.id.face_gridview));
		gv4.setTag(4);
		gv4.setOnItemClickListener(onItem);
		gv4.setAdapter(new MGridViewAdapter(context, ids_4));
		list.add(v4);
	}

	AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(final AdapterView<?> parent, final View v, int position, long id) {

			String[][] temp = null;
			int posType = Integer.parseInt(parent.getTag().toString());
			switch (posType) {
			case 1:
				temp = ids_1;
				break;
			case 2:
				temp = ids_2;
				break;
			case 3:
				temp = ids_3;
				break;

			case 4:
				temp = ids_4;
				break;
			}
			// Example: tapping the third cell on page 2 gives tag 2 and position 2, so ids_2[2][0]
			// is parsed as the icon id and ids_2[2][1] is passed with it.
			ExpressionUtil.insertIcon(Integer.parseInt(temp[position][0]), temp[position][1], context, edit);
			Log.v("ly", "after insertIcon edit = " + edit.getText().toString());
		}
	};

	// Endless paging: instantiateItem wraps the position around the page list
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View vv;

		// Example: with four pages, position 9 gives 9 % 4 = 1, which is page 2's view. The same
		// four views repeat across the endless range.
		vv = list.get(position % list.size());

		// destroyItem never removes views, so a reused view may still have a parent. addView then
		// throws, the exception is ignored, and the view is returned where it already is.
		try {
			container.addView(vv);
		} catch (Exception e) {

		}
		return vv;
	}

}
