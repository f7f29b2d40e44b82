/*
 * Binds a list of XLMessage chat messages to six row layouts: text, file and voice, each split by
 * whether the sender equals ManageData.mConfigObject.rid. getItemViewType picks the type, and
 * getView inflates a row or reuses it through a ViewHolder. getView then fills the content and
 * attaches click handlers that open images, offer downloads or play voice. The two avatars are
 * downloaded by MyRunable threads, cached in bm_me and bm_to, and handed to the UI through
 * handler. Voice rows share one MediaPlayer and voicingID, which getView reads to animate the
 * playing row; finish() releases the player when the owner is done.
 */
package com.yn.jxsh.citton.jy.v1_1.ui.zzjg.ad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yn.jxsh.citton.jy.R;
import com.yn.jxsh.citton.jy.v1_1.data.ManageData;
import com.yn.jxsh.citton.jy.v1_1.myview.MySingleChoiceDialog;
import com.yn.jxsh.citton.jy.v1_1.tools.AsynImageLoader;
import com.yn.jxsh.citton.jy.v1_1.tools.ATimeUtil;
import com.yn.jxsh.citton.jy.v1_1.tools.CommonUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.BaseActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.a.MyFile2Activity;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.a.MyFileDownlAcitivity;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.d.OFileObject;
import com.yn.jxsh.citton.jy.v1_1.ui.mfile.util.CittonFileUtil;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.a.ImageDisPlayActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.a.ShowImageActivity;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.d.ImageInfo;
import com.yn.jxsh.citton.jy.v1_1.ui.showimage.d.ShowImageObject;
import com.yn.jxsh.citton.jy.v1_1.ui.zzjg.d.XLMessage;
import com.yn.jxsh.citton.jy.wxapi.ExpressionUtil;
import com.yn.jxsh.citton.jy.wxapi.RLConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 消息适配器
 * 
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Public list the caller fills and then refreshes with notifyDataSetChanged. getView compares
     * each message's time with the previous entry, so the time labels assume ascending time order;
     * a negative gap also hides the label.
     */
    public ArrayList<XLMessage> msgs = new ArrayList<XLMessage>();
    private LayoutInflater mInflater = null;
    private String name = null;
    /**
     * Avatar path of the other party; MyRunable uses it for type 2 downloads.
     */
    private String avar = null;
    private Context mContext = null;
    /**
     * Decoded avatars cached for the whole adapter. While one is null, getView starts a MyRunable
     * for each bound row of that side; once set, rows reuse the bitmap directly.
     */
    private Bitmap bm_me = null;
    private Bitmap bm_to = null;
    public int tag = 0;
    /**
     * One Animation instance, loaded once in the constructor, shared by every progress indicator
     * that is shown.
     */
    private Animation anim = null;
    /**
     * Public list of message ids still being sent. isCotain looks ids up here, and rows whose id
     * is listed show the progress indicator. The caller adds and removes ids and then refreshes.
     */
    public ArrayList<String> temp_isSending = null;
    public ArrayList<String> temp_isVoicing = null;
    /**
     * Runs on the looper of the thread that built the adapter. It moves the bitmap decoded by
     * MyRunable onto the ImageView carried in obj: arg1 1 applies bm_me and arg1 2 applies bm_to.
     * The field is read when the message is delivered, not when it is posted.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
            case 1:
                ((ImageView)msg.obj).setImageBitmap(bm_me);
                break;
            case 2:
                ((ImageView)msg.obj).setImageBitmap(bm_to);
                break;
            default:
                break;

            }
        }
    };

    public MessageAdapter(String name, String avar, Context mContext) {
        this.mInflater = LayoutInflater.from(mContext);
        this.name = name;
        this.avar = avar;
        this.mContext = mContext;
        this.anim = AnimationUtils.loadAnimation(mContext, R.anim.loading_dialog_progressbar);
        temp_isSending = new ArrayList<String>();
        temp_isVoicing = new ArrayList<String>();
    }

    /**
     * Linear scan of temp_isSending. A null msgid returns false without scanning; otherwise the
     * result is true on the first equal id, e.g. "m7" in ["m3","m7"] stops at index 1.
     */
    private boolean isCotain(String msgid) {
        boolean flag = false;
        if (msgid != null) {
            for (int i = 0; i < this.temp_isSending.size(); i++) {
                if (msgid.equals(this.temp_isSending.get(i))) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    @Override
    public int getCount() {
        return msgs.size();
    }

    @Override
    public Object getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Each call picks the row type, gets a holder (new or recycled), fills the type-specific
     * content and listeners, then sets the avatar and the time label shared by all types.
     * Listeners are reset on every bind because recycled rows keep those from their previous
     * message.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final XLMessage xm = msgs.get(position);
        ViewHolder holder = null;
        int type = getItemViewType(position);
        // A recycled convertView is handed back only for the same view type, so the holder stored
        // on it always matches this layout.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
            case 1:
                convertView = mInflater.inflate(R.layout.item_text_me, null);
                holder.img = (ImageView)convertView.findViewById(R.id.me_img);
                holder.txt = (TextView)convertView.findViewById(R.id.me_text);
                holder.time = (TextView)convertView.findViewById(R.id.time);
                // Only the own-side layouts (types 1, 3 and 5) have a progress view; in other rows
                // holder.dialog stays null, and only the own-side branches below touch it.
                holder.dialog = (ImageView)convertView.findViewById(R.id.im_progress);
                break;
            case 2:
                convertView = mInflater.inflate(R.layout.item_text_to, null);
                holder.img = (ImageView)convertView.findViewById(R.id.to_img);
                holder.time = (TextView)convertView.findViewById(R.id.time);
                holder.txt = (TextView)convertView.findViewById(R.id.to_text);
                break;
            case 3:
                convertView = mInflater.inflate(R.layout.item_file_me, null);
                holder.img = (ImageView)convertView.findViewById(R.id.me_img);
                holder.fileimg = (ImageView)convertView.findViewById(R.id.file_img);
                holder.time = (TextView)convertView.findViewById(R.id.time);
                holder.txt = (TextView)convertView.findViewById(R.id.file_name);
                holder.dialog = (ImageView)convertView.findViewById(R.id.im_progress);
                break;
            case 4:
                convertView = mInflater.inflate(R.layout.item_file_to, null);
                holder.img = (ImageView)convertView.findViewById(R.id.to_img);
                holder.fileimg = (ImageView)convertView.findViewById(R.id.file_img);
                holder.time = (TextView)convertView.findViewById(R.id.time);
                holder.txt = (TextView)convertView.findViewById(R.id.file_name);
                break;
            case 5:
                convertView = mInflater.inflate(R.layout.item_voice_me, null);
                holder.img = (ImageView)convertView.findViewById(R.id.me_img);
                holder.yyimg = (ImageView)convertView.findViewById(R.id.im_voice_yyimg);
                holder.time = (TextView)convertView.findViewById(R.id.time);
                holder.vTime = (TextView)convertView.findViewById(R.id.me_vtime);
                holder.dialog = (ImageView)convertView.findViewById(R.id.im_progress);
                break;
            case 6:
                convertView = mInflater.inflate(R.layout.item_voice_to, null);
                holder.img = (ImageView)convertView.findViewById(R.id.to_img);
                holder.time = (TextView)convertView.findViewById(R.id.time);
                holder.yyimg = (ImageView)convertView.findViewById(R.id.im_voice_yyimg);
                holder.vTime = (TextView)convertView.findViewById(R.id.to_vtime);
                break;
            // getItemViewType only returns values 1 to 6, so no other case reaches here.
            default:
                break;
            }
            // Stored under a resource-id key so that the plain setTag(msgId) at the end of getView
            // does not overwrite the holder.
            convertView.setTag(R.id.Adapter_Tag_ViewHolder, holder);
        } else {
            holder = (ViewHolder)convertView.getTag(R.id.Adapter_Tag_ViewHolder);
        }

        switch (type) {
        case 1:
            String s = xm.getMessage();
            holder.txt.setText(ExpressionUtil.getMsgString(s, mContext,
                    holder.txt));
            // A message id still listed in temp_isSending shows the spinning indicator; otherwise
            // the animation is cleared and the view hidden so a recycled row does not keep it.
            if (isCotain(xm.getMsgId())) {
                holder.dialog.setVisibility(View.VISIBLE);
                holder.dialog.setAnimation(anim);
            } else {
                holder.dialog.clearAnimation();
                holder.dialog.setVisibility(View.GONE);
            }
            break;
        case 2:
            holder.txt.setText(ExpressionUtil.getMsgString(xm.getMessage(),
                    mContext, holder.txt));
            break;
        case 3:
            holder.txt.setText(xm.getFileName());
            setBackgroundResource(holder.fileimg, xm.getFileExt(),
                    xm.getLocalUrl(), true);
            // Resets the indicator to the progress drawable first, because a recycled row may
            // still carry the a_fb_dee background set below.
            holder.dialog.setBackgroundResource(R.drawable.im_progres);
            if (isCotain(xm.getMsgId())) {
                // The time since the message's timestamp, in System.currentTimeMillis units, is
                // compared with RLConfig.SENDINGTIME. For example, if SENDINGTIME is S and the
                // message is older than S, the animation stops and a_fb_dee is shown; otherwise
                // the indicator keeps spinning.
                if (System.currentTimeMillis() - xm.getMsgTime() > RLConfig.SENDINGTIME) {
                    holder.dialog.clearAnimation();
                    holder.dialog.setBackgroundResource(R.drawable.a_fb_dee);
                    holder.dialog.setVisibility(View.VISIBLE);
                } else {
                    holder.dialog.setVisibility(View.VISIBLE);
                    holder.dialog.setAnimation(anim);
                }
            } else {
                holder.dialog.clearAnimation();
                holder.dialog.setVisibility(View.GONE);
            }

            // For the seven image extensions, a tap opens the local file in the image viewer.
            // Other files get a null listener so that a recycled row drops the handler of its
            // previous message.
            if (isFileExt(xm.getFileExt(), "jpg")
                    || isFileExt(xm.getFileExt(), "png")
                    || isFileExt(xm.getFileExt(), "jpeg")
                    || isFileExt(xm.getFileExt(), "tiff")
                    || isFileExt(xm.getFileExt(), "raw")
                    || isFileExt(xm.getFileExt(), "bmp")
                    || isFileExt(xm.getFileExt(), "gif")) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // 跳转到大图
                        openImage(xm.getLocalUrl(), true);
                    }
                });
            } else {
                convertView.setOnClickListener(null);
            }
            break;
        case 4:
            // 加载图片
            holder.txt.setText(xm.getFileName());
            // Incoming files use the remote URL, so image thumbnails come from the network loader
            // rather than local disk.
            setBackgroundResource(holder.fileimg, xm.getFileExt(),
                    xm.getRemoteUrl(), false);
            if (isFileExt(xm.getFileExt(), "jpg")
                    || isFileExt(xm.getFileExt(), "png")
                    || isFileExt(xm.getFileExt(), "jpeg")
                    || isFileExt(xm.getFileExt(), "tiff")
                    || isFileExt(xm.getFileExt(), "raw")
                    || isFileExt(xm.getFileExt(), "bmp")
                    || isFileExt(xm.getFileExt(), "gif")) {
                // Incoming images get two actions: a long press offers the download dialog and a
                // tap opens the remote image. For other incoming files, a tap goes straight to the
                // download dialog.
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // 显示长按对话框
                        showLoadDialog(xm);
                        return true;
                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        // 跳转到大图
                        openImage(xm.getRemoteUrl(), false);
                    }

                });

            } else {
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        showLoadDialog(xm);
                    }
                });
            }
            break;

        case 5:
            if (isCotain(xm.getMsgId())) {
                holder.dialog.setVisibility(View.VISIBLE);
                holder.dialog.setAnimation(anim);
            } else {
                holder.dialog.clearAnimation();
                holder.dialog.setVisibility(View.GONE);
            }
            // The row whose id equals voicingID shows the running left-hand voice animation; every
            // other own-side voice row shows the static im_voice_l_4 frame. xm.getMsgId() must be
            // non-null here.
            if (xm.getMsgId().equals(voicingID)) {
                startAnimation(1, holder.yyimg);
            } else {
                holder.yyimg.setBackgroundResource(R.drawable.im_voice_l_4);
            }

            // Same view as holder.yyimg, captured final so the click listener can pass it to
            // startPlaying.
            final ImageView img = (ImageView)convertView
                    .findViewById(R.id.im_voice_yyimg);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // A tap toggles playback. If audio is playing, it is stopped first; a tap on
                    // the row that was playing ends there with voicingID cleared. Otherwise the
                    // tapped message starts, replacing the previous one.
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        stopPlaying();
                        if (voicingID.equals(xm.getMsgId())) {
                            voicingID = null;
                            notifyDataSetChanged();
                            return;
                        }
                        // startPlaying itself sets voicingID and refreshes on success. The lines
                        // after this call set the tapped id again and refresh.
                        startPlaying(xm.getLocalUrl(), position, img,
                                xm.getMsgId());
                    } else {
                        startPlaying(xm.getLocalUrl(), position, img,
                                xm.getMsgId());
                    }
                    voicingID = xm.getMsgId();
                    notifyDataSetChanged();

                }
            });
            holder.vTime.setText(RLConfig.getVoiceTime(xm.getVoiceTime()));
            holder.yyimg.setTag(1);
            break;
        case 6:
            // Incoming voice rows mirror the own-side logic, but they play from the remote URL and
            // use the right-hand animation and im_voice_r_4 frame.
            holder.vTime.setText(RLConfig.getVoiceTime(xm.getVoiceTime()));
            if (xm.getMsgId().equals(voicingID)) {
                startAnimation(2, holder.yyimg);
            } else {
                holder.yyimg.setBackgroundResource(R.drawable.im_voice_r_4);
            }
            final ImageView img1 = (ImageView)convertView
                    .findViewById(R.id.im_voice_yyimg);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        stopPlaying();
                        if (voicingID.equals(xm.getMsgId())) {
                            voicingID = null;
                            notifyDataSetChanged();
                            return;
                        }
                        startPlaying(xm.getRemoteUrl(), position, img1,
                                xm.getMsgId());
                    } else {
                        startPlaying(xm.getRemoteUrl(), position, img1,
                                xm.getMsgId());
                    }
                    voicingID = xm.getMsgId();
                    notifyDataSetChanged();

                }
            });
            holder.yyimg.setTag(2);
            break;

        default:
            break;
        }

        // Own-side types take bm_me and incoming types take bm_to. When the cached bitmap is still
        // null, a background download fills it and posts it to this ImageView through handler.
        if (type == 1 || type == 3 || type == 5) {
            if (bm_me != null) {
                holder.img.setImageBitmap(bm_me);
            } else {
                Thread t = new Thread(new MyRunable(holder.img, 1));
                t.start();
            }

        } else if (type == 2 || type == 4 || type == 6) {
            if (bm_to != null) {
                holder.img.setImageBitmap(bm_to);
            } else {
                Thread t = new Thread(new MyRunable(holder.img, 2));
                t.start();
            }

        }
        // 设置时间
        holder.time.setText(ATimeUtil.longTostr(xm.getMsgTime()));
        // 与上一条消息的间隔不小于spaceTime时才显示时间
        long m = RLConfig.spaceTime;
        if (position - 1 >= 0) {
            m = xm.getMsgTime() - msgs.get(position - 1).getMsgTime();
        }
        if (m < RLConfig.spaceTime) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
        }
        // The message id is set as the plain tag and the position under Adapter_Tag_Position, so
        // code holding a row view can map it back to its message.
        convertView.setTag(xm.getMsgId());
        convertView.setTag(R.id.Adapter_Tag_Position, position);
        return convertView;
    }

    /**
     * 长按 对话框
     * @param xm
     */
    private void showLoadDialog(final XLMessage xm) {
        // Folder names from CittonFileUtil, with "我的文件" appended as the last choice. The confirmed
        // index arg0 selects the name passed as "foldername"; arg1 is not read.
        final ArrayList<String> strs = CittonFileUtil.getMyFileNameList();
        strs.add("我的文件");
        MySingleChoiceDialog dialog = new MySingleChoiceDialog(mContext, strs,
                new MySingleChoiceDialog.OnDialogSingleChoice() {
                    @Override
                    public void onConfirm(int arg0, int arg1) {
                        // Hands the download to MyFileDownlAcitivity with the remote URL, the file
                        // name and the chosen folder as extras.
                        Intent intent = new Intent(mContext,
                                MyFileDownlAcitivity.class);
                        intent.putExtra("fileUrl", xm.getRemoteUrl());
                        intent.putExtra("fileName", xm.getFileName());
                        Log.i("ly", "提交 下载 -----------------------"
                                + " fileName = " + xm.getFileName());
                        intent.putExtra("foldername", strs.get(arg0));
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void onCancel(int arg0) {

                    }

                }, 0, "请选择存入的文件夹");
        dialog.show();

    }

    /**
     * Picks a file-type icon by extension. It first clears the background and shows icon_unknown
     * so a recycled view never shows the previous file's icon or thumbnail while the new one
     * loads. Extensions match only in all-lowercase or all-uppercase form, except "apk", which
     * matches lowercase only.
     */
    private void setBackgroundResource(ImageView fileimg, String fileExt,
            String path, boolean isLacal) {
        Log.v("ly", "fileExt =" + fileExt);
        if (fileimg != null) {
            fileimg.setBackgroundDrawable(null);
            fileimg.setImageResource(R.drawable.icon_unknown);
            if (CommonUtil.strIsNull(fileExt)) {
                fileimg.setImageResource(R.drawable.icon_unknown);
            } else if (fileExt.equals("apk")) {
                
                fileimg.setImageResource(R.drawable.icon_apk);

            } else if (isFileExt(fileExt,"txt")) {

                fileimg.setImageResource(R.drawable.icon_text);

            } else if (isFileExt(fileExt, "jpg")
                    || isFileExt(fileExt, "png")
                    || isFileExt(fileExt, "jpeg")
                    || isFileExt(fileExt, "tiff")
                    || isFileExt(fileExt, "raw")
                    || isFileExt(fileExt, "bmp")
                    || isFileExt(fileExt, "gif")) {

                // Images show icon_unknown until the real picture arrives. Local paths go through
                // loaldLocalImg, which needs mContext to be a BaseActivity or the cast fails.
                // Remote URLs go through the shared async loader, which uses defaut_pep as its
                // placeholder.
                fileimg.setImageResource(R.drawable.icon_unknown);
                if (isLacal) {
                    ((BaseActivity)mContext).loaldLocalImg(fileimg, path);
                } else {

                    ManageData.mAsynImageLoader.showNetImage(fileimg, path,
                            R.drawable.defaut_pep);
                }

            } else if (isFileExt(fileExt,"doc")) {
                fileimg.setImageResource(R.drawable.ad_mf_doc);

            } else if (isFileExt(fileExt,"xls") || isFileExt(fileExt,"xlsx")) {
                fileimg.setImageResource(R.drawable.ad_mf_excle);

            } else if (isFileExt(fileExt,"ppt") || isFileExt(fileExt,"pptx") || isFileExt(fileExt,"pps") || isFileExt(fileExt,"ppsx")) {

                fileimg.setImageResource(R.drawable.ad_mf_ppt);

            } else if (isFileExt(fileExt,"zip")) {
                
                fileimg.setImageResource(R.drawable.icon_zip);

            } else if (isFileExt(fileExt,"xml")) {
                
                fileimg.setImageResource(R.drawable.icon_xml);

            } else if (isFileExt(fileExt,"mp4")) {
                
                fileimg.setImageResource(R.drawable.icon_video_mp4);

            } else if (isFileExt(fileExt,"mp3")) {
                fileimg.setImageResource(R.drawable.icon_music_mp3);

            } else if (isFileExt(fileExt,"wma")) {
                fileimg.setImageResource(R.drawable.icon_music_wma);

            } else if (isFileExt(fileExt,"pdf")) {
                fileimg.setImageResource(R.drawable.icon_pdf);

            } else if (isFileExt(fileExt,"html")) {
                fileimg.setImageResource(R.drawable.icon_html);

            } else if (isFileExt(fileExt,"rar")) {
                fileimg.setImageResource(R.drawable.icon_rar);

            } else {

                fileimg.setImageResource(R.drawable.icon_unknown);

            }
        }
    }
    
    /**
     * True when fileExt equals ext or ext in full uppercase, so "jpg" and "JPG" match "jpg" but
     * "Jpg" does not. fileExt must be non-null.
     */
    private boolean isFileExt(String fileExt, String ext){
       return fileExt.equals(ext) || fileExt.equals(ext.toUpperCase());
    }

    /**
     * The sender decides the side: messages from the configured rid get the own-side types 1, 3
     * and 5, and the rest get 2, 4 and 6. A message type matching none of file, txt or voice
     * leaves the default 1 on either side.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        XLMessage xm = msgs.get(position);
        if (xm.getFrom().equals(ManageData.mConfigObject.rid)) {
            if (xm.getMsgtype().equals(RLConfig.file)) {
                type = 3;
            } else if (xm.getMsgtype().equals(RLConfig.txt)) {
                type = 1;
            } else if (xm.getMsgtype().equals(RLConfig.voice)) {
                type = 5;
            }
        } else {
            if (xm.getMsgtype().equals(RLConfig.file)) {
                type = 4;
            } else if (xm.getMsgtype().equals(RLConfig.txt)) {
                type = 2;
            } else if (xm.getMsgtype().equals(RLConfig.voice)) {
                type = 6;
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter's default count is 1, so this returns 7. ListView needs each type to be
        // below the count, and the largest type, 6, is.
        return super.getViewTypeCount() + 6;
    }

    /**
     * Downloads one avatar off the UI thread. type 1 reads the own avatar from the config and type
     * 2 reads avar. The decoded bitmap is stored in bm_me or bm_to and then posted to handler to
     * apply to v.
     */
    class MyRunable implements Runnable {
        ImageView v = null;
        int type = 0;
        String url = null;

        public MyRunable(ImageView v, int type) {
            this.v = v;
            this.type = type;
        }

        @Override
        public void run() {
            // 头像
            if (type == 1) {// 我的
                url = ManageData.mConfigObject.myAvatar;// 这里是图片的url
            } else if (type == 2) {
                url = avar;// 这里是图片的url

            }

            // 如果头像是空直接返回
            if (url == null || "".equals(url)) {
                // An empty or missing avatar path makes no request, so the cached bitmap stays
                // null and later binds try again.
                return;
            }
            // The last dot in the path gets "_TINY" in front of it to request the small avatar. For
            // example "u/12.png" becomes "u/12_TINY.png", and "a.b.png" becomes "a.b_TINY.png".
            url = AsynImageLoader.addSizeSuffix(url, "_TINY");
            // The size-suffixed path is appended to a fixed server base path.
            HttpGet httpRequest = new HttpGet("http://avatar-server.example/edu/" + url);
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpResponse httpResponse = httpclient.execute(httpRequest);
                // Only HTTP 200 is decoded; any other status leaves the cached bitmap null.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    InputStream is = httpEntity.getContent();
                    // The field is written on this worker thread before the message is posted, so
                    // handler reads the new bitmap when it runs.
                    if (type == 1) {
                        bm_me = BitmapFactory.decodeStream(is);
                        Message mm = new Message();
                        mm.obj = v;
                        mm.arg1 = 1;
                        handler.sendMessage(mm);
                    } else {
                        bm_to = BitmapFactory.decodeStream(is);
                        Message mm = new Message();
                        mm.obj = v;
                        mm.arg1 = 2;
                        handler.sendMessage(mm);
                    }

                    is.close();
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on both caught exceptions, releasing the client's
                // connections.
                httpclient.getConnectionManager().shutdown();
            }

        }

    }

    /**
     * Per-row cache of child views. Fields absent from the inflated layout stay null, e.g. fileimg
     * in text rows and dialog in incoming rows.
     */
    class ViewHolder {
        ImageView img;
        TextView txt;
        ImageView fileimg;
        TextView time;
        ImageView dialog;
        TextView vTime;
        ImageView yyimg;
    }

    /**
     * A single player shared by all voice rows. It is created lazily by startPlaying; stopPlaying
     * resets it for reuse, while ilegleStopPlaying and finish release it and set it to null.
     */
    private MediaPlayer mPlayer = null;// 播放器

    /**
     * Id of the message currently playing, or null. getView compares it with each voice row to
     * choose between the animation and the static frame.
     */
    private String voicingID = null;

    /**
     * A playing player is stopped and reset back to the idle state, because setDataSource only
     * works in that state. prepare() is synchronous and blocks the calling thread, which for the
     * click listeners is the UI thread.
     */
    private void startPlaying(String path, final int position,
            final ImageView img, String id) {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        try {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                mPlayer.reset();
            }
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
            voicingID = id;
            notifyDataSetChanged();
            // When playback ends, the player is reset for reuse and voicingID is cleared; the
            // refresh returns the row to its static frame.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    stopPlaying();
                    voicingID = null;
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            // Any failure (bad path, wrong player state, I/O) releases the player entirely, so the
            // next startPlaying builds a new one, and shows a short "播放失败" toast.
            ilegleStopPlaying();

            notifyDataSetChanged();
            Toast.makeText(mContext, "播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * type 1 uses the left-hand animation and any other value the right-hand one. The background
     * drawable must be an AnimationDrawable for the cast and start() to work.
     */
    private void startAnimation(int type, ImageView img) {

        if (img != null) {
            if (type == 1) {
                img.setBackgroundResource(R.anim.im_voice_ani_l);
            } else {
                img.setBackgroundResource(R.anim.im_voice_ani_r);
            }
            AnimationDrawable ad = (AnimationDrawable)img.getBackground();
            ad.start();
        }

    }

    /**
     * Releases the player and clears voicingID, leaving mPlayer null so the next start creates a
     * fresh instance. It does nothing when no player exists.
     */
    private void ilegleStopPlaying() {

        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            voicingID = null;
        }
    }

    /**
     * stop followed by reset returns the player to its idle state, keeping the same instance ready
     * for another setDataSource.
     */
    private void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.reset();
        }
    }

    /**
     * Called by the owner when the screen closes. If stop throws, the player is released through
     * ilegleStopPlaying and the method returns; otherwise it is reset, released and set to null.
     */
    public void finish() {
        if (mPlayer != null) {
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
            } catch (Exception e) {
                ilegleStopPlaying();
                return;
            }
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void openFile(OFileObject oFileObject) {
        if ("jpg".equalsIgnoreCase(oFileObject.getOType())
                || "gif".equalsIgnoreCase(oFileObject.getOType())
                || "png".equalsIgnoreCase(oFileObject.getOType())) {
            Intent intent = new Intent(mContext, ShowImageActivity.class);
            ShowImageObject sio = new ShowImageObject();
            ArrayList<ShowImageObject> data = new ArrayList<ShowImageObject>();
            sio.oImg = oFileObject.getOPath();
            sio.oTitle = " ";
            sio.oDescript = " ";
            sio.oIsSelfHlep = true;
            sio.oIsLocal = true;
            data.add(sio);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            bundle.putSerializable("curror", 0);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } else if ("directory".equalsIgnoreCase(oFileObject.getOType())) {
            Intent intent = new Intent(mContext, MyFile2Activity.class);
            intent.putExtra("strdireName", oFileObject.getOName());
            mContext.startActivity(intent);
        } else {
            File file = new File(oFileObject.getOPath());
            CittonFileUtil cittonFileUtil = new CittonFileUtil();
            cittonFileUtil.openFile(mContext, file);
        }
    }

    /**
     * 打开图片
     * 
     * @param url
     * @param isLocal
     */
    private void openImage(String url, boolean isLocal) {
        // A null url opens nothing. Otherwise the viewer receives a one-element list at index 0;
        // the url serves as both path and name, and isLocal tells it whether the path is a file or
        // a remote address.
        if (url != null) {
            Intent iIntent = new Intent(mContext, ImageDisPlayActivity.class);
            ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
            ImageInfo info = new ImageInfo();
            info.setPath(url);
            info.setName(url);
            
            info.setLacal(isLocal);
            
            infos.add(info);
            iIntent.putExtra("infos", infos);
            iIntent.putExtra("current", 0);
            mContext.startActivity(iIntent);
        }
    }
}
