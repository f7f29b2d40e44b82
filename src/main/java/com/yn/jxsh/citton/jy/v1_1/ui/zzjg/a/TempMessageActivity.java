/*
 * Hosts an IM fragment and a VoIP fragment in one frame and switches between them with a
 * two-button radio group. Both fragments are first looked up by the tags "im" and "voip", so after
 * the activity is recreated the instances the framework restored are reused and not added twice.
 * While resumed, the activity registers itself as CTApplication's current activity, and
 * updateMessage passes an incoming ECMessage on to the IM fragment.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.synelix.sdk.im.ECMessage;
import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTApplication;
import com.yn.jxsh.citton.jy.v1_1.database.DataBaseCL;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.fragment.ImFragement;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.fragment.VoipFragement;

/**
 * 临时消息界面
 * 
 * 
 */
public class TempMessageActivity extends FragmentActivity {

	private ImFragement fragment_im = null;
	private VoipFragement fragment_voip = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_tempmsg);

		// initVar must come first, because the radio listener set up in initView uses both
		// fragment fields.
		initVar();
		initView();
	}

	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.a_bkll:
				finish();
				break;
			}
		}
	};

	RadioGroup.OnCheckedChangeListener onCheck = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			Log.v("ly", "checkedId =" + checkedId);
			switch (checkedId) {
			case R.id.rb_l:
				showFragment(fragment_im);
				break;
			case R.id.rb_r:
				showFragment(fragment_voip);
				break;
			}
		}
	};

	private FragmentTransaction ft = null;
	private FragmentManager fm = null;

	@SuppressLint("NewApi")
	private void showFragment(Fragment f) {
		if (fm == null)
			fm = this.getFragmentManager();

		ft = fm.beginTransaction();
		ft.hide(fragment_im);
		ft.hide(fragment_voip);
		ft.show(f);
		ft.commit();
	}

	@SuppressLint("NewApi")
	private void initView() {
		RadioGroup rg = (RadioGroup) findViewById(R.id.radiogroup);
		rg.setOnCheckedChangeListener(onCheck);
		((RadioButton) this.findViewById(R.id.rb_l)).setChecked(true);

		findViewById(R.id.a_bkll).setOnClickListener(onclick);

		fm = this.getFragmentManager();
		// Only "im" is checked, since both fragments are always added together in one transaction.
		if (fm.findFragmentByTag("im") == null) {
			ft = fm.beginTransaction();
			ft.add(R.id.framell, fragment_im, "im");
			ft.add(R.id.framell, fragment_voip, "voip");
			// The VoIP fragment starts hidden, so the IM tab is the one visible at first.
			ft.hide(fragment_voip);
			ft.commit();
		}
	}

	public void updateMessage(ECMessage msg) {
		fragment_im.updateMessage(msg);
	}

	@SuppressLint("NewApi")
	private void initVar() {
		CTApplication.getInstance().addActivitys(this);
		CustomProgressDialog.setBackCanncel(false);

		fm = this.getFragmentManager();
		fragment_im = (ImFragement) fm.findFragmentByTag("im");
		if (fragment_im == null)
			fragment_im = new ImFragement();
		fragment_voip = (VoipFragement) fm.findFragmentByTag("voip");
		if (fragment_voip == null)
			fragment_voip = new VoipFragement();
	}

	@Override
	protected void onResume() {
		CTApplication.getInstance().setcurrentActivity(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Cleared on pause, so the application holds this activity as current only while it is in
		// the foreground.
		CTApplication.getInstance().setcurrentActivity(null);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Closes the shared database when this screen is destroyed.
		DataBaseCL.getInstance(this).closeDB();
		super.onDestroy();
	}
}
