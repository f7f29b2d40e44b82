/*
 * Builds a tabbed home screen on the legacy TabActivity. onCreate registers the activity with the
 * application object, sets the layout, then initView picks one of three five-row tab tables by
 * HomeActivity.ViewMode and adds one tab per row, each hosting its row's Intent. changeTab keeps
 * every tab's indicator icon and a separate image view in step with the current tab. It runs from
 * the tab-change listener and once at start with the tab index taken from the launching Intent.
 * onResume finishes the activity whenever HomeActivity.IsRestUI is set.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tabhome.a;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTApplication;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.a.FaBu1Activity;
import com.yn.jxsh.citton.jy.v1_1.ui.home.a.HomeActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.a.MyFile1Activity;
import com.yn.jxsh.citton.jy.v1_1.ui.more.a.MoreActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tlz.a.TLZActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a.TZGGActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.a.ZZJGActivity;

public class TableHomeActivity extends TabActivity
{
	/** 类变量 */
	public Context mContext = null;
	private LayoutInflater mInflater = null;
	private CTApplication mApplicationUtil = null;
	private ManageData mManageData = null;
	private CustomProgressDialog mCustomProgressDialog = null;
	public TabHost mTabHost = null;
	private TabWidget mTabWidget = null;
	private View[] mTabView = null;
	/**
	 * Each row holds a tab tag, a title string id, an unselected icon id, a selected icon id and
	 * the content Intent; changeTab reads indices 2 and 3 back by tab position.
	 */
	private Object[][] mTabSpecs = null;
	/**
	 * Position of the tab that changeTab last found selected.
	 */
	private int mCurrorTab = 0;
	/**
	 * Starting tab index from the "clickname" extra, 0 when the extra is absent.
	 */
	private int clickname = 0;
	private ImageView mtzggiv = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Runs before super.onCreate so that mApplicationUtil is already set when addActivitys is
		// called on the next line.
		initVar(this);
		mApplicationUtil.addActivitys(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_th);
		startCreate();
	}

	// 初始化类变量
	private void initVar(Context context)
	{
		mContext = context;
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mApplicationUtil = (CTApplication) getApplication();
		mManageData = CTApplication.getManageData();
		Intent intent = this.getIntent();
		clickname = intent.getIntExtra("clickname", 0);
	}

	// 初始化资源与界面
	private void startCreate()
	{
		// This is the no-argument overload, separate from initVar(Context) already called in
		// onCreate.
		initVar();
		initView();
		loadData();
	}

	// 初始化其他变量
	private void initVar()
	{
		// The static flag is set before createDialog so it is in place when the dialog is built.
		CustomProgressDialog.setBackCanncel(false);
		mCustomProgressDialog = CustomProgressDialog.createDialog(mContext);
	}

	// 初始化界面元素
	private void initView()
	{
		mtzggiv = (ImageView) findViewById(R.id.a_th_tzggiv);
		// Starts in the unselected drawable; changeTab swaps it when the third tab is current.
		mtzggiv.setImageResource(R.drawable.th_btn_5_1);
		mTabHost = getTabHost();
		mTabWidget = mTabHost.getTabWidget();

		// Case 2 differs from cases 0 and 1 only in the second row, which uses the th_btn_2 icons
		// and MyFile1Activity instead of FaBu1Activity.
		switch (HomeActivity.ViewMode)
		{
		case 0:
			mTabSpecs = new Object[][] {
					{ "Menu_1", R.string.Menu_1, R.drawable.th_btn_1_1, R.drawable.th_btn_1_2, new Intent(
							this, ZZJGActivity.class) },
					{ "Menu_2", R.string.Menu_2, R.drawable.th_btn_6_1, R.drawable.th_btn_6_2, new Intent(
							this, FaBu1Activity.class) },
					{ "Menu_3", R.string.Menu_3, R.drawable.th_btn_3_1, R.drawable.th_btn_3_2, new Intent(
							this, TZGGActivity.class) },
					{ "Menu_4", R.string.Menu_4, R.drawable.th_btn_7_1, R.drawable.th_btn_7_2, new Intent(
							this, TLZActivity.class) },
					{ "Menu_5", R.string.Menu_5, R.drawable.th_btn_4_1, R.drawable.th_btn_4_2, new Intent(
							this, MoreActivity.class) } };
			break;
		case 1:
			mTabSpecs = new Object[][] {
					{ "Menu_1", R.string.Menu_1, R.drawable.th_btn_1_1, R.drawable.th_btn_1_2, new Intent(
							this, ZZJGActivity.class) },
					{ "Menu_2", R.string.Menu_2, R.drawable.th_btn_6_1, R.drawable.th_btn_6_2, new Intent(
							this, FaBu1Activity.class) },
					{ "Menu_3", R.string.Menu_3, R.drawable.th_btn_3_1, R.drawable.th_btn_3_2, new Intent(
							this, TZGGActivity.class) },
					{ "Menu_4", R.string.Menu_4, R.drawable.th_btn_7_1, R.drawable.th_btn_7_2, new Intent(
							this, TLZActivity.class) },
					{ "Menu_5", R.string.Menu_5, R.drawable.th_btn_4_1, R.drawable.th_btn_4_2, new Intent(
							this, MoreActivity.class) } };
			break;
		case 2:
			mTabSpecs = new Object[][] {
					{ "Menu_1", R.string.Menu_1, R.drawable.th_btn_1_1, R.drawable.th_btn_1_2, new Intent(
							this, ZZJGActivity.class) },
					{ "Menu_2", R.string.Menu_2, R.drawable.th_btn_2_1, R.drawable.th_btn_2_2, new Intent(
							this, MyFile1Activity.class) },
					{ "Menu_3", R.string.Menu_3, R.drawable.th_btn_3_1, R.drawable.th_btn_3_2, new Intent(
							this, TZGGActivity.class) },
					{ "Menu_4", R.string.Menu_4, R.drawable.th_btn_7_1, R.drawable.th_btn_7_2, new Intent(
							this, TLZActivity.class) },
					{ "Menu_5", R.string.Menu_5, R.drawable.th_btn_4_1, R.drawable.th_btn_4_2, new Intent(
							this, MoreActivity.class) } };
			break;
		}
		mTabView = new View[mTabSpecs.length];
		int c = mTabSpecs.length;
		for (int i = 0; i < c; i++)
		{
			Object[] obj = mTabSpecs[i];
			String tabname = obj[0].toString();
			// Each tab gets its own inflated indicator, kept in mTabView so changeTab can reach
			// its icon by position.
			mTabView[i] = mInflater.inflate(R.layout.a_th_tabhost, null);
			ImageView img = (ImageView) mTabView[i].findViewById(R.id.tab_img);
			// The Integer resource id is turned into a string and back through objectToInteger.
			img.setImageResource(CommonUtil.objectToInteger(obj[2].toString()));
			mTabHost.addTab(mTabHost.newTabSpec(tabname).setIndicator(mTabView[i]).setContent((Intent) obj[4]));
		}
		mTabHost.setOnTabChangedListener(new OnTabChangeListener()
		{
			public void onTabChanged(String tabId)
			{
				changeTab(tabId);
			}
		});
		// The listener receives a tag such as "Menu_3", but this explicit call passes the index as
		// text, for example clickname 2 gives "2". The call is needed because setCurrentTab does
		// not fire the listener when the index is already current, such as 0.
		mTabHost.setCurrentTab(clickname);
		changeTab(clickname + "");
	}

	// 表格切换
	private void changeTab(String cur)
	{
		this.setTitle(cur);
		// Both forms name the third tab: its tag from the listener or its index "2" from initView.
		if (CommonUtil.strEqualstr2(cur, "Menu_3") || CommonUtil.strEqualstr2(cur, "2"))
		{
			mtzggiv.setImageResource(R.drawable.th_btn_5_2);
		}
		else
		{
			mtzggiv.setImageResource(R.drawable.th_btn_5_1);
		}

		// Each row added one indicator, so the child count matches the length of mTabView.
		int c = mTabWidget.getChildCount();
		for (int i = 0; i < c; i++)
		{
			ImageView img = (ImageView) mTabView[i].findViewById(R.id.tab_img);
			// The current tab shows its selected icon (row index 3), and every other tab shows its
			// unselected one (row index 2).
			if (mTabHost.getCurrentTab() == i)
			{
				mCurrorTab = i;
				// 选中状态的图片资源
				img.setImageResource(CommonUtil.objectToInteger(mTabSpecs[i][3].toString()));
			}
			else
			{
				// 没有被选中的图片资源
				img.setImageResource(CommonUtil.objectToInteger(mTabSpecs[i][2].toString()));
			}
		}
	}

	// 将要执行的数据
	private void loadData()
	{
	}

	OnClickListener onClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			int iId = v.getId();
		}
	};

	@Override
	protected void onResume()
	{

		// The static flag is cleared each time this screen comes back to the front.
		CittonActivity.ShowExitDialog = false;
		super.onResume();
		// When the flag is set, the activity finishes right after resuming.
		if (HomeActivity.IsRestUI)
		{
			finish();
		}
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
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

}
