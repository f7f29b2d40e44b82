/*
 * Lets the user pick from three tabbed fragments for images, music and files, shown one at a time
 * in the R.id.framell container. onCreate must call initValue before initView, because initView
 * reads the three fragment fields. initValue reuses fragments the FragmentManager already holds
 * under the tags image, music and file, so a recreated activity does not attach duplicates. The
 * radio group switches tabs through showFragment; the back view closes the screen, and the see
 * view closes it with result code 4.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTApplication;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.fragment.FileFragment;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.fragment.ImageFragment;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.fragment.MusicFragment;

/**
 * 文件或者图片，音乐选择
 */
public class FilePickActivity extends FragmentActivity {
	private ImageFragment imageFragment = null ;
	private MusicFragment musicFragment = null;
	private FileFragment fileFragment = null;
	private FragmentManager fragmentManager = null;
	private FragmentTransaction fragmentTransaction = null;
	private RadioButton imageTabButton = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_filepick);
		initValue();
		initView();
	}
	@Override
    protected void onResume() {
        // The application holds this activity as current only while it is in the foreground;
        // onPause clears it again.
        CTApplication.getInstance().setcurrentActivity(this);//获得窗体焦点
        super.onResume();
    }
    @Override
    protected void onPause() {
        CTApplication.getInstance().setcurrentActivity(null);
        super.onPause();
    }
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_mf_bkll://返回
				finish();
				break;
			case R.id.see:
				// Result code 4 tells the caller that see was pressed; no Intent data is attached.
				setResult(4);
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	@SuppressLint("NewApi") 
	private void initView() { 
		findViewById(R.id.a_mf_bkll).setOnClickListener(onClick);
		findViewById(R.id.see).setOnClickListener(onClick);
		RadioGroup radioGroup = (RadioGroup)super.findViewById(R.id.group);
		radioGroup.setOnCheckedChangeListener(onCheck); 
		this.imageTabButton = (RadioButton)super.findViewById(R.id.btn1);
		// Checking the first tab can fire onCheck while fragmentManager is still unset, which is
		// why showFragment fetches the manager itself when it is null.
		this.imageTabButton.setChecked(true);
		//返回片段管理器
		this.fragmentManager = super.getFragmentManager();
		//创建片段控件
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The isAdded checks keep fragments restored by initValue from being added a second time
		// under the same tag.
		if (!imageFragment.isAdded()) fragmentTransaction.add(R.id.framell, imageFragment, "image");
		if (!musicFragment.isAdded()) fragmentTransaction.add(R.id.framell, musicFragment, "music");
		if (!fileFragment.isAdded()) fragmentTransaction.add(R.id.framell, fileFragment, "file");
		fragmentTransaction.commit();
	}
	
	RadioGroup.OnCheckedChangeListener onCheck = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int position) {
			switch (position) {
			case R.id.btn1: //图片管理
				showFragment(imageFragment);
				break;
			case R.id.btn2://音乐管理
				showFragment(musicFragment);
				break;
			case R.id.btn3:// 文件管理
				showFragment(fileFragment);
				break;
			}
		}
	};
	
	
	/**
	 * Hides all three fragments and shows only f in one transaction, so after commit only the
	 * chosen tab's content is visible.
	 */
	@SuppressLint("NewApi") private void showFragment(Fragment f){
		if(this.fragmentManager == null)
			this.fragmentManager = super.getFragmentManager();
		this.fragmentTransaction = this.fragmentManager.beginTransaction();
		this.fragmentTransaction.hide(this.imageFragment);
		this.fragmentTransaction.hide(this.musicFragment);
		this.fragmentTransaction.hide(this.fileFragment);
		this.fragmentTransaction.show(f);
		this.fragmentTransaction.commit();
	}
	@SuppressLint("NewApi") private void initValue() { 
		FragmentManager fm = super.getFragmentManager();
		// A tag lookup returns the instance the FragmentManager restored after recreation; a new
		// fragment is made only when none exists.
		this.imageFragment = (ImageFragment) fm.findFragmentByTag("image");
		this.musicFragment = (MusicFragment) fm.findFragmentByTag("music");
		this.fileFragment = (FileFragment) fm.findFragmentByTag("file");
		if (this.imageFragment == null) this.imageFragment = new ImageFragment();
		if (this.musicFragment == null) this.musicFragment = new MusicFragment();
		if (this.fileFragment == null) this.fileFragment = new FileFragment();
	}
}
