/*
 * Shows the title, time and content of one OSysMsgObject passed in the starting Intent; back
 * finishes with RESULT_CANCELED.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.home.a;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.object.OSysMsgObject;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;

/**
 * 系统消息详情界面
 */
public class SysMsgActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_sysmsg);
		// The caller must put an OSysMsgObject under "sysmsg"; without it item is null and the
		// next line throws.
		OSysMsgObject item = (OSysMsgObject) getIntent().getSerializableExtra("sysmsg");
		((TextView) findViewById(R.id.a_sysmsg_titletv)).setText(item.getTitle());
		((TextView) findViewById(R.id.a_sysmsg_timetv)).setText(item.getCrtTime());
		((TextView) findViewById(R.id.a_sysmsg_conttv)).setText(item.getContent());
		findViewById(R.id.a_bkll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(RESULT_CANCELED, getIntent());
			}
		});
	}

	@Override
	protected void onResume() {
		// This is not the login screen, so the flag is cleared before super.onResume.
		CittonActivity.ShowExitDialog = false;
		super.onResume();
	}
}
