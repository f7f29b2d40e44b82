/*
 * Shows a list of strings in a dialog 85% of the screen wide and reports which row the user
 * tapped. The public constructor stores the list, listener and context, then builds the view once
 * in initView. The inner adapter reads the shared list field for every row, so the list must stay
 * non-null. The item listener passes the tapped index to the caller, then closes the dialog.
 */
package com.yn.jxsh.citton.jy.v1_1.myview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;

import java.util.ArrayList;

/**
 * 列表对话框
 * 点击item后回调并关闭
*/
public class MyListDialog extends Dialog
{

	/**需要展示的字符集合*/
	private ArrayList<String>list=null;
	
	/**自定义点击监听*/
	private OnListClick onclick=null;
	
	/**上下文*/
	private Context context=null;
	
	/**功能编码*/
	private int code=0;
	
	/**系统服务*/
	private LayoutInflater inflater=null;


	
	protected MyListDialog(Context context, int theme) 
	{
		super(context, theme);
	}
	
	/**
	 * Fields are assigned before initView because the adapter, the item listener and the width
	 * step all read them. The context must be an Activity.
	 */
	public MyListDialog(Context context,ArrayList<String>list,OnListClick onclick,int code)
	{
		super(context,R.style.dialog);
		
		this.list=list;
		this.context=context;
		this.onclick=onclick;
		this.code=code;
		
		inflater=LayoutInflater.from(context);
		
		initView();
	}

	protected MyListDialog(Context context, boolean cancelable,OnCancelListener cancelListener) 
	{
		super(context, cancelable, cancelListener);
	}
	
	private void initView()
	{
		View view=getLayoutInflater().inflate(R.layout.dialog_list, null);
		setContentView(view);
		
		ListView list=(ListView) view.findViewById(R.id.dialog_list);
		
		ListDialogAdapter adapter=new ListDialogAdapter();
		list.setAdapter(adapter);
		
		// onItem is a field initializer, so it runs before this constructor body and is already
		// set when attached here.
		list.setOnItemClickListener(onItem);
		
		Window window=getWindow();
		// The cast requires an Activity context; any other Context throws ClassCastException. With
		// a 1080 px wide display the dialog becomes (int)(1080*0.85) = 918 px wide.
		Display d=((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params=window.getAttributes();
		params.width=(int) (d.getWidth()*0.85);
		window.setAttributes(params);
	}
	
	
	
	/**
	 * 适配器
	*/
	class ListDialogAdapter extends BaseAdapter
	{
		
		@Override
		public int getCount() 
		{
			return list.size();
		}
		
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			// Every row reports id 0; the callback only gets the position, so ids are not used.
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Reuses the recycled row view when the ListView offers one; otherwise it inflates a
			// new row.
			if(convertView==null){
				convertView=inflater.inflate(R.layout.item_dialoglist, null);
			}
			TextView tv=(TextView) convertView.findViewById(R.id.txt);
			tv.setText(list.get(position));
			
			return convertView;
		}
		
	}
	
	
	/**item点击事件*/
	private AdapterView.OnItemClickListener onItem=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// The caller is notified before dismiss, and onclick must be non-null or the tap
			// throws before the dialog closes.
			onclick.onClickAtPosition(position);
			dismiss();
		}
	};
	
	
	/**
	 * 自定义点击接口
	*/
	public interface OnListClick
	{
		/**
		 * position is the zero-based index into the list given to the constructor.
		 */
		void onClickAtPosition(int position);
	}
	
}
