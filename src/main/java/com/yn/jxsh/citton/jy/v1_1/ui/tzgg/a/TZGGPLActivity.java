/*
 * Shows a paged list of comments for the item whose id arrives in the "anId" intent extra, and
 * lets the user post a new comment on it. Both the list load and the post copy login details and
 * parameters into a reusable runnable, start it on a new thread, and get the result back through
 * an IRefreshUIContainer callback keyed on msg.what, where 1 means success. Each request has its
 * own boolean lock. The lock is set before the thread starts and cleared in the callback or when
 * the login check fails, so a second tap or pull while one is pending does nothing. The field pg
 * counts pages loaded so far and is sent as the page number; a successful post resets it to 0 and
 * reloads from the first page.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.tzgg.a;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGPLObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomPullToRefreshView;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.ad.TZGGPLAdapter;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r.TZGGPLListRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r.TZGGSPLRunnable;

import java.util.ArrayList;

public class TZGGPLActivity extends BaseActivity
{
	/**
	 * Item id read once in initVar and sent with both the list and the post requests; null if the
	 * intent lacks the extra.
	 */
	private String stranId=null;
	private EditText mPLet=null;
	private TZGGSPLRunnable mTZGGSPLRunnable=null;
	private boolean mTZGGSPLLock=false;
	private String strreply=null;

	private LinearLayout mnomessg=null;
	private ListView mListView=null;
	private TZGGPLAdapter mTZGGPLAdapter=null;
	private TZGGPLListRunnable mTZGGPLLRunnable=null;
	private boolean mTZGGPLLLock=false;
	/**
	 * Next page number to request; incremented only on a successful list response, and reset to 0
	 * by pull-down refresh or a successful post.
	 */
	public int pg=0;
	private int pageSize=10;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_tzgg_pl);
		startCreate();
	}
	
	/** 开始创建 */
	private void startCreate()
	{
		initVar();
		initView();
		loadData();
	}
	
	private void initVar()
	{
		CustomProgressDialog.setBackCanncel(false);
		stranId=getIntent().getStringExtra("anId");
	}
	
	private void initView()
	{
		findViewById(R.id.a_mf_syll).setOnClickListener(onClick);
		findViewById(R.id.a_tlz_xx_pltjtv).setOnClickListener(onClick);
		mPLet=(EditText)findViewById(R.id.a_tlz_xx_plet);
		
		// Footer holding the "no data" view; refreshData shows or hides it instead of removing it.
		View footerView=LayoutInflater.from(mContext).inflate(R.layout.ad_nomessg, null);
		mnomessg=(LinearLayout)footerView.findViewById(R.id.ad_nomessgll);
		mListView=(ListView)findViewById(R.id.listView);
		mListView.addFooterView(footerView);
		mTZGGPLAdapter=new TZGGPLAdapter(mContext);
		mListView.setAdapter(mTZGGPLAdapter);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setFocusable(false);
       	mListView.setSelector(new ColorDrawable(0));
		
		CustomPullToRefreshView mCustomPullToRefreshView=(CustomPullToRefreshView)findViewById(R.id.custompulltorefreshview);
		//上拉下拉刷新
		mCustomPullToRefreshView.setOnHeaderRefreshListener(new CustomPullToRefreshView.OnHeaderRefreshListener()
		{
			@Override
			public void onHeaderRefresh(CustomPullToRefreshView view)
			{
				// Resets the page only when no load is in flight, since a pending response would
				// otherwise increment pg after the reset.
				if(!mTZGGPLLLock)
				{
					pg=0;
					loadData();
				}
				view.onHeaderRefreshComplete();
			}
		});
		// Load-more relies on the lock check inside TZGGPLListRunnable, so a pull while a page is
		// loading is ignored.
		mCustomPullToRefreshView.setOnFooterRefreshListener(new CustomPullToRefreshView.OnFooterRefreshListener()
		{
			@Override
			public void onFooterRefresh(CustomPullToRefreshView view)
			{
				loadData();
				view.onFooterRefreshComplete();
			}
		});
	}
	
	View.OnClickListener onClick=new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
        	{
            	case R.id.a_mf_syll://返回
            		mApplicationUtil.ToastKaihatsu(mContext,"a_mf_syll");
            		finish(RESULT_CANCELED,getIntent());
                    break;
                case R.id.a_tlz_xx_pltjtv:
                	mApplicationUtil.ToastKaihatsu(mContext,"a_bkll");
            		// getdata returns true on error, so the post is sent only when the input text
            		// is not empty.
            		if(!getdata())
					{
            			TZGGSPLRunnable();
					}
                	break;
            	default:
                    break;
        	}
		}
	};
	
	/** 加载信息 */
	private void loadData()
	{
		TZGGPLListRunnable();
	}
	
	/** 加载评论列表 */
	private void TZGGPLListRunnable()
	{
		if(!mTZGGPLLLock)
		{
			mTZGGPLLLock=true;
			mCustomProgressDialog.show();
			// Created once and reused; its request fields are overwritten before every start, and
			// the lock keeps two threads from using it at once.
			if(mTZGGPLLRunnable==null)
			{
				mTZGGPLLRunnable=new TZGGPLListRunnable(new IRefreshUIContainer()
				{
					@Override
					public void refreshUI(Message msg)
					{
						switch(msg.what)
						{
							case 1:
								// A page-0 response replaces the list: after a post resets pg, for
								// example, the old comments are cleared before the fresh first
								// page is appended.
								if(pg==0)
								{
									CommonUtil.listClear(mTZGGPLAdapter.mlist);
									mTZGGPLAdapter.notifyDataSetChanged();
								}
								refreshData((ArrayList<OTZGGPLObject>)msg.obj);
								pg++;
								break;
							default:
								mApplicationUtil.ToastShow(mContext,msg.obj.toString());
								// Passing null appends nothing but still re-evaluates the "no
								// data" footer.
								refreshData(null);
								break;
						}
						mCustomProgressDialog.hide();
						mTZGGPLLLock=false;
					}
				});
			}
			// When not logged in no thread starts, so the lock and dialog must be released here or
			// every later load would be blocked.
			if(!ManageData.cheakIsLogin(mContext))
			{
				mTZGGPLLLock=false;
				mCustomProgressDialog.hide();
			}
			else
			{
				mTZGGPLLRunnable.ruid=ManageData.mConfigObject.myUid;
				mTZGGPLLRunnable.rloginKey=ManageData.mConfigObject.myLoginKey;
				mTZGGPLLRunnable.ranId=stranId;
				mTZGGPLLRunnable.rPg=pg;
				mTZGGPLLRunnable.rSz=pageSize;
				
				new Thread(mTZGGPLLRunnable).start();
			}
		}
	}
	
	/**
	 * Appends rather than replaces, so callers clear the adapter list first when starting over;
	 * null counts as an empty page, and the footer shows only when the accumulated list is empty.
	 */
	protected void refreshData(ArrayList<OTZGGPLObject> obj)
	{
		if(obj==null)
		{
			obj=new ArrayList<OTZGGPLObject>();
		}
		mTZGGPLAdapter.mlist.addAll(obj);
		//判断是否显示“无数据”
		if(CommonUtil.listIsNull(mTZGGPLAdapter.mlist))
		{
			mnomessg.setVisibility(View.VISIBLE);
		}
		else
		{
			mnomessg.setVisibility(View.GONE);
		}
		mTZGGPLAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Copies the input text into strreply for the post request and returns true, with a toast,
	 * when CommonUtil.isNull judges it empty.
	 */
	protected boolean getdata()
	{
		boolean err=false;
		strreply=mPLet.getText().toString();
		if(CommonUtil.isNull(strreply))
		{
			mApplicationUtil.ToastShow(mContext,"请输入评论内容！");
			err=true;
		}
		return err;
	}
	
	/** 提交评论 */
	private void TZGGSPLRunnable()
	{
		if(!mTZGGSPLLock)
		{
			mTZGGSPLLock=true;
			mCustomProgressDialog.show();
			if(mTZGGSPLRunnable==null)
			{
				mTZGGSPLRunnable=new TZGGSPLRunnable(new IRefreshUIContainer()
				{
					@Override
					public void refreshUI(Message msg)
					{
						switch(msg.what)
						{
							case 1:
								mApplicationUtil.ToastShow(mContext,"评论成功！");
								mPLet.setText("");
								// Clearing strreply and resetting pg makes the following reload
								// start from page 0, so the list is rebuilt with the new comment
								// included.
								strreply="";
								pg=0;
								loadData();
								break;
							default:
								mApplicationUtil.ToastShow(mContext,msg.obj.toString());
								mCustomProgressDialog.hide();
								break;
						}
						mTZGGSPLLock=false;
					}
				});
			}
			if(!ManageData.cheakIsLogin(mContext))
			{
				mTZGGSPLLock=false;
				mCustomProgressDialog.hide();
			}
			else
			{
				mTZGGSPLRunnable.ruid=ManageData.mConfigObject.myUid;
				mTZGGSPLRunnable.rloginKey=ManageData.mConfigObject.myLoginKey;
				mTZGGSPLRunnable.rcontent=strreply;
				mTZGGSPLRunnable.ranId=stranId;
				
				new Thread(mTZGGSPLRunnable).start();
			}
		}
	}
	
	@Override
    protected void onResume()
	{
		// Clears this shared static flag on every resume, before the base class runs its own
		// onResume.
		CittonActivity.ShowExitDialog=false;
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
		// Hides and then dismisses the shared progress dialog before the activity is torn down.
		mCustomProgressDialog.hide();
		mCustomProgressDialog.dismiss();
		
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
	}
}
