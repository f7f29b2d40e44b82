/*
 * Lets the user pick one of several entries and confirm or cancel. Two shared fields hold the
 * selection: temp, the check-mark ImageView currently shown, and position, the last tapped index.
 * Nothing is preselected. Each tap hides the previous mark, shows the tapped row's mark and
 * records its index, and the adapter redraws the mark for the selected row as rows scroll into
 * view. Confirm needs temp to be non-null, so at least one tap must happen first. Confirm then
 * reports position and code, and cancel reports code; both then dismiss.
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
 * 单选对话框。多选一对话框
 * 
*/
public class MySingleChoiceDialog2 extends Dialog {
	/**需要展示的数据集合*/
	private ArrayList<String>strs=null;
	
	/**上下文*/
	private Context context=null;
	
	/**自定义的点击监听*/
	private OnDialogSingleChoice2 onChoice=null;
	
	/**对话框标题*/
	private String title=null;
	
	/**功能编码*/
	private int code=0;
	
	protected MySingleChoiceDialog2(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Fields are set before initView, which reads strs, title and context; the context must be an
	 * Activity for the width cast.
	 */
	public MySingleChoiceDialog2(Context context,ArrayList<String>strs,OnDialogSingleChoice2 onChoice,int code,String title){
		
		super(context,R.style.dialog);
		
		this.strs=strs;
		this.context=context;
		this.onChoice=onChoice;
		this.code=code;
		this.title=title;
		
		initView();
	}

	protected MySingleChoiceDialog2(Context context, boolean cancelable,OnCancelListener cancelListener) {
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
			// For example, tap row 2 then row 0: row 2's mark is hidden, row 0's is shown, and
			// position becomes 0.
			if(temp!=null){
				temp.setVisibility(View.INVISIBLE);
			}
			
			// The adapter stored this row's mark under the keyed tag, so no view lookup is needed
			// here.
			temp=(ImageView) v.getTag(R.id.Adapter_Tag_MyImg);
			temp.setVisibility(View.VISIBLE);
			
			MySingleChoiceDialog2.this.position=position;
			
		}
	};
	
	/**
	 * 初始化界面
	*/
	private void initView(){
		
		View view=getLayoutInflater().inflate(R.layout.dialog_singlechoice2, null);
		setContentView(view);
		
		ListView list=(ListView) view.findViewById(R.id.dialog_listview);
		//标题
		((TextView) view.findViewById(R.id.title)).setText(title);
		
		SingleDialogAdapter adapter=new SingleDialogAdapter();
		list.setAdapter(adapter);
		// onItem and onclick are field initializers, already set when this runs from the
		// constructor.
		list.setOnItemClickListener(onItem);
		view.findViewById(R.id.dialog_yes).setOnClickListener(onclick);
		view.findViewById(R.id.dialog_no).setOnClickListener(onclick);
		
		Window window=getWindow();
		Display d=((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params=window.getAttributes();
		params.width=(int) (d.getWidth()*0.85);
		window.setAttributes(params);
	}
	
	
	View.OnClickListener onclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.dialog_yes:
				
				// A null or empty list makes confirm do nothing, and the dialog stays open.
				if(strs==null||strs.size()==0){return ;}
				
				// Right after opening, temp is null, so pressing yes shows a toast and keeps the
				// dialog open.
				if(temp==null){
					Toast.makeText(context, "请选择", Toast.LENGTH_SHORT).show();
					return ;
				}else{
					// position is the index of the last tapped row, and the caller hears it before
					// dismiss.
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
			// Every row reports id 0; only positions matter here.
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
			// The keyed tag hands the check mark to onItemClick. It shows only on the selected row.
			if(position==MySingleChoiceDialog2.this.position){
				img.setVisibility(View.VISIBLE);
				temp=img;
			}else{
				img.setVisibility(View.INVISIBLE);
			}
			convertView.setTag(R.id.Adapter_Tag_MyImg, img);
			convertView.setTag(position);
			
			return convertView;
		}
		
	}
	
	/**
	 * 自定义点击
	*/
	public interface OnDialogSingleChoice2
	{
		/**确认点击*/
		void onConfirm(int position,int code);
		/**取消点击*/
		void onCancel(int code);
	}
	
}
