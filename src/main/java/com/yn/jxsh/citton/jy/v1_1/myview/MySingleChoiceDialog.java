/*
 * Lets the user pick one entry from a list and confirm it or back out. Selection state is shared
 * in two fields: position, the chosen index, and temp, the check-mark ImageView currently shown.
 * The adapter sets marks from position as rows are drawn, and the item listener moves the mark and
 * updates position on each tap. A list with exactly one entry is preselected at index 0, and taps
 * on it do nothing. Confirm reports position and code only once something is chosen, and cancel
 * always reports code.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.jxsh.citton.jy.R;

import java.util.ArrayList;

/**
 * 单选对话框
 * 
*/
public class MySingleChoiceDialog extends Dialog {
	/**需要展示的数据集合*/
	private ArrayList<String>strs=null;
	
	/**上下文*/
	private Context context=null;
	
	/**自定义的点击监听*/
	private OnDialogSingleChoice onChoice=null;
	
	/**对话框标题*/
	private String title=null;
	
	/**功能编码*/
	private int code=0;
	
	protected MySingleChoiceDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Fields are set before initView, which reads strs, title and context; strs must be non-null
	 * for the adapter and the size checks.
	 */
	public MySingleChoiceDialog(Context context,ArrayList<String>strs,OnDialogSingleChoice onChoice,int code,String title){
		
		super(context,R.style.dialog);
		
		this.strs=strs;
		this.context=context;
		this.onChoice=onChoice;
		this.code=code;
		this.title=title;
		
		initView();
	}

	protected MySingleChoiceDialog(Context context, boolean cancelable,OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**被选择的Image对象*/
	private ImageView temp=null;
	/**被选择的位置*/
	private int position=-1;
	/**item点击监听*/
	AdapterView.OnItemClickListener onItem=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,long id) 
		{
			//多个项目需要选择
			if(strs.size()>1)
			{
				if(temp!=null)
				{
					temp.setVisibility(View.INVISIBLE);
				}
				
				// The adapter stored each row's mark under this key, so the tapped row's ImageView
				// comes straight from the tag.
				temp=(ImageView) v.getTag(R.id.Adapter_Tag_MyImg);
				temp.setVisibility(View.VISIBLE);
				
				MySingleChoiceDialog.this.position=position;
			}
			
		}
	};
	
	/**
	 * 初始化界面
	*/
	private void initView(){
		
		View view=getLayoutInflater().inflate(R.layout.dialog_singlechoice, null);
		setContentView(view);
		
		ListView list=(ListView) view.findViewById(R.id.dialog_listview);
		//标题
		((TextView) view.findViewById(R.id.title)).setText(title);
		
		SingleDialogAdapter adapter=new SingleDialogAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(onItem);
		view.findViewById(R.id.dialog_yes).setOnClickListener(onclick);
		view.findViewById(R.id.dialog_no).setOnClickListener(onclick);
		
		Window window=getWindow();
		Display d=((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params=window.getAttributes();
		params.width=(int) (d.getWidth()*0.85);
		window.setAttributes(params);
		
		// Preselects the only entry so confirm works without a tap. The adapter checks the size
		// itself, so the mark shows even though this runs after setAdapter.
		if(strs.size()==1){
			position=0;
		}
	}
	
	
	View.OnClickListener onclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.dialog_yes:
				
				// A null or empty list makes confirm do nothing, and the dialog stays open.
				if(strs==null||strs.size()==0){return ;}
				
				// For example, three entries and no tap: position is still -1, so a toast appears
				// and the dialog stays open.
				if(position==-1){
					Toast.makeText(context, "请选择", Toast.LENGTH_SHORT).show();
					return ;
				}else{
					// The listener hears the index before the dialog closes.
					onChoice.onConfirm(position,code);
					dismiss();
				}
				
				break;
				
			case R.id.dialog_no:
				onChoice.onCancel(code);
				dismiss();
				break;
			}
			
		}
	};
	
	/**适配器*/
	class SingleDialogAdapter extends BaseAdapter
	{
		private LayoutInflater inflater=null;
		public SingleDialogAdapter(){
			inflater=LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return strs.size();
		}
		
		@Override
		public Object getItem(int position) {
			return strs.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// Every row reports id 0; selection is tracked by position only.
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			String name=strs.get(position);
			
			// Reuses the recycled row when one is offered; otherwise a new row is inflated.
			if(convertView==null){
				convertView=inflater.inflate(R.layout.item_dialog_single, null);
			}
			
			TextView nametv=(TextView) convertView.findViewById(R.id.dialog_name);
			nametv.setText(name);
			
			ImageView img=(ImageView) convertView.findViewById(R.id.dialog_select);
			// The check mark is shown for the chosen row, or up front in the one-entry case.
			if(strs.size()==1||position==MySingleChoiceDialog.this.position){
				img.setVisibility(View.VISIBLE);
				temp=img;
			}else{
				img.setVisibility(View.INVISIBLE);
				// A recycled view that held the mark may now show an unselected row; dropping temp
				// keeps it pointing only at a visible mark.
				if(temp==img){temp=null;}
			}
			convertView.setTag(R.id.Adapter_Tag_MyImg, img);
			convertView.setTag(position);
			
			return convertView;
		}
		
	}
	
	/**
	 * 自定义点击
	*/
	public interface OnDialogSingleChoice
	{
		/**确认点击*/
		void onConfirm(int position,int code);
		/**取消点击*/
		void onCancel(int code);
	}
	
}
