/*
 * A search screen that lists items matching the text the user enters and opens a detail screen for
 * a chosen item. Tapping confirm copies the text into a reused UserGKZX1Runnable and runs it on a
 * new thread, with mGKZXLock allowing only one request at a time. The runnable's refreshUI
 * callback replaces the adapter's list, toggles the no-data footer, hides the progress dialog and
 * releases the lock. The scan button and each item open child screens for a result, and RESULT_OK
 * from either one closes this screen with RESULT_OK as well.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.user.a;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.object.OGKZXObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.zxing.CaptureActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.user.ad.UserGKZXAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.user.r.UserGKZX1Runnable;

import java.util.ArrayList;

/**
 * Title: 各科资讯
 */
public class UserGKZX1Activity extends BaseActivity
{
	private EditText msset = null;

	private UserGKZX1Runnable mGKZXRunnable = null;
	/**
	 * True from the moment a request starts until its refreshUI callback runs; confirm taps in
	 * between are ignored.
	 */
	private boolean mGKZXLock = false;

	// 无数据
	private LinearLayout mnomessg = null;
	private ListView mListView = null;
	private UserGKZXAdapter mUserGKZXAdapter = null;

	// 搜素
	private String strcondition = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_user_gkzc1);
		startCreate();
	}

	private void startCreate()
	{
		initVar();
		initView();
		loadData();
	}

	private void initVar()
	{
		CustomProgressDialog.setBackCanncel(false);
	}

	private void initView()
	{
		findViewById(R.id.a_bkll).setOnClickListener(onClick);
		findViewById(R.id.a_mf_sxll).setOnClickListener(onClick);
		msset = (EditText) findViewById(R.id.a_zzjg_cxet);
		findViewById(R.id.a_gkzc_okll).setOnClickListener(onClick);

		// The no-data view is added as a list footer and starts hidden, so it appears below an
		// empty list only after a search returns nothing.
		View footerView = LayoutInflater.from(mContext).inflate(R.layout.ad_nomessg, null);
		mnomessg = (LinearLayout) footerView.findViewById(R.id.ad_nomessgll);

		//ListView
		mListView = (ListView) findViewById(R.id.listView);
		mListView.addFooterView(footerView);
		mUserGKZXAdapter = new UserGKZXAdapter(mContext);
		mListView.setAdapter(mUserGKZXAdapter);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setFocusable(false);
		// A drawable with colour 0 is fully transparent, so pressed rows show no highlight.
		mListView.setSelector(new ColorDrawable(0));
		mListView.setOnItemClickListener(onItem);

		// 无数据
		mnomessg.setVisibility(View.GONE);
	}

	/**
	 * Loads nothing, so the list stays empty until the first search.
	 */
	private void loadData()
	{
	}

	View.OnClickListener onClick = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.a_bkll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
				UserGKZX1Activity.this.finish(RESULT_CANCELED, getIntent());
				break;
			case R.id.a_mf_sxll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_mf_sxll");
				startActivityForResult(new Intent(mContext, CaptureActivity.class), 100102);
				break;
			case R.id.a_gkzc_okll:
				mApplicationUtil.ToastKaihatsu(mContext, "a_gkzc_okll");
				strcondition = msset.getText().toString();
				GKZXListRunnable();
				break;
			default:
				break;
			}
		}
	};

	AdapterView.OnItemClickListener onItem = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The footer sits at position getCount(), and this check skips clicks on it. With 3
			// items, positions 0 to 2 open details and position 3 is ignored.
			if (position <= mUserGKZXAdapter.getCount() - 1)
			{
				OGKZXObject clickitme = mUserGKZXAdapter.mlist.get(position);
				mApplicationUtil.ToastKaihatsu(mContext, clickitme.getUnitName());
				Intent intent = new Intent(mContext, UserGKZX2Activity.class);
				intent.putExtra("unitId", clickitme.getUnitId());
				intent.putExtra("unitName", clickitme.getUnitName());
				startActivityForResult(intent, 100101);
			}
		}
	};

	// 获取各科资讯
	private void GKZXListRunnable()
	{
		if (!mGKZXLock)
		{
			mGKZXLock = true;
			mCustomProgressDialog.show();
			if (mGKZXRunnable == null)
			{
				mGKZXRunnable = new UserGKZX1Runnable(new IRefreshUIContainer()
				{
					@Override
					public void refreshUI(Message msg)
					{
						switch (msg.what)
						{
						case 1:
							// Clearing first makes each search replace the earlier results instead
							// of adding to them; a null result counts as an empty list and shows
							// the footer.
							CommonUtil.listClear(mUserGKZXAdapter.mlist);
							mUserGKZXAdapter.notifyDataSetChanged();
							@SuppressWarnings("unchecked")
							ArrayList<OGKZXObject> obj = (ArrayList<OGKZXObject>) msg.obj;
							if (obj == null)
								obj = new ArrayList<OGKZXObject>();
							mUserGKZXAdapter.mlist.addAll(obj);

							if (CommonUtil.listIsNull(mUserGKZXAdapter.mlist))
							{
								// 无数据
								mnomessg.setVisibility(View.VISIBLE);
							}
							else
							{
								// 无数据
								mnomessg.setVisibility(View.GONE);
							}

							mUserGKZXAdapter.notifyDataSetChanged();
							break;
						default:
							mApplicationUtil.ToastShow(mContext, msg.obj.toString());
							break;
						}
						// Runs after both branches, so a failed request also releases the lock and
						// allows another search.
						mCustomProgressDialog.hide();
						mGKZXLock = false;
					}
				});
			}
			// The runnable is created once and reused, so the current search text is written into
			// it before each start.
			mGKZXRunnable.rcondition = strcondition;
			new Thread(mGKZXRunnable).start();
		}
	}

	@Override
	protected void onResume()
	{
		CittonActivity.ShowExitDialog = false;
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	public void finish()
	{
		super.finish();
	}

	@Override
	protected void onDestroy()
	{
		// Hides and dismisses the progress dialog, which a pending search may still be showing.
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Both child screens are handled the same way: RESULT_OK makes this screen finish with
		// RESULT_OK and its own starting intent. The detail screen's OK also shows a toast saying
		// the submission is awaiting review. Any other result only reaches super.
		switch (requestCode)
		{
		case 100102:
			switch (resultCode)
			{
			case RESULT_OK:
				finish(RESULT_OK, getIntent());
				super.onActivityResult(requestCode, resultCode, data);
				return;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
		case 100101:
			switch (resultCode)
			{
			case RESULT_OK:
				finish(RESULT_OK, getIntent());
				mApplicationUtil.ToastShow(mContext, "提交成功，信息等待审核！");
				super.onActivityResult(requestCode, resultCode, data);
				return;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
