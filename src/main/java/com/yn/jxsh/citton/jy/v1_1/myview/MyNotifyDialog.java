/*
 * Shows a titled message with confirm and cancel buttons, 85% of the screen wide. Both buttons
 * share one click listener that switches on the view id, hands the stored code to the caller's
 * matching method, then dismisses. The code lets one listener tell several dialogs apart.
 */
package com.yn.jxsh.citton.jy.v1_1.myview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;

public class MyNotifyDialog extends Dialog
{
	/**功能编码*/
	private int code=0;
	
	/**标题*/
	private String title=null;
	
	/**上下文*/
	private Context context=null;
	
	/**展示的信息*/
	private String msg=null;
	
	/**
	 * Called on either button, so it must be non-null before the user taps.
	 */
	private OnClickMonitor onClick=null;
	
	protected MyNotifyDialog(Context context, int theme) 
	{
		super(context, theme);
	}
	
	/**
	 * Fields are set before initView, which reads title, msg and context; the context must be an
	 * Activity for the width cast.
	 */
	public MyNotifyDialog(Context context,String msg,int code,String title,OnClickMonitor onClick){
		super(context,R.style.dialog);
		
		this.msg=msg;
		this.context=context;
		this.code=code;
		this.title=title;
		this.onClick=onClick;
		
		initView();
	}

	protected MyNotifyDialog(Context context, boolean cancelable,OnCancelListener cancelListener) 
	{
		super(context, cancelable, cancelListener);
	}
	
	private void initView()
	{
		View view=getLayoutInflater().inflate(R.layout.dialog_notify, null);
		setContentView(view);
		//标题
		((TextView) view.findViewById(R.id.title)).setText(title);
		//信息
		((TextView) view.findViewById(R.id.dialog_msg)).setText(msg);
		view.findViewById(R.id.dialog_yes).setOnClickListener(onclick);
		view.findViewById(R.id.dialog_no).setOnClickListener(onclick);
		
		Window window=getWindow();
		Display d=((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params=window.getAttributes();
		params.width=(int) (d.getWidth()*0.85);
		window.setAttributes(params);
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener exists by the time
	 * initView attaches it to both buttons.
	 */
	View.OnClickListener onclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) 
		{
			// Ids other than the two buttons fall through and leave the dialog open.
			switch (v.getId()) 
			{
			case R.id.dialog_yes:
				onClick.onConfirm(code);
				dismiss();
				break;
					
			case R.id.dialog_no:
				onClick.onCancel(code);
				dismiss();
				break;
			}
		}
	};
	
	
	/**
	 * 点击接口
	*/
	public interface OnClickMonitor
	{
		void onConfirm(int code);
		void onCancel(int code);
	}
	
}
