/*
 * Text input dialog for a name: it shows a title and an EditText, and on OK checks the text with
 * the caller's OnEditComplete before handing it over. Empty input shows nullHint and a name the
 * callback reports as taken shows sameNameHint; in both cases the dialog stays open. Otherwise
 * onEditComplete receives the text and the dialog closes. Cancel calls onCancel and closes.
 */
package com.yn.jxsh.citton.jy.v1_1.myview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.jxsh.citton.jy.R;

/**
 * 重命名 新建目录
 * 
 *
 */
public class MyEditDialog extends Dialog{
	private OnEditComplete onEdit=null;
	private Context context=null;
	private String content=null;
	private String title=null;
	private int code=0;
	private LayoutInflater inflater=null;
	private EditText edit=null;
	private String hint=null;
	//没输入内容提示===同名提示
	private String sameNameHint=null;
	private String nullHint=null;
	
	protected MyEditDialog(Context context, int theme) {
		super(context, theme);
	}
	/**
	 * 
	 * @param context       界面	
	 * @param title         标题
	 * @param onEdit        编辑完成接口
	 * @param code          自定义code
	 * @param hint          输入提示
	 * @param content       内容
	 * @param sameNameHint  同名提示
	 * @param nullHint      没输入内容提示
	 */
	public MyEditDialog(Context context,String title,OnEditComplete onEdit,int code,String hint,String content,String sameNameHint,String nullHint) {
		super(context, R.style.dialog);
		this.context=context;
		this.content=content;
		this.onEdit=onEdit;
		this.title=title;
		this.hint=hint;
		this.code=code;
		this.nullHint=nullHint;
		this.sameNameHint=sameNameHint;
		inflater=LayoutInflater.from(context);
		initView();
	}
	protected MyEditDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	private void initView(){
		View view= inflater.inflate(R.layout.dialog_edit, null);
		this.setContentView(view);
		
		((TextView)view.findViewById(R.id.title)).setText(title);
		edit=(EditText) view.findViewById(R.id.edit);
		// Prefilled content takes precedence over the hint; the hint is set only when content is
		// null.
		if(content!=null){
			edit.setText(content);
		}else if(hint!=null){
			edit.setHint(hint);
		}
		
		view.findViewById(R.id.dialog_yes).setOnClickListener(onclick);
		view.findViewById(R.id.dialog_no).setOnClickListener(onclick);
		//设置对话框大小
		Window window =this.getWindow();
		// The context must be an Activity for this cast; the width is 85% of the display, as in
		// the other dialogs.
		Display d= ((Activity)context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params=window.getAttributes();
		params.width=(int)(d.getWidth()*0.85);
		window.setAttributes(params);
	}
	View.OnClickListener onclick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_yes:
				String s=edit.getText().toString();
				
				// Only the exact empty string is rejected, so input of spaces counts as a name.
				// With nullHint null, nothing is shown and the dialog stays open.
				if(s==null||"".equals(s)){
					if(nullHint!=null){
						Toast.makeText(context, nullHint, Toast.LENGTH_SHORT).show();;
					}
				}else{
					//是否包含
					if(onEdit.isHasSameName(s)){
						Toast.makeText(context, sameNameHint, Toast.LENGTH_SHORT).show();
					}else{
						onEdit.onEditComplete(edit.getText().toString());
						dismiss();
					}
				}
				break;
			case R.id.dialog_no:
				onEdit.onCancel();
				dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 监听
	 *
	 */
	public interface OnEditComplete {
		public void onEditComplete(String result);
		public void onCancel();
		/**
		 * 是否含有同名的元素
		 * @param name
		 * @return
		 */
		public boolean isHasSameName(String name);
	}
}
