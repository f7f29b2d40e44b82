/*
 * Shows a form for forwarding an existing item received as the "mItemObject" intent extra,
 * prefilled with its title, content, images and file attachments. On start it fetches the list of
 * publishing departments, and once they arrive it opens a single-choice picker. Receivers are
 * chosen in ZhuanFatz_AddActivity and read back from the static ZhuanFatz_MageActivity.FB2TZ_MList
 * shared with that screen. Pressing the send button validates the form and hands all fields to a
 * ZhuanFaRunnable on a new thread. When that succeeds, a TZGG_CLRunnable marks the original item
 * with type "1". Each background task has its own lock flag and runs one at a time, and its result
 * arrives through an IRefreshUIContainer callback keyed on msg.what, where 1 means success.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.fb.a;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.common.CTConstants;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.data.object.FileObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.ImageObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OBeiZhuObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OImageObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OShosaiObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGGPB2_GLObject;
import com.yn.jxsh.citton.jy.v1_1.data.object.OTZGLZUObject;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.ImgGetUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.CittonActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.IRefreshUIContainer;
import com.yn.jxsh.citton.jy.v1_1.ui.custom.CustomProgressDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.r.FaBu2BMListRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.fb.r.ZhuanFaRunnable;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.i.CallbackBundle;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.i.OpenFileDialog;
import com.yn.jxsh.citton.jy.v1_1.ui.tzgg.r.TZGG_CLRunnable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.arnx.jsonic.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanFatzActivity extends BaseActivity {
 //各种存储数据
 private static Map<String, Integer> images =  new HashMap<String, Integer>();
 /**
  * The item being forwarded. It is read from the intent in initVar before any view uses it, and
  * its type, start date, note, content and files drive the whole form.
  */
 private OShosaiObject mItemObject = null;
 private EditText mbtet = null;
 private TextView ma_zf_yw_tv = null;
 private EditText mnret = null;
 private TextView mkssjtv = null;
 private TextView mfbbmtv = null;
 private TextView mtstv = null;
 private TextView myxpltv = null;
 private TextView mjsdxtv = null;
 private ImageView mfbbmiv = null;
 private Calendar mCalendar = null;
 /**
  * Set once the time part has been appended to the start-time text, so a second onTimeSet for the
  * same pick cannot append it twice. Choosing a new date resets it.
  */
 private boolean TimerSet = false;
 public  String strtitle = null;
 public  String strselfFlg = null;
 public  String strnote ="";
 public  String strtime = null;
 public  String strpubgid = null;
 public  String strpubgname = null;
 private boolean ists = false;
 private boolean ispl = false;//是否允许评论，默认不允许 
 /**
  * Guards TZGGCLRunnable. It is set before the thread starts and cleared in the callback or when
  * the login check fails.
  */
 private boolean mTZGGSPLLock = false;
 private ZhuanFaRunnable mZhuanFaRunnable = null; 
 private boolean mFB2Lock = false;
 /**
  * Department names shown in the picker, built from mbmdata only while null or empty. After that
  * they are reused as they are.
  */
 private String[] strings = null;
 /**
  * Index into mbmdata and strings of the department confirmed in the picker. It is used when
  * opening the receiver screen.
  */
 private int swhich = 0;
 /**
  * Row last tapped in the picker. It starts at 0 to match the picker's preselected row 0, so
  * confirming without tapping selects the first department.
  */
 private int mPendingWhich = 0;
 private FaBu2BMListRunnable mTZGGFB2BMLRunnable = null; 
 private boolean mFaBu2BMLLock = false;
 /**
  * Departments returned by FaBu2BMListRunnable. The value stays null until the first successful
  * fetch.
  */
 private ArrayList<OTZGGPB2_GLObject> mbmdata = null;
 /**
  * Type of the forwarded item. Types "3" and "4" show and require a start time. Any other type
  * hides that row and sends a null start date.
  */
 private String strtzlxid = null;
 private static final int DATE_DIALOG_END      = 1; 
 private static final int DATE_TIME_DIALOG     = 2;
 private static final int DIALOG_FBBM = 3; 
 protected ArrayList<OTZGLZUObject> mlxdata = null;
 private LinearLayout mbzll = null;
 /**
  * Earlier remarks the user has ticked to carry into the forward. It is created in initVar, so it
  * exists before setBeiZhu attaches its toggles.
  */
 private  ArrayList<OBeiZhuObject> obzlist = null;
 
 //附件相关
 private LinearLayout ma_fb2_fj_ll = null; //附件布局--大
 private LinearLayout ma_fb2_fj_1_ll = null; //附件布局--小
 private TextView ma_fb2_fj_1_tv = null;//--小
 private LinearLayout ma_fb2_fj_2_ll = null; //附件布局--小
 private TextView ma_fb2_fj_2_tv = null;//--小
 private LinearLayout ma_fb2_fj_3_ll = null; //附件布局--小
 private TextView ma_fb2_fj_3_tv = null;//--小
 private LinearLayout ma_fb2_fj_4_ll = null; //附件布局--小
 private TextView ma_fb2_fj_4_tv = null;//--小
 /**
  * Attachments that are not images, taken from the item's files and extended by the file chooser.
  * showFile can display at most four.
  */
 private ArrayList<FileObject> mfilelist = new ArrayList<FileObject>();
 /**
  * Dialog id for the file chooser. It is handled in onCreateDialog, but no click in this class
  * opens it.
  */
 private static final int openfileDialogId=100;//文件
 
 //图片相关
 private LinearLayout ma_tlz_fb_ll = null; //图片布局
 private TableRow ma_tlz_fb_1_tr = null;
 private ImageView ma_fb_1_iv = null;
 private ImageView ma_fb_2_iv = null;
 private ImageView ma_fb_3_iv = null;
 private ImageView ma_fb_4_iv = null;
 private TableRow ma_tlz_fb_2_tr = null;
 private ImageView ma_fb_5_iv = null;
 private ImageView ma_fb_6_iv = null;
 private ImageView ma_fb_7_iv = null;
 private ImageView ma_fb_8_iv = null;
 private String timg = null;
 /**
  * Images from the item's files plus crops added in onActivityResult. showImg lays out up to eight
  * of them in two rows of four.
  */
 private ArrayList<ImageObject> mimglist = new ArrayList<ImageObject>();
 /**
  * One listener is shared by every clickable view set up in initView, and it dispatches on the
  * view id.
  */
 View.OnClickListener onClick = new View.OnClickListener() {
  @Override
  public void onClick(View v) {
   switch (v.getId()) {
   case R.id.a_bkll:  
    mApplicationUtil.ToastKaihatsu(mContext, "a_bkll");
    finish(RESULT_CANCELED, getIntent());
    break;
   //选择发布部门
         case R.id.a_fabu2_fbbmiv:
          mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_fbbmiv");
          // If no departments have loaded yet, the list is fetched again and the picker opens from
          // the fetch callback. Otherwise the names are built if needed and the picker opens at
          // once.
          if (CommonUtil.listIsNull(mbmdata)) {
           FaBu2BMListRunnable();//获取发布部门数据
          }else {
           if (strings == null || strings.length == 0) {
            int size = mbmdata.size();
            strings = new String[size];
            for (int i = 0; i < size; i++) {
             strings[i] = mbmdata.get(i).getAname();
          }
           }
           // showDialog builds the dialog through onCreateDialog only on its first call for this
           // id and reuses it afterwards. The item list is therefore fixed to the names known at
           // that first call.
           showDialog(DIALOG_FBBM);
          }
          break;
         //指定接收对象
        case R.id.a_fabu2_jsdxiv:
         mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_jsdxiv");
         // strselfFlg is set only when a department is confirmed in the picker. Without one, the
         // picker is reopened instead of the receiver screen.
         if (CommonUtil.isNull(strselfFlg)) {
          mApplicationUtil.ToastShow(mContext, "请先选择发布部门！");
          mfbbmiv.performClick();
          return;
         }
         Intent intent =new Intent(mContext, ZhuanFatz_AddActivity.class);
         // The selected department is passed to the receiver screen. Its result comes back under
         // request code 10060 in onActivityResult.
         intent.putExtra("data", (Serializable) mbmdata.get(swhich));
         intent.putExtra("isFirst", true);
         startActivityForResult(intent, 10060);
         break;
         
         //指定开始时间
        case R.id.a_fabu2_kssjiv:
         mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_kssjiv");
         showDialog(DATE_DIALOG_END);
         break;
         
        case R.id.a_fabu2_btiv:
         mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_btiv");
         mbtet.requestFocus();
         break;
         //点击推送开关条
        case R.id.a_fabu2_tsll:
         mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_tsll");
         clickTS();
         break;
         
        case R.id.a_fabu2_yxplll:
         mApplicationUtil.ToastKaihatsu(mContext, "a_fabu2_yxplll");
         clickYXPL();
         break;
         
         //发布
        case R.id.a_fbtlz_okbtn:
         mApplicationUtil.ToastKaihatsu(mContext, "a_fbtlz_okbtn");
         // getData returns true when something is missing. The send runs only when it returns
         // false.
         if(!getData()){
          ZhuanFaRunnable();
         }
         break;
   default:
    break;
   }
  }
 };
 
 /**
  * Builds one row per earlier remark stored as a JSON array in the item's note, each object
  * holding "userName", "time" and "note". Tapping a row toggles its tick and adds or removes that
  * row's OBeiZhuObject in obzlist. An empty note adds no rows.
  */
 private void setBeiZhu(){//设置备注
  String notestr = mItemObject.getNote();
  if (!CommonUtil.isNull(notestr)) {
   JSONArray listary;
   try {
    listary = new JSONArray(notestr); 
    // Each row's tick icon is kept in this array so the listener created for index j can reach its
    // own icon.
    final ImageView[] ims = new ImageView[listary.length()];  
    for (int i = 0; i < listary.length(); i++) {
      View bzview = LayoutInflater.from(mContext).inflate(R.layout.add_zhuanfa_bz, null);
      TextView nametv = (TextView) bzview.findViewById(R.id.add_zf_bz_name_tv);
      TextView timetv = (TextView) bzview.findViewById(R.id.add_zf_bz_time_tv);
      TextView conttv = (TextView) bzview.findViewById(R.id.add_zf_bz_cont_tv);
      final ImageView xziv = (ImageView) bzview.findViewById(R.id.add_zf_xz_iv);
       // JSONObject.get throws JSONException for a missing key. One object without "userName",
       // "time" or "note" therefore ends the loop, and only the rows added before it stay on
       // screen.
       JSONObject itemJson = listary.optJSONObject(i);
       nametv.setText(itemJson.get("userName").toString());
       timetv.setText(itemJson.get("time").toString());
       conttv.setText(itemJson.get("note").toString());
       final OBeiZhuObject mOBeiZhuObject = new OBeiZhuObject();
       mOBeiZhuObject.setNote(itemJson.get("note").toString());
       mOBeiZhuObject.setTime(itemJson.get("time").toString());
       mOBeiZhuObject.setUserName(itemJson.get("userName").toString());
       // The tag holds the ticked state as a Boolean. Every row starts unticked, and the listener
       // casts this tag back.
       xziv.setTag(false);
       ims[i] = xziv;
       final int j = i;
       bzview.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
       if ((Boolean) ims[j].getTag()) {
        ims[j].setTag(false);
        ims[j].setImageResource(R.drawable.a_fb_wz);
        // The same instance that the earlier tap added is removed here, so ticking and unticking a
        // row twice leaves obzlist as it was.
        obzlist.remove(mOBeiZhuObject);
       }else {
        ims[j].setTag(true);
        ims[j].setImageResource(R.drawable.a_fb_xz);
        obzlist.add(mOBeiZhuObject);
       }
      }
     });
       mbzll.addView(bzview);
    }
   } catch (JSONException e) {
    e.printStackTrace();
   }
   
  }
 }
 /**
  * Hides all four attachment slots and then reveals one slot per file, using switch fall-through
  * from the highest index down. With three files, for example, cases 3, 2 and 1 run and slots 3, 2
  * and 1 show names 2, 1 and 0. A count of 0 or more than four leaves the whole section hidden.
  */
 private void showFile(){
  ma_fb2_fj_4_ll.setVisibility(View.GONE);
  ma_fb2_fj_3_ll.setVisibility(View.GONE);
  ma_fb2_fj_2_ll.setVisibility(View.GONE);
  ma_fb2_fj_1_ll.setVisibility(View.GONE);
  ma_fb2_fj_ll.setVisibility(View.GONE);
  int size = mfilelist.size();
  switch (size) {
  case 4:
   ma_fb2_fj_4_ll.setVisibility(View.VISIBLE);
   ma_fb2_fj_4_tv.setText(mfilelist.get(3).getFileName());
  case 3:
   ma_fb2_fj_3_ll.setVisibility(View.VISIBLE);
   ma_fb2_fj_3_tv.setText(mfilelist.get(2).getFileName());
  case 2:
   ma_fb2_fj_2_ll.setVisibility(View.VISIBLE);
   ma_fb2_fj_2_tv.setText(mfilelist.get(1).getFileName());
  case 1:
   ma_fb2_fj_ll.setVisibility(View.VISIBLE);
   ma_fb2_fj_1_ll.setVisibility(View.VISIBLE);
   ma_fb2_fj_1_tv.setText(mfilelist.get(0).getFileName());
   break;
  default:
   break;
  }
 }
 /**
  * For each image, frees it through destory and deletes the file at its oPath. This runs from
  * onDestroy.
  */
 private void destroyimg(){
  if (!CommonUtil.listIsNull(mimglist)) {
   for( ImageObject item :mimglist ) {
    item.destory();
    ImgGetUtil.deleteFile(item.oPath);
   }
  }
 }
 /**
  * Hides every thumbnail and then reveals one per image, from the highest index down, by switch
  * fall-through. Row 2 appears only when case 5 is reached, which means five or more images. Row 1
  * appears for any non-empty list, which is also why the check after the switch exists.
  */
 private void showImg(){
  ma_fb_8_iv.setVisibility(View.GONE);
  ma_fb_7_iv.setVisibility(View.GONE);
  ma_fb_6_iv.setVisibility(View.GONE);
  ma_fb_5_iv.setVisibility(View.GONE);
  ma_fb_4_iv.setVisibility(View.GONE);
  ma_fb_3_iv.setVisibility(View.GONE);
  ma_fb_2_iv.setVisibility(View.GONE);
  ma_fb_1_iv.setVisibility(View.GONE);
  if (CommonUtil.listIsNull(mimglist)) {
   ma_tlz_fb_ll.setVisibility(View.GONE);
   ma_tlz_fb_2_tr.setVisibility(View.GONE);
   ma_tlz_fb_1_tr.setVisibility(View.GONE);
   ma_fb_8_iv.setVisibility(View.GONE);
   ma_fb_7_iv.setVisibility(View.GONE);
   ma_fb_6_iv.setVisibility(View.GONE);
   ma_fb_5_iv.setVisibility(View.GONE);
   ma_fb_4_iv.setVisibility(View.GONE);
   ma_fb_3_iv.setVisibility(View.GONE);
   ma_fb_2_iv.setVisibility(View.GONE);
   ma_fb_1_iv.setVisibility(View.GONE);
  }else {
   int size = mimglist.size();
   ma_tlz_fb_ll.setVisibility(View.VISIBLE);
   // Example: six images run cases 6 through 1, which shows thumbnails 6 to 1, both rows, and
   // starts an asynchronous load for each path.
   switch (size) {
   case 8:
    ma_fb_8_iv.setVisibility(View.VISIBLE);
    ManageData.mAsynImageLoader.showImageAsyn(ma_fb_8_iv,mimglist.get(7).getFilePath(), -1, 1);
   case 7:
    ma_fb_7_iv.setVisibility(View.VISIBLE);
    ManageData.mAsynImageLoader.showImageAsyn(ma_fb_7_iv,mimglist.get(6).getFilePath(), -1, 1);
   case 6:
    ma_fb_6_iv.setVisibility(View.VISIBLE);
    ManageData.mAsynImageLoader.showImageAsyn(ma_fb_6_iv,mimglist.get(5).getFilePath(), -1, 1);
   case 5:
    ma_tlz_fb_2_tr.setVisibility(View.VISIBLE);
    ma_fb_5_iv.setVisibility(View.VISIBLE);
    ManageData.mAsynImageLoader.showImageAsyn(ma_fb_5_iv,mimglist.get(4).getFilePath(), -1, 1);
   case 4:
    ma_fb_4_iv.setVisibility(View.VISIBLE);
    ManageData.mAsynImageLoader.showImageAsyn(ma_fb_4_iv,mimglist.get(3).getFilePath(), -1, 1);
   case 3:
    ma_fb_3_iv.setVisibility(View.VISIBLE);
    ManageData.mAsynImageLoader.showImageAsyn(ma_fb_3_iv,mimglist.get(2).getFilePath(), -1, 1);
   case 2:
    ma_fb_2_iv.setVisibility(View.VISIBLE);
    ManageData.mAsynImageLoader.showImageAsyn(ma_fb_2_iv,mimglist.get(1).getFilePath(), -1, 1);
   case 1:
    ma_tlz_fb_1_tr.setVisibility(View.VISIBLE);
    ma_fb_1_iv.setVisibility(View.VISIBLE);
    ManageData.mAsynImageLoader.showImageAsyn(ma_fb_1_iv,mimglist.get(0).getFilePath(), -1, 1);
    break;
   default:
    break;
   }
   // Reached for any count above zero, including counts above eight that skip every case. In that
   // situation the container and first row are visible but hold no thumbnails.
   if (size>=1) {
    ma_tlz_fb_1_tr.setVisibility(View.VISIBLE);
   }
  }
 }

   /**
    * The layout must be set before startCreate, because initView looks up every view by id from
    * it.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) { 
    super.onCreate(savedInstanceState);
     setContentView(R.layout.a_zhuanfatz);
     startCreate();
   }

   /**开始页面*/
   private void startCreate() {
     // The order matters. initVar loads mItemObject and obzlist, which initView and setBeiZhu
     // read. The image dialog must exist before initCamera receives it. loadData fills the views
     // that initView has found.
     initVar();
     initView();
     initCamera(this,mCustomImageDialog);
     loadData();
   }

   /**
    * Only the first creation of CustomProgressDialog happens here. mCustomProgressDialog itself,
    * like mCustomImageDialog's field, comes from the base class.
    */
   private void initVar() {
    CustomProgressDialog.setBackCanncel(false);
    mCustomImageDialog = CustomProgressDialog.createDialog(mContext,CustomProgressDialog.ModelType.mAddProductLayout);
    // The item extra must be present. Every later step reads mItemObject without a null check.
    mItemObject = (OShosaiObject) getIntent().getSerializableExtra("mItemObject");
    strtzlxid = mItemObject.getType();
    strtime =  mItemObject.getStartDate();
    // The static map is cleared before it is refilled, so entries from an earlier instance do not
    // pile up.
    CommonUtil.mapClear(images);
    images.put("/", R.drawable.ad_mf_cp);
    images.put("..", R.drawable.ad_mf_fh);
    images.put(".", R.drawable.ad_mf_wjj);
    images.put("doc", R.drawable.ad_mf_doc);
    images.put("docx", R.drawable.ad_mf_doc);
    images.put("xlsx", R.drawable.ad_mf_excle);
    images.put("xls", R.drawable.ad_mf_excle);
    images.put("ppt", R.drawable.ad_mf_ppt);
    images.put("pptx", R.drawable.ad_mf_ppt);
    images.put("gif", R.drawable.ad_mf_img);
    images.put("png", R.drawable.ad_mf_img);
    images.put("jpg", R.drawable.ad_mf_img);
    // The empty key is the fallback entry for extensions not listed above.
    images.put("", R.drawable.ad_mf_wh);
    obzlist = new ArrayList<OBeiZhuObject>();
   }
   
   /**
    * Finds the views, sizes the send button, and wires the shared click listener. The start-time
    * row's visibility is set later, in onResume.
    */
   private void initView() {
     findViewById(R.id.a_bkll).setOnClickListener(onClick);
     Button dlbtn = (Button) findViewById(R.id.a_fbtlz_okbtn);
     LinearLayout.LayoutParams dllp =  (LinearLayout.LayoutParams) dlbtn.getLayoutParams();
     // The button is as wide as the screen minus 40 scaled units, with an 82:564 height ratio in
     // integer arithmetic. Example: a 1080 px width with a scale of 2.0 gives a width of 1000 and
     // a height of 1000*82/564 = 145.
     dllp.height = (int) (screenWidth - mUseDP * 40.0) * 82 / 564;
     dllp.width = (int) (screenWidth - mUseDP * 40.0);
     dlbtn.setLayoutParams(dllp);
     dlbtn.setOnClickListener(onClick);
       
     mfbbmiv = (ImageView) findViewById(R.id.a_fabu2_fbbmiv);
     mfbbmiv.setOnClickListener(onClick);
     findViewById(R.id.a_fabu2_jsdxiv).setOnClickListener(onClick);
     findViewById(R.id.a_fabu2_kssjiv).setOnClickListener(onClick);
     findViewById(R.id.a_fabu2_btiv).setOnClickListener(onClick);
     mbtet = (EditText) findViewById(R.id.a_fabu2_btet);
     ma_zf_yw_tv = (TextView) findViewById(R.id.a_zf_yw_tv);
     mnret = (EditText) findViewById(R.id.a_fabu2_nret);
     mkssjtv = (TextView) findViewById(R.id.a_fabu2_kssjtv);
     mfbbmtv = (TextView) findViewById(R.id.a_fabu2_fbbmtv);
     mjsdxtv = (TextView) findViewById(R.id.a_fabu2_jsdxtv);
     mtstv = (TextView) findViewById(R.id.a_fabu2_tstv);
     // The tags on the push and comment switches hold the current drawable id. clickTS and
     // clickYXPL compare against them to flip state, and both start unticked.
     mtstv.setTag(R.drawable.a_fb_wz);
     myxpltv = (TextView) findViewById(R.id.a_fabu2_yxpltv);
     myxpltv.setTag(R.drawable.a_fb_wz);
     findViewById(R.id.a_fabu2_yxplll).setOnClickListener(onClick);
     findViewById(R.id.a_fabu2_tsll).setOnClickListener(onClick);
     ma_fb2_fj_ll = (LinearLayout) findViewById(R.id.a_fb2_fj_ll) ;
     ma_fb2_fj_1_ll = (LinearLayout) findViewById(R.id.a_fb2_fj_1_ll) ;
     ma_fb2_fj_1_tv = (TextView) findViewById(R.id.a_fb2_fj_1_tv);
     ma_fb2_fj_2_ll = (LinearLayout) findViewById(R.id.a_fb2_fj_2_ll) ;
     ma_fb2_fj_2_tv = (TextView) findViewById(R.id.a_fb2_fj_2_tv);
     ma_fb2_fj_3_ll = (LinearLayout) findViewById(R.id.a_fb2_fj_3_ll) ;
     ma_fb2_fj_3_tv = (TextView) findViewById(R.id.a_fb2_fj_3_tv);
     ma_fb2_fj_4_ll = (LinearLayout) findViewById(R.id.a_fb2_fj_4_ll) ;
     ma_fb2_fj_4_tv = (TextView) findViewById(R.id.a_fb2_fj_4_tv);
     
     ma_tlz_fb_1_tr = (TableRow) findViewById(R.id.a_tlz_fb_1_tr) ;
     ma_tlz_fb_ll = (LinearLayout) findViewById(R.id.a_tlz_fb_ll) ;
     ma_fb_1_iv = (ImageView) findViewById(R.id.a_fb_1_iv);
     ma_fb_2_iv = (ImageView) findViewById(R.id.a_fb_2_iv);
     ma_fb_3_iv = (ImageView) findViewById(R.id.a_fb_3_iv);
     ma_fb_4_iv = (ImageView) findViewById(R.id.a_fb_4_iv);
     ma_tlz_fb_2_tr = (TableRow) findViewById(R.id.a_tlz_fb_2_tr) ;
     ma_fb_5_iv = (ImageView) findViewById(R.id.a_fb_5_iv);
     ma_fb_6_iv = (ImageView) findViewById(R.id.a_fb_6_iv);
     ma_fb_7_iv = (ImageView) findViewById(R.id.a_fb_7_iv);
     ma_fb_8_iv = (ImageView) findViewById(R.id.a_fb_8_iv);
     ma_tlz_fb_ll.setVisibility(View.GONE);
     
     mbzll = (LinearLayout) findViewById(R.id.a_s_bzll) ;
     // This needs mbzll, found just above, and obzlist, created in initVar.
     setBeiZhu();
   }
   
   /**
    * The department fetch runs on its own thread while builtUI fills the form from the item, so
    * the picker may pop up after the form is already shown.
    */
   private void loadData() {//加载信息到页面，或者是请求某些网络数据
    FaBu2BMListRunnable();//获取发布部门数据
    builtUI();
   }

   /***加载数据*/
   private void builtUI() {
       // The title is prefilled as 转发:"original title". The user may edit it, and getData only
       // rejects it when it is blank.
       mbtet.setText("转发:\""+mItemObject.getTitle()+"\"");
       ma_zf_yw_tv.setText(mItemObject.getContent());
       // The item's file list must be non-null. Each entry is cast to OImageObject.
       int size = mItemObject.getFile().size();
       for (int i = 0; i < size; i++) {
        OImageObject imgobj = (OImageObject) mItemObject.getFile().get(i);
        // A file type of "2" marks an image, which goes to the thumbnail grid. Anything else
        // becomes an attachment row.
        if (CommonUtil.strEqualstr2(imgobj.getFileType(), "2")) {
         ImageObject imobj =  new ImageObject();
         imobj.setFilePath(imgobj.getFilePath());
         imobj.setFileName(imgobj.getFileName());
         mimglist.add(imobj);
        }else {
         FileObject fileobj = new FileObject();
         fileobj.setFileName(imgobj.getFileName());
         fileobj.setFilePath(imgobj.getFilePath());
         mfilelist.add(fileobj);
        }
           
       }
       showFile();
       showImg();
   }
   
   /**
    * Reads the title, note and start time into fields and checks them in a fixed order:
    * department, receivers, time for types "3"/"4", title, then note. Only the first problem is
    * reported, with a toast and, for some fields, focus or the picker.
    */
   private boolean getData() {//判断数据是否不完整
    boolean z = false;
    strnote = mnret.getText().toString();
    strtitle = mbtet.getText().toString().trim();
    strtime = mkssjtv.getText().toString().trim();
    // An unset department also reopens the picker, through the same path as tapping its icon.
    if (CommonUtil.isNull(strpubgid)) {
     z = true;
     mApplicationUtil.ToastShow(mContext, "请选择发布部门！");
     mfbbmiv.performClick();
    }else if (CommonUtil.listIsNull(ZhuanFatz_MageActivity.FB2TZ_MList)) {
     z=true;
     mApplicationUtil.ToastShow(mContext, "请至少选择一个接收对象！");
    }else {
     // The time text is the date and time built in onCreateDialog. For other types, strtime is
     // nulled so no start date is sent.
     if (CommonUtil.strEqualstr2(strtzlxid, "3") || CommonUtil.strEqualstr2(strtzlxid, "4")) {
      if (CommonUtil.strIsNull(strtime)) {
       z = true;
      mApplicationUtil.ToastShow(mContext, "请选择时间！");
      return z;
      }
      
     }else {
      strtime = null;
     }
     // The title is trimmed before this check, so whitespace alone counts as empty. The note is
     // not trimmed.
     if (CommonUtil.strIsNull(strtitle)) {
      z = true;
      mApplicationUtil.ToastShow(mContext, "请输入标题！");
      mbtet.requestFocus();
     }else if (CommonUtil.strIsNull(strnote)) {
      z = true;
      mApplicationUtil.ToastShow(mContext, "请输入备注内容！");
      mnret.requestFocus();
     }
    }
    return z;
   }
   //点击推送功能  
   private void clickTS( ) {
    // The tag, not a boolean, decides the current state. The view's background and ists are kept
    // in step with it.
    if ((Integer)mtstv.getTag() == R.drawable.a_fb_wz) {
     mtstv.setTag(R.drawable.a_fb_xz);
     mtstv.setBackgroundResource(R.drawable.a_fb_xz);
     ists = true;
    }else {
     ists = false;
     mtstv.setTag(R.drawable.a_fb_wz);
     mtstv.setBackgroundResource(R.drawable.a_fb_wz);
    }
   }
   //点击允许评论功能
   private void clickYXPL( ) {
    // This works the same way as clickTS but for ispl. It is sent as rassessFlg.
    if ((Integer)myxpltv.getTag() == R.drawable.a_fb_wz) {
     myxpltv.setTag(R.drawable.a_fb_xz);
     myxpltv.setBackgroundResource(R.drawable.a_fb_xz);
     ispl = true;
    }else {
     ispl = false;
     myxpltv.setTag(R.drawable.a_fb_wz);
     myxpltv.setBackgroundResource(R.drawable.a_fb_wz);
    }
   }
 /**通知处理*/
 private TZGG_CLRunnable mTZGG_CLRunnable = null;
 /**
  * Marks the forwarded item as handled after a successful forward. The lock stops a second request
  * while one is running, and the runnable and its callback are created once and reused.
  */
 private void TZGGCLRunnable() {
  if (!mTZGGSPLLock) {
      mTZGGSPLLock = true;
      mCustomProgressDialog.show();
      if (mTZGG_CLRunnable == null) {
        mTZGG_CLRunnable = new TZGG_CLRunnable(new IRefreshUIContainer(){
          @Override
          public void refreshUI(Message msg) {
            // On success the progress dialog is left as it is. Only the failure branch hides it,
            // and both branches release the lock.
            switch (msg.what) {
            case 1:
              mApplicationUtil.ToastShow(mContext, "处理成功！");
              Toast.makeText(ZhuanFatzActivity.this, "处理成功！", Toast.LENGTH_SHORT).show();
              break;
            default:
              mApplicationUtil.ToastShow(mContext, "处理失败");
              Toast.makeText(ZhuanFatzActivity.this, "处理失败！", Toast.LENGTH_SHORT).show();
              mCustomProgressDialog.hide();
            }

            mTZGGSPLLock= false;
          }
           
        });
      }
      // When the login check fails, the lock and dialog are released without starting a thread.
      if (!ManageData.cheakIsLogin(mContext)) {
        mTZGGSPLLock = false;
        mCustomProgressDialog.hide();
      } else {
        mTZGG_CLRunnable.r_uid = ManageData.mConfigObject.myUid;
        mTZGG_CLRunnable.r_loginKey = ManageData.mConfigObject.myLoginKey;
        // The original item's id is sent with type "1".
        mTZGG_CLRunnable.r_anId =   mItemObject.getAnId();//要处理的Anid；
        mTZGG_CLRunnable.r_type = "1";
        new Thread(mTZGG_CLRunnable).start();
        Log.v("ly", "TZGGCLRunnable start");
      }
    }
 } 
 
 /**
  * Builds the forward request from the form, the shared receiver list, the item's attachments and
  * the combined remarks, then starts it on a new thread. mFB2Lock ignores taps while a send is in
  * flight, and it is cleared in the callback or on a failed login check.
  */
 private void ZhuanFaRunnable() {
  if (!mFB2Lock) {
      mFB2Lock = true;
      mCustomProgressDialog.show();
      if (mZhuanFaRunnable == null) {
       mZhuanFaRunnable = new ZhuanFaRunnable(new IRefreshUIContainer(){
          @Override
          public void refreshUI(Message msg) {
            switch (msg.what) {
            // The activity is finished with RESULT_OK first, and then the follow-up request that
            // marks the original item is started.
            case 1:
              finish(RESULT_OK, getIntent());
              TZGGCLRunnable();
              break;
            default:
              // On failure, msg.obj is expected to carry the error text that is shown.
              mApplicationUtil.ToastShow(mContext, msg.obj.toString());
              break;
            }
            mCustomProgressDialog.hide();
            mFB2Lock = false;
          }
           
        });
      }
      if (!ManageData.cheakIsLogin(mContext)) {
        mFB2Lock = false;
        mCustomProgressDialog.hide();
      } else {
       mZhuanFaRunnable.rpubUid = ManageData.mConfigObject.myUid;
       mZhuanFaRunnable.ruid = ManageData.mConfigObject.myUid;
       mZhuanFaRunnable.rLoginKey = ManageData.mConfigObject.myLoginKey;
       // The content is taken from the original item, not from any field on this screen.
       mZhuanFaRunnable.rcontent = mItemObject.getContent();
       mZhuanFaRunnable.rpubGid = strpubgid; 
       mZhuanFaRunnable.rtitle = strtitle;
       mZhuanFaRunnable.rstartDate = strtime;
       mZhuanFaRunnable.rprop1 = "N";
       mZhuanFaRunnable.rselfFlg = strselfFlg;
       mZhuanFaRunnable.rtype = strtzlxid;
       
       String temp;
       int size = ZhuanFatz_MageActivity.FB2TZ_MList.size();
       String[] rud = new String[] {};
       String[] rgd = new String[] {};
       
       ArrayList<String> rudlist = new ArrayList<String>();
       ArrayList<String> rgdlist = new ArrayList<String>();
       // Receivers of type "1" go into the group array as "aid#1" when the whole group is chosen
       // and "aid#0" when it is not. For example, aid "12" with isAll gives "12#1". Any other type
       // goes into the user array as the bare aid.
       for (int i = 0; i < size; i++) {
        OTZGGPB2_GLObject  item = ZhuanFatz_MageActivity.FB2TZ_MList.get(i);
        //用户类型“1.部门 2.人员”
        if (CommonUtil.strEqualstr2(item.getType(),"1")) {
         temp = "#0";
         if (item.isAll()) {
          temp = "#1";
         }
         rgdlist.add(item.getAid()+temp);//部门id-所有人
        }else {
         rudlist.add(item.getAid());
        }
       }
       // toArray with a zero-length array allocates one of the right size. An empty list leaves
       // the empty array, so the runnable never receives null here.
       if (!CommonUtil.listIsNull(rgdlist)) {
        rgd =rgdlist.toArray(rgd);
       }
       if (!CommonUtil.listIsNull(rudlist)) {
        rud =rudlist.toArray(rud);
       }
       rgdlist.clear();rudlist.clear();
       mZhuanFaRunnable.rreadUid = rud;
          mZhuanFaRunnable.rreadGid = rgd;
       
          String[] rfilePath = new String[] {};
          String[] rfileName = new String[] {};
          String[] rimgPath = new String[] {};
          String[] rimgName = new String[] {};
          
       ArrayList<String> rfilePathlist = new ArrayList<String>();
       ArrayList<String> rfileNamelist = new ArrayList<String>();
       ArrayList<String> rimgPathlist = new ArrayList<String>();
       ArrayList<String> rimgNamelist = new ArrayList<String>();
       for (int i = 0; i < mimglist.size(); i++) {
        rimgNamelist.add(mimglist.get(i).getFileName());
        rimgPathlist.add(mimglist.get(i).getFilePath());
       }
       for (int i = 0; i < mfilelist.size(); i++) {
        rfileNamelist.add(mfilelist.get(i).getFileName());
        rfilePathlist.add(mfilelist.get(i).getFilePath());
       }
       if (!CommonUtil.listIsNull(rfilePathlist)) {
        rfilePath = rfilePathlist.toArray(rfilePath);
       }
       if (!CommonUtil.listIsNull(rfileNamelist)) {
        rfileName =rfileNamelist.toArray(rfileName);
       }
       if (!CommonUtil.listIsNull(rimgPathlist)) {
        rimgPath = rimgPathlist.toArray(rimgPath);
       }
       if (!CommonUtil.listIsNull(rimgNamelist)) {
        rimgName =rimgNamelist.toArray(rimgName);
       }
       rfilePathlist.clear();rfileNamelist.clear();rimgPathlist.clear();rimgNamelist.clear();
       mZhuanFaRunnable.rfilePath = rfilePath;
       mZhuanFaRunnable.rfileName = rfileName;
       mZhuanFaRunnable.rimgPath = rimgPath;
       mZhuanFaRunnable.rimgName = rimgName;
       
       // The new remark is stamped with the current system time and the logged-in user name.
       OBeiZhuObject ozo = new OBeiZhuObject();
       ozo.setNote(strnote);
       ozo.setTime(CommonUtil.getSysTimes());
       ozo.setUserName(ManageData.mConfigObject.myUsername);
       // The remark list is copied, so the new remark does not enter obzlist and a retry does not
       // add it twice.
       ArrayList<OBeiZhuObject> sendlist = new ArrayList<OBeiZhuObject>(obzlist);
       sendlist.add(ozo);
       // Sorting uses OBeiZhuObject's own ordering. The sorted list is then encoded as one JSON
       // string, which overwrites strnote.
       Collections.sort(sendlist);
       strnote = JSON.encode(sendlist);
       mZhuanFaRunnable.rnote = strnote;
       // The switch states are sent as "1" for on and "0" for off.
       mZhuanFaRunnable.rpushFlg = ists?"1":"0";
       mZhuanFaRunnable.rassessFlg = ispl?"1":"0";
     

       new Thread(mZhuanFaRunnable).start();
      }
    }
 }

 /**
  * Fetches the departments for the user's unit. On success it stores them, builds the picker names
  * if missing and opens the picker. An empty result only shows a toast.
  */
 private void FaBu2BMListRunnable() { 
  if (!mFaBu2BMLLock) {
      mFaBu2BMLLock = true;
      mCustomProgressDialog.show();
      if (mTZGGFB2BMLRunnable == null) {
       mTZGGFB2BMLRunnable = new FaBu2BMListRunnable(new IRefreshUIContainer(){
          @Override
          public void refreshUI(Message msg) {
            switch (msg.what) {
            case 1:
              // The result replaces mbmdata, but the names in strings are kept if they were
              // already built.
              mbmdata = (ArrayList<OTZGGPB2_GLObject>) msg.obj;
              if (CommonUtil.listIsNull(mbmdata)) {
               mApplicationUtil.ToastShow(mContext, "暂时无可选发布部门！");
              }else {
               if (strings == null || strings.length == 0) {
            int size = mbmdata.size();
            strings = new String[size];
            for (int i = 0; i < size; i++) {
             strings[i] = mbmdata.get(i).getAname();
          }
           }
           showDialog(DIALOG_FBBM);
          }
              break;
            default:
              mApplicationUtil.ToastShow(mContext, msg.obj.toString());
              break;
            }
            mCustomProgressDialog.hide();
            mFaBu2BMLLock = false;
          }
           
        });
        
      }
      if (!ManageData.cheakIsLogin(mContext)) {
        mFaBu2BMLLock = false;
        mCustomProgressDialog.hide();
      } else {
        mTZGGFB2BMLRunnable.ruid = ManageData.mConfigObject.myUid;
        mTZGGFB2BMLRunnable.rloginKey = ManageData.mConfigObject.myLoginKey;
        // The request is scoped by the configured unit id along with the user id and login key.
        mTZGGFB2BMLRunnable.runitId = ManageData.mConfigObject.sUnitId;
       new Thread(mTZGGFB2BMLRunnable).start();
      }
    }
 }
  /**
   * Builds each dialog the first time showDialog asks for its id. A fresh Calendar supplies the
   * current date and time as defaults.
   */
  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;
    mCalendar = Calendar.getInstance();
    switch (id) {
      case DATE_DIALOG_END:
        dialog = new DatePickerDialog(
        this,
        new DatePickerDialog.OnDateSetListener() {
          public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
        TimerSet=false;
        // The month from the picker is zero-based, hence +1. No zero padding is added, so month
        // index 2 and day 7 give "<year>-3-7". The time picker opens straight after.
        String str = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
        mkssjtv.setText(str);
        showDialog(DATE_TIME_DIALOG);
        }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),mCalendar.get(Calendar.DAY_OF_MONTH));
        break;
      case DATE_TIME_DIALOG:
        // The time dialog is built only while TimerSet is false.
        if(!TimerSet){
        dialog = new TimePickerDialog(
        this,
        new TimePickerDialog.OnTimeSetListener() {
          public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if(!TimerSet){
          // Hour and minute are not padded. For example, 9 and 5 append " 9:5:00" to the date
          // text.
          String hour = hourOfDay+":"+minute+":00";
          String str = mkssjtv.getText().toString();
          mkssjtv.setText(str+" "+hour);
          TimerSet=true;
        }
        }
        }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE),false);
        }
        break;
      case DIALOG_FBBM:
       // Without names, no dialog is built and null is returned.
       if (strings != null && strings.length >=1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择发布部门");
        builder.setSingleChoiceItems(strings,0 , new android.content.DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
          // A tap only records the row. Nothing is applied until the confirm button is pressed.
          mPendingWhich = which;
         }
        });
        builder.setPositiveButton(" 确 定 ", new android.content.DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
          // Confirming fills the department id, name and flag used by getData and the send.
          swhich = mPendingWhich;
          strpubgname = strings[swhich];
          strpubgid = mbmdata.get(swhich).getAid();
          strselfFlg = mbmdata.get(swhich).getSelfFlg();
          mfbbmtv.setText(strpubgname);
          // The shared receiver list and its label are cleared, so receivers picked under the
          // previous department do not carry over.
          CommonUtil.listClear(ZhuanFatz_MageActivity.FB2TZ_MList);
          mjsdxtv.setText("");
         }
        });
        dialog = builder.create();
       }else {
        mApplicationUtil.ToastShow(mContext, "没有获取到可用发布部门！");
       }
       break;
      
       case openfileDialogId:
         // The file chooser filters by the listed extensions and uses the static images map for
         // icons.
         dialog = OpenFileDialog.createDialog(id, this, getString(R.string.Default_088),
          new CallbackBundle() {
            @Override
            public void callback(Bundle bundle) {
             String filepath = bundle.getString("path");
             String filename = bundle.getString("name");
             mApplicationUtil.ToastKaihatsu(mContext, filepath);
             // A path already in the list is ignored, so the same file is never attached twice.
             for (FileObject tempobj : mfilelist) {
              if (CommonUtil.strEqualstr2(tempobj.getFilePath(), filepath)) {
               return;
              }
             }
             FileObject tempobj = new FileObject();
             tempobj.setFilePath(filepath);
             tempobj.setFileName(filename);
             mfilelist.add(tempobj);
             showFile();
            }
          },
          ".jpg;.png;.gif;.doc;.docx;.ppt;.pptx;.xlsx;.xls;", 
          images);
      break;
     default:
       break;
    }
    return dialog;
  }  

   /**
    * The start-time row is shown only for types "3" and "4", which matches the types for which
    * getData requires a time.
    */
   @Override
   protected void onResume() {
     CittonActivity.ShowExitDialog = false;
     if (CommonUtil.strEqualstr2(strtzlxid, "3") || CommonUtil.strEqualstr2(strtzlxid, "4")) {
      findViewById(R.id.a_fabu2_kssjll).setVisibility(View.VISIBLE);
   }else {
    findViewById(R.id.a_fabu2_kssjll).setVisibility(View.GONE);
   }
     super.onResume();
   }

   @Override
   protected void onPause() {
     super.onPause();
   }

   @Override
   public void onStop() {
     super.onStop();
   }

   @Override
   protected void onRestart() {
     super.onRestart();
   }

   @Override
   public void finish() {
     super.finish();
   }

   /**
    * Releases both dialogs, clears the shared posted-image store, destroys this screen's images
    * and clears the selected remarks before the base class runs.
    */
   @Override
   protected void onDestroy() {
    mCustomProgressDialog.hide();
    mCustomProgressDialog.dismiss();
    mCustomImageDialog.hide();
    mCustomImageDialog.dismiss();
    ImgGetUtil.delPostImageObject();
    destroyimg();
    CommonUtil.listClear(obzlist);
     super.onDestroy();
   }
   /**
    * Request 2 (gallery) and request 3 (camera) both lead to a crop under request 4. The crop
    * result is added as a new image. Request 10060 refreshes the receiver label after the receiver
    * screen closes.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode,
       Intent data) {//图片裁切参数
    switch (requestCode) {
     // 如果是直接从相册获取
    case 2:
     // The picked image's URI is sent to the crop step, whose result returns under request code 4.
     if (resultCode == RESULT_OK) {
       CommonUtil.startPhotoZoom(this, 4, data.getData(), 0, 0);
     }
     break;
     // 如果是调用相机拍照时
    case 3:
     // 设置文件保存路径这里放在跟目录下
     if (resultCode == RESULT_OK) {
      // The camera's output is expected at the image directory plus mTempName. That file is handed
      // to the crop step.
      File temp = new File(CTConstants.SDCARD_IMG_PATH
        + mTempName);
      CommonUtil.startPhotoZoom(this, 4,
        Uri.fromFile(temp), 0, 0);
     }
     break;
     // 取得裁剪后的图片
    case 4:
     // A cancelled crop returns at once, without reaching the base class.
     if (resultCode == RESULT_OK) {
      if (CommonUtil.mTempImageUri != null) {
       // The cropped image is read from the crop temp location. It is also registered in
       // ImgGetUtil's posted-image store, which onDestroy clears.
       ImageObject  imgobj = CommonUtil.getImageObject(CTConstants.SDCARD_IMG_CUT_TEMP, timg);
       ImgGetUtil.addPostImageObject(imgobj);
       mimglist.add(imgobj);
       showImg();
       mCustomImageDialog.hide();
      }
     } else {
      return;
     }
     break;

    // Both an OK and a cancelled result rebuild the label. The receiver screen edits the shared
    // static list directly, so its content counts either way.
    case 10060://返回选择对象
     switch (resultCode) {
     case RESULT_OK:
     case RESULT_CANCELED:
      int nub = ZhuanFatz_MageActivity.FB2TZ_MList.size();
      mjsdxtv.setText("");
      if (nub>0) {
       String str = "";
        String tempstr = "";
        // The names are joined with "、" and no leading separator. For example, receivers A and B
        // give "A、B".
        for (OTZGGPB2_GLObject item : ZhuanFatz_MageActivity.FB2TZ_MList) {
         str = str+tempstr+item.getAname();
         tempstr = "、";
       }
        mjsdxtv.setText(str);
      }
      super.onActivityResult(requestCode, resultCode, data);
      return;
     default:
      super.onActivityResult(requestCode, resultCode, data);
      return;
     }
     
    default:
     break;
    }

    // Requests 2, 3 and other codes, plus successful crops, reach the base class here. The 10060
    // branch has already returned.
    super.onActivityResult(requestCode, resultCode, data);
   }
   

}
