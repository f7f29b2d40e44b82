/*
 * Shows a message, a progress bar and one button, 85% of the screen wide. Callers push values
 * through setProgress. complete sets the bar to 100, replaces the message with a fixed finished
 * text and closes the dialog about 400 ms later with a one-shot Timer. The button reports the
 * stored code to the caller and dismisses.
 */
package com.yn.jxsh.citton.jy.v1_1.myview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 进度对话框
 * 显示进度、信息与一个按钮
 * 
*/
public class MyProgressDialog extends Dialog
{
	/**信息内容*/
	private String content=null;
	
	/**标题*/
	private String title=null;
	
	/**功能编码*/
	private int code=0;
	
	/**上下文*/
	private Context context=null;
	
	/**点击监听*/
	private OnSingleClick onClick=null;
	
	/**
	 * Set only in initView, so setProgress and complete need the public constructor; with the
	 * protected ones it stays null.
	 */
	private MyProgressBar bar=null;
	
	private TextView msg=null;

	protected MyProgressDialog(Context context, int theme) 
	{
		super(context, theme);
	}
	
	/**
	 * Fields are set before initView, which reads content and context; title is stored but not
	 * shown by this class.
	 */
	public MyProgressDialog(Context context,String content,String title,int code,OnSingleClick onClick)
	{
		super(context,R.style.dialog);

		this.content=content;
		this.context=context;
		this.title=title;
		this.code=code;
		this.onClick=onClick;
		
		initView();
	}

	protected MyProgressDialog(Context context, boolean cancelable,OnCancelListener cancelListener) 
	{
		super(context, cancelable, cancelListener);
	}
	
	private void initView()
	{
		View view=getLayoutInflater().inflate(R.layout.dialog_progress, null);
		setContentView(view);
		
		bar=((MyProgressBar) view.findViewById(R.id.bar));
		
		msg=((TextView) view.findViewById(R.id.dialog_msg));
		msg.setText(content);
		
		view.findViewById(R.id.dialog_btn).setOnClickListener(onclick);
		
		Window window=getWindow();
		Display d=((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params=window.getAttributes();
		params.width=(int) (d.getWidth()*0.85);
		window.setAttributes(params);
	}
	
	/**
	 * Logs each value at verbose level, then passes it to the bar with no clamping here.
	 */
	public void setProgress(int progress)
	{
		Log.v("ly","progress=------------------"+progress);
		bar.setProgress(progress);
	}
	
	/**
	 * 完成事件,进度直接到100
	*/
	public void complete()
	{
		setProgress(100);
		msg.setText("下载完成");
		// The task runs once, 400 ms later, on the Timer's own thread; cancelling inside run ends
		// that thread after this single task.
		final Timer t=new Timer();
		t.schedule(new TimerTask() {
			@Override
			public void run() 
			{
				t.cancel();
				// If the button already closed the dialog, dismiss is skipped.
				if(isShowing()){
					dismiss();
				}
			}
		}, 400);
	}
	
	View.OnClickListener onclick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) 
		{
			// Only the single button is handled; the caller hears the code, then the dialog
			// closes.
			switch (v.getId()) 
			{
			case R.id.dialog_btn:
				onClick.onSingleClick(code);
				dismiss();
				break;
			}
		}
	};
	
	
	/**
	 * 单一类型点击监听
	*/
	public interface OnSingleClick
	{
		void onSingleClick(int code);
	}
	
}
