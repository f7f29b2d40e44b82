/*
 * Dialog that lists details of a File as text rows. A regular file gets name, MIME type, size,
 * modified time and path; anything else gets name, a size placeholder, time and path. initValue
 * fills the content list and initView attaches DetailAdapter to it. For directories, cuculateSize
 * asks CittonFileUtil for the total size and swaps it into row 1 when done. The OK button only
 * dismisses.
 */
package com.yn.jxsh.citton.jy.v1_1.myview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.tools.ATimeUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.NumberUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.util.CittonFileUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 详情
 *
 */
public class MyDetailDialog extends Dialog{
	private File file=null;
	//上下文
	private Context context=null;
	private ArrayList<String> content=null;
	private CittonFileUtil cUtil=null;
	private int code=0;
	
	protected MyDetailDialog(Context context, int theme) {
		super(context, theme);
	}
	/**
	 * 
	 * @param context  界面	
	 * @param file     文件
	 * @param code     自定义code
	 */
	public MyDetailDialog(Context context,File file,int code) {
		super(context, R.style.dialog);
		this.file=file;
		this.context=context;
		this.code=code;
		// initValue must come before initView, since the adapter counts and reads content.
		this.initValue();
		initView();
	}
	protected MyDetailDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * Picks the largest unit the length reaches. 500 gives "500 字节", and 1536 gives "1 KB" through
	 * integer division. 1572864 passes 1.5 to NumberUtil.getNumWithTwoPst for MB. The TB bound
	 * uses a long literal because 1024 to the fourth power does not fit in an int.
	 */
	public String getFileSizeString(long length){
		String size="";
		if(length<1024){
			size="文件大小： "+length+" 字节";
		}else if(length<1024*1024){
			size="文件大小： "+length/1024+" KB";
		}else if(length<1024*1024*1024){
			size="文件大小： "+NumberUtil.getNumWithTwoPst(length/1024.0/1024.0)+" MB";
		}else if(length<1024L*1024*1024*1024){
			size="文件大小： "+NumberUtil.getNumWithTwoPst(length/1024.0/1024.0/1024.0)+" GB";
		}else{
			size="文件大小： "+NumberUtil.getNumWithTwoPst(length/1024.0/1024.0/1024.0/1024.0)+" TB";
		}
		return size;
	}
	
	private void initValue(){
		this.cUtil=new CittonFileUtil();
		this.content=new ArrayList<String>();
		// A path that is not a regular file, including one that does not exist, takes the
		// directory branch.
		if(file.isFile()){
			String name="文件名称： "+file.getName();
			String type="文件种类： "+cUtil.getMimeType(file.getAbsolutePath());
			long length=file.length();
			String size=this.getFileSizeString(length);
			long time=file.lastModified();
			String dtime="修改时间： "+ATimeUtil.longTostr(time);
			String path="文件路径： "+file.getAbsolutePath();
			
			this.content.add(name);
			this.content.add(type);
			this.content.add(size);
			this.content.add(dtime);
			this.content.add(path);
		}else{
			String name="文件名称： "+file.getName();
			long time=file.lastModified();
			String dtime="修改时间： "+ATimeUtil.longTostr(time);
			// This placeholder sits at index 1, the position that onComplete later replaces.
			String size="文件大小： 正在计算..";
			String path="文件路径： "+file.getAbsolutePath();
			
			this.content.add(name);
			this.content.add(size);
			this.content.add(dtime);
			this.content.add(path);
		}
		
		
	}
	private void initView(){
		View view= getLayoutInflater().inflate(R.layout.dialog_detail, null);
		this.setContentView(view);
		ListView list=(ListView) view.findViewById(R.id.dialog_listview);
		this.adapter=new DetailAdapter();
		list.setAdapter(adapter);
		//计算目录大小
		if(file.isDirectory()){
			this.cuculateSize();
		}
		view.findViewById(R.id.dialog_yes).setOnClickListener(onclick);
		//设置对话框大小
		Window window =this.getWindow();
		Display d= ((Activity)context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params=window.getAttributes();
		params.width=(int)(d.getWidth()*0.85);
		window.setAttributes(params);
	}
	
	private void cuculateSize(){
		try {
			this.cUtil.getFileSize(file,new CittonFileUtil.OnCaculateProgress() {
				@Override
				public void onProgress(long progress) {
				}
				@Override
				public void onComplete(long size) {
					// Index 1 holds the size only in the directory list, and directories are the
					// only case that calls cuculateSize.
					content.remove(1);
					content.add(1, getFileSizeString(size));
					adapter.notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
			// Any exception from the size lookup is printed, and the placeholder row stays.
			e.printStackTrace();
		}
	}
	
	View.OnClickListener onclick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_yes:
				dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	private DetailAdapter adapter=null;
	class DetailAdapter extends BaseAdapter{
		private LayoutInflater inflater=null;
		public DetailAdapter(){
			inflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return content.size();
		}

		@Override
		public Object getItem(int position) {
			return content.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String name=content.get(position);
			if(convertView==null){
				convertView=inflater.inflate(R.layout.item_dialog_detail, null);
			}
			TextView nametv=(TextView) convertView.findViewById(R.id.txt);
			nametv.setText(name);
			return convertView;
		}
	}
	
}
