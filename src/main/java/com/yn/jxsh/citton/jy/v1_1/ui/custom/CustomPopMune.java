/*
 * Shows a list of strings in a full-screen PopupWindow anchored under a view, with one row
 * optionally highlighted. The constructor inflates the caller's list layout, attaches a PopAdapter
 * that reads itemList by index, and creates the window. Callers then add items, set listeners and
 * the highlight, and call showAsDropDown. The list layout must contain R.id.listView, and the item
 * layout must contain R.id.textView.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;

import java.util.ArrayList;

public class CustomPopMune {
	private Context context;
	private ListView listView;
	private PopAdapter popAdapter;
	private PopupWindow popupWindow;
	private ArrayList<String> itemList;
	/**
	 * -1 means no row is highlighted; getView compares this value with each row's position.
	 */
	private int selectPosition = -1;
	/**
	 * Drop-down offsets in pixels. If both are left at 0, showAsDropDown uses its default offsets
	 * instead.
	 */
	private int x;
	private int y;

	int listxml;
	int adapterxml;

	/**
	 * 初始化popmenu，由于item层和listview所使用的自定义布局不同，所以该类在被调用时，需要传入相应的
	 * listview布局xml和item层布局xml
	 * 
	 * @param context
	 *            主activity
	 * @param listxml
	 *            listview层的布局
	 * @param adapterxml
	 *            adapteritem层的布局xml
	 */
	public CustomPopMune(Context context, int listxml, int adapterxml) {
		this.context = context;
		this.listxml = listxml;
		this.adapterxml = adapterxml;
		initCntent();
	}

	/**
	 * 初始化popmenu，由于item层和listview所使用的自定义布局不同，所以该类在被调用时，需要传入相应的
	 * listview布局xml和item层布局xml
	 * 
	 * @param context
	 *            主activity
	 * @param listxml
	 *            listview层的布局
	 * @param adapterxml
	 *            adapteritem层的布局xml
	 * @param x 横向偏移量
	 * @param y 纵向偏移量
	 */
	public CustomPopMune(Context context, int listxml, int adapterxml,int x,int y) {
		this.context = context;
		this.listxml = listxml;
		this.adapterxml = adapterxml;
		this.x=x;
		this.y=y;
		initCntent();
	}
	
	public int getSelectPosition() {
		// Reports the unset value -1, and any other negative value, as 0.
		return selectPosition > 0 ? selectPosition : 0;
	}

	private void initCntent() {
		itemList = new ArrayList<String>();
		View popmenu = LayoutInflater.from(context).inflate(listxml, null);
		try {
			// The container is optional. If the layout lacks it, the resulting exception is
			// swallowed and no backdrop click handler is set.
			LinearLayout ll = (LinearLayout) popmenu.findViewById(R.id.popup_view_cont);
			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});
		} catch (Exception e) {
		}

		listView = (ListView) popmenu.findViewById(R.id.listView);
		popAdapter = new PopAdapter(adapterxml);
		listView.setAdapter(popAdapter);
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		// Colour 0 is fully transparent, so tapping a row shows no list selector; the only
		// highlighting comes from getView.
		listView.setSelector(new ColorDrawable(0x000));

		popupWindow = new PopupWindow(popmenu, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		// A non-null background is what lets PopupWindow close on outside touches and the back
		// key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 设置点击item的监听事件
	 * 
	 * @param onItemClickListener
	 *            点击监听listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		listView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * 设置未选中时需要高亮的item项
	 * 
	 * @param position
	 */
	public void setPosition(int position) {
		this.selectPosition = position;
	}

	/**
	 * 向popmenu中添加item数据
	 * 
	 * @param items
	 *            数据数组
	 */
	public void addItems(String[] items) {
		for (String s : items) {
			itemList.add(s);
		}
	}
	/**
	 * 向popmenu中添加item数据
	 * 
	 * @param item
	 */
	public void addItem(String item) {
		itemList.add(item);
	}

	/**
	 * 弹出popmenu，其显示在初始化时传入的移动xy偏移的位置
	 * 
	 * @param parent
	 */
	public void showAsDropDown(View parent) {
		// Default offsets are 10 px to the right and a y offset read from R.dimen.popmenu_yoff.
		// Constructing with x=0, y=0 also takes this branch.
		if (this.x==0 && this.y==0) {
			//获取资源得到偏移量
			popupWindow.showAsDropDown(parent,10,context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
		}else{
			popupWindow.showAsDropDown(parent, x, y);
		}
		// The focus and outside-touch flags change after the window is shown, so update() is
		// needed to apply them to the open window.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	/**
	 * 取消popmenu的显示
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * 设置popmenu消失监听事件
	 * 
	 * @param ondis
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener ondis) {
		popupWindow.setOnDismissListener(ondis);
	}

	/**
	 * Binds itemList to rows built from the caller's item layout, and recycles row views through a
	 * ViewHolder stored as the view's tag.
	 */
	private final class PopAdapter extends BaseAdapter {
		int mAdapterxml;

		public PopAdapter(int adapterxml) {
			mAdapterxml = adapterxml;
		}

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(mAdapterxml, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.groupItem = (TextView) convertView.findViewById(R.id.textView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows are recycled, so the background is reset to white first. Without this, a row
			// highlighted at position 2 would keep its orange when reused for position 5.
			cleanCache(holder);
			if (selectPosition == position) {
				holder.groupItem.setBackgroundColor(Color.rgb(255, 176, 39));
			}
			holder.groupItem.setText(itemList.get(position));
			return convertView;
		}

		public void cleanCache(ViewHolder holder){
			holder.groupItem.setBackgroundColor(Color.rgb(255, 255, 255));
		}
		
		private final class ViewHolder {
			TextView groupItem;
			TextView groupId;
		}
	}
}
