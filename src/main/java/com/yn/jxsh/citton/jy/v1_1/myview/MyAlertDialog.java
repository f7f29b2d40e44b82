/*
 * Confirm/cancel dialog that shows a message and reports which button was pressed to a
 * MyNotifyDialog.OnClickMonitor. Each report carries the caller's code, so one listener can serve
 * several dialogs. The public constructor builds the view, and each button calls the listener
 * before dismissing.
 */
package com.yn.jxsh.citton.jy.v1_1.myview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;

/**
 * 确认取消
 *
 */
public class MyAlertDialog extends Dialog{
	private String content=null;
	private int code=0;
	//上下文
	private Context context=null;
	/**
	 * 监听
	 */
	private MyNotifyDialog.OnClickMonitor onClick=null;

	protected MyAlertDialog(Context context, int theme) {
		super(context, theme);
	}
	/**
	 * 
	 * @param context  界面	
	 * @param content  内容
	 * @param code     自定义code，哪个dialog结束，就返回那个code，作出不同操作
	 * @param onClick  dialog点击接口
	 */
	public MyAlertDialog(Context context,String content,int code,MyNotifyDialog.OnClickMonitor onClick) {
		super(context, R.style.dialog);
		this.content=content;
		this.context=context;
		this.code=code;
		this.onClick=onClick;
		initView();
	}
	protected MyAlertDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	private void initView(){
		View view= getLayoutInflater().inflate(R.layout.dialog_alert, null);
		this.setContentView(view);
		
		((TextView)view.findViewById(R.id.dialog_msg)).setText(content);
		view.findViewById(R.id.dialog_yes).setOnClickListener(onclick);
		view.findViewById(R.id.dialog_no).setOnClickListener(onclick);
		//设置对话框大小
		Window window =this.getWindow();
		// The context must be an Activity, or the cast throws ClassCastException. The width is 85%
		// of the display, so 1080 px gives 918.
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
				// The listener runs before dismiss and receives the code given to the constructor.
				onClick.onConfirm(code);
				dismiss();
				break;
			case R.id.dialog_no:
				onClick.onCancel(code);
				dismiss();
				break;
			default:
				break;
			}
		}
	};

}
