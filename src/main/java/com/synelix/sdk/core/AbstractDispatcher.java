/*
 * Builds and sends signed HTTP requests for voice chat rooms, push-to-talk groups and video
 * conferences, and runs work on a private background thread. The constructor picks the URL scheme
 * from the network type and starts a HandlerThread whose ServiceHandler takes messages and posted
 * runnables. Each do* method follows the same path. It reads the sub-account from
 * getUserAgentConfig(), builds a URL with getStringBuffer(), and signs the request with an MD5 sig
 * and a Base64 Authorization value. It then posts the parameters, parses the reply with ApiParser,
 * and clears the parameters in a finally block. Exceptions go to handleSDKRequestException, which
 * maps them to an int status code.
 */
package com.synelix.sdk.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.synelix.sdk.core.interphone.ECInterphoneControlMic;
import com.synelix.sdk.core.interphone.ECInterphoneMeetingMember;
import com.synelix.sdk.core.interphone.ECInterphoneMeetingMsg;
import com.synelix.sdk.core.interphone.ECInterphoneMemberList;
import com.synelix.sdk.core.setup.UserAgentConfig;
import com.synelix.sdk.core.videomeeting.ConferenceOptions;
import com.synelix.sdk.core.videomeeting.ECVideoMeeting;
import com.synelix.sdk.core.videomeeting.ECVideoMeetingList;
import com.synelix.sdk.core.videomeeting.ECVideoMeetingMember;
import com.synelix.sdk.core.videomeeting.ECVideoMeetingMemberList;
import com.synelix.sdk.core.videomeeting.ECVideoMeetingMsg;
import com.synelix.sdk.core.videomeeting.ECVideoPartnerPortrait;
import com.synelix.sdk.core.videomeeting.ECVideoPartnerPortraitList;
import com.synelix.sdk.core.voicemeeting.ECVoiceMeeting;
import com.synelix.sdk.core.voicemeeting.ECVoiceMeetingList;
import com.synelix.sdk.core.voicemeeting.ECVoiceMeetingMember;
import com.synelix.sdk.core.voicemeeting.ECVoiceMeetingMemberList;
import com.synelix.sdk.core.voicemeeting.ECVoiceMeetingMsg;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.exception.CCPHttpException;
import com.synelix.sdk.exception.CCPXmlParserException;
import com.synelix.sdk.net.ApiParser;
import com.synelix.sdk.net.HttpManager;
import com.synelix.sdk.platformtools.Base64;
import com.synelix.sdk.platformtools.CheckApnTypeUtils;
import com.synelix.sdk.platformtools.VoiceUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 抽象分发器
 */
public abstract  class AbstractDispatcher {
    
    private static final String TAG = "AbstractDispatcher";
    /**
     * 触发回调
     */
    public static final int WHAT_MAKECALLBACK = 0x01;

    // 免费
    /**
     * 触发创建对讲
     */
    public static final int WHAT_START_INTERPHONE = 0x07;
    /**
     * 触发抢麦
     */
    public static final int WHAT_CONTROL_MIC = 0x08;
    /**
     * 触发释放麦
     */
    public static final int WHAT_RELEASE_MIC = 0x09;
    /**
     * 触发查询对讲组成员
     */
    public static final int WHAT_QUERY_INTERPHONE_MEMBERS = 0x0a;

    /**
     * 触发开始群聊,语音视频群聊时有效
     */
    public static final int WHAT_START_CHATROOM=0x0b;
    /**
     * 触发查询群聊列表
     */
    public static final int WHAT_QUERY_CHATROOMS=0x0c;
    
    /**
     * 触发邀请成员加入群聊
     */
    public static final int WHAT_INVITE_JOIN_CHATROOM=0x0d;
    /**
     * 触发查询群聊成员
     */
    public static final int WHAT_QUERY_CHATROOM_MEMBERS=0x0e;
    
    /**
     * 触发发送媒体消息
     */
    public static final int WHAT_SEND_MEDIA_MSG=0x0f;

    /**
     * 触发通知下载媒体消息
     */
    public static final int WHAT_NOTIFY_MEDIA_MSG_STATUES=0x10;
    
    /**
     * 触发下载媒体数据文件
     */
    public static final int WHAT_DOWNLOAD_MEDIA_MSG=0x11;
    
    /**
     * 触发分片上传媒体数据文件
     */
    public static final int WHAT_UPLOAD_MEDIA_CHUNKED=0x12;

    /**
     * 触发回调客户端是否下载媒体消息
     */
    public static final int WHAT_CONFIRM_DOWNLOAD_MEDIAMESSAGE=0x13;
    /**
     * 解散群聊
     */
    public static final int WHAT_DISMISS_CHATROOM=0x14;
    
    /**
     * 删除群聊成员
     */
    public static final int WHAT_REMOVE_MEMBER_CHATROOM=0x15;

    /**
     * 创建语音视频会议
     */
    public static final int WHAT_START_VIDEOCONFERENCE=0x16;
    /**
     * 查询语音视频会议列表
     */
    public static final int WHAT_QUERY_VIDEOCONFERENCES=0x17;
    /**
     * 查询语音视频会议成员
     */
    public static final int WHAT_QUERY_VIDEOCONFERENCE_MEMBERS=0x18;
    
    /**
     * 删除语音视频会议中的一个成员
     */
    public static final int WHAT_REMOVE_MEMBER_VIDEOCONFERENCE = 0x19;
    //解散视频会议
    public static final int WHAT_DISMISS_VIDEOCONFERENCE = 0x1a;
    //视频会议SM成员加入和离开
    public static final int WHAT_SWITCH_REALSCREEN = 0x1b;
    
    /**
     * Values from here up to 0x21 continue the WHAT_ sequence. Each value must stay distinct from
     * every other WHAT_ constant so that one number names one request type.
     */
    public static final int WHAT_CCP_DOWNLOAD = 0x1c;
    public static final int WHAT_GET_VIDEO_CONFERENCE_PORPRRAIT = 0x1d;
    public static final int WHAT_SEND_LOCAL_VIDEO_PORPRTAIT = 0x1e;
    
    public static final int WHAT_SET_CHATROOM_SPEAK_OPT = 0x1f;
    public static final int WHAT_START_VIDEOCONFERENCE_MULTI = 0x20;
    public static final int WHAT_PUBLISH_VIDEO = 0x21;

    /**
     * Looper of the background HandlerThread. destroy() quits it, which stops the thread's message
     * loop.
     */
    private Looper mServiceLooper;//处于阻塞状态的异步消息队列
    /**
     * Handler bound to the background looper. It is null after destroy() until postCommand
     * recreates it. getHandleMessage, sendHandleMessage, sendHandleMessageAtFront and
     * removeHandleMessages dereference it without a check, so call them only while it is set.
     */
    private ServiceHandler mServiceHandler;//这个Handler属于子线程

    // the account config of the current login, read at each request
    abstract UserAgentConfig getUserAgentConfig();

    /**
     * URL scheme passed to getUserAgentConfig().getRequestUrl. It starts as "https", and
     * checkSimState may switch it to "http" depending on the network. Every later request URL uses
     * its current value.
     */
    private String protocol = "https";

    /**
     * Application context. checkSimState, VoiceUtil and CheckApnTypeUtils read it to inspect the
     * network and SIM.
     */
    private Context mContext;
    /**
     * The context must be assigned before checkSimState runs, because that check reads mContext.
     * The background thread is started last, so the dispatcher can take work as soon as
     * construction returns.
     */
    public AbstractDispatcher(Context context) {
        this.mContext = context;
        checkSimState();
        initServiceHandler();
    }

    /**
     * 初始化异步
     */
    private void initServiceHandler() {
        // A background-priority thread keeps network requests and handler work off the caller's
        // thread.
        HandlerThread thread = new HandlerThread("CCPServiceArguments",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        // getLooper blocks until the new thread has prepared its looper, so mServiceHandler is
        // never built on a null looper.
        mServiceLooper = thread.getLooper();//因为和调用线程不是同一线程，所以会阻塞
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    /**
     * 检测客户端网络环境，选择请求类型
     */
    public void checkSimState() {
        // LTE selects "http" and WIFI selects "https". Any other network type falls through to the
        // SIM checks below. For example, on WIFI protocol becomes "https" whatever the SIM is.
        if (CheckApnTypeUtils.checkNetworkAPNType(mContext) == CheckApnTypeUtils.APN.LTE) {
            protocol = "http";
        } else if (CheckApnTypeUtils.checkNetworkAPNType(mContext) == CheckApnTypeUtils.APN.WIFI) {
            protocol = "https";
        } else {
            // Outside LTE and WIFI, a TELECOM SIM provider or a mobile/unicom WAP APN selects
            // "http", and everything else selects "https".
            VoiceUtil.SIMProvider provider = VoiceUtil.getSIMProvider(mContext);
            if (provider == VoiceUtil.SIMProvider.TELECOM) {  // 中国电信
                protocol = "http";
            } else if (CheckApnTypeUtils._isChinaMobileUnicomWap(mContext)) {
                protocol = "http";
            } else {
                protocol = "https";
            }
        }
    }

    /**
     * Processes messages sent through sendHandleMessage on the background thread. Runnables given
     * to postCommand run on the same thread, one at a time, in queue order.
     */
    private final class ServiceHandler extends Handler {
        /**
         *
         * @param looper 这个looper属于子线程，即HandlerThread
         */
        public ServiceHandler(Looper looper) {
            super(looper);
            
        }

        
        @Override
        public void handleMessage(Message msg) {
            try {
                // Waits 40 ms before each message. An interrupt is ignored and only cuts the delay
                // short.
                Thread.sleep(40L);
            } catch (InterruptedException e) {
            }
            
            ECLog4Util.i(TAG, Thread.currentThread().getName());
            // msg.obj is cast to Bundle, so senders must put a Bundle or null there, or a
            // ClassCastException is thrown on the background thread. The request type is read from
            // arg1 and logged.
            Bundle obj = (Bundle) msg.obj;
            int what = msg.arg1;
            ECLog4Util.i(TAG, "What: "+what);

            // Passes the message on to the base Handler implementation.
            super.handleMessage(msg);
        }
    }

    /**
     * Key names for values carried in the Bundle placed in Message.obj. Sender and reader must use
     * the same key for each value.
     */
    protected class Constant {
        public static final String CHATROOM_ID = "com.ccp.phone.roomNo";
        public static final String CCP_MSGIDS = "com.ccp.phone.msgIds";
        public static final String INTERPHONE_ID = "com.ccp.phone.confNo";
        public static final String APP_ID = "com.ccp.phone.appId";
        public static final String CCP_ROOM_NAME = "com.ccp.phone.roomName";
        public static final String CCP_SQUARE = "com.ccp.phone.square";
        public static final String CCP_KEYWORDS = "com.ccp.phone.keywords";
        public static final String CCP_PWD = "com.ccp.phone.pwd";
        public static final String CCP_VOICEMOD = "com.ccp.phone.voiceMod";
        public static final String CCP_MEMBER = "com.ccp.phone.member";
        public static final String CCP_FLAGE = "com.ccp.phone.flag";
        public static final String CCP_FLAGE_AUTODELETE = "com.ccp.phone.flag.isAutoDelete";
        public static final String CCP_ARRAY_MEMBERS = "com.ccp.phone.members";
        public static final String CCP_CONF_OPTIONS = "com.ccp.phone.conf_options";
        public static final String CCP_TYPE = "com.ccp.phone.type";
        public static final String CCP_UNIQUEID = "com.ccp.phone.uniqueID";
        public static final String CCP_RECEIVER = "com.ccp.phone.receiver";
        public static final String CCP_SELF_PHONENUMBER = "com.ccp.phone.selfphone";
        public static final String CCP_DEST_PHONENUMBER = "com.ccp.phone.destphone";
        public static final String CCP_FILENAME = "com.ccp.phone.fileName";
        public static final String CCP_SELF_SERNUM = "com.ccp.phone.srcSerNum";
        public static final String CCP_DEST_SERNUM = "com.ccp.phone.destSerNum";
        public static final String CCP_USERDATA = "com.ccp.phone.userData";
        public static final String CCP_DOWNLOAD_PARAMETERS = "com.ccp.phone.downloadParameters";
        public static final String CCP_DOWNLOAD_PARAMETERS_PORTRAIT = "com.ccp.phone.downloadParameters.PORTRAIT";
        public static final String CONFERENCE_ID = "com.ccp.phone.videoconf.conferenceId";
        public static final String CCP_VOIP = "com.ccp.phone.voip";
        public static final String SPEAK_OPT = "com.ccp.phone.speak_opt";
        public static final String VIDEO_PUBLISH = "com.ccp.phone.video_publish";
    }

    /**
     * 获取消息体
     * @return
     */
    public final Message getHandleMessage() {
        // obtainMessage sets the target to the service handler, so the returned Message is
        // delivered to ServiceHandler when sent.
        Message msg = mServiceHandler.obtainMessage();
        return msg;
    }
    /**
     *
     * @param msg
     */
    public final void sendHandleMessage(Message msg) {
        // Queues the message behind any already pending, so requests run in the order they are
        // sent.
        this.mServiceHandler.sendMessage(msg);
    }
    
    public final void sendHandleMessageAtFront(Message msg){
        // Puts the message ahead of everything already queued, so it runs next, after the current
        // message finishes.
        this.mServiceHandler.sendMessageAtFrontOfQueue(msg);
    }
    
    public final void removeHandleMessages(int msgType){
        // Removes pending messages whose what field equals msgType. Messages already being handled
        // are not affected.
        this.mServiceHandler.removeMessages(msgType);
    }
    
    /**
     * Downloads each portrait's file to its local path, one after another, on the calling thread.
     * A null or empty list returns at once.
     */
    void doDownloadVideoConferencePortraits(ArrayList<ECVideoPartnerPortrait> videoPartnerPortraits){
        if(videoPartnerPortraits == null || videoPartnerPortraits.isEmpty()){
            return;
        }
        Iterator<ECVideoPartnerPortrait> iterator = videoPartnerPortraits.iterator();
        while (iterator.hasNext()) {
            ECVideoPartnerPortrait videoPartnerPortrait = iterator.next();
            // Null entries are skipped, so a list with gaps still downloads the remaining
            // portraits.
            if(videoPartnerPortrait == null){
                continue;
            }
            try {
                // Only portraits with a non-empty URL are fetched. The local path is passed as
                // stored on the portrait.
                if(!TextUtils.isEmpty(videoPartnerPortrait.getFileUrl())){
                    ECLog4Util.w(TAG, "doDownloadVideoConferencePortraits.url: "+videoPartnerPortrait.getFileUrl()+"\r\n");
                    HttpManager.httpDowload(videoPartnerPortrait.getFileUrl(), videoPartnerPortrait.getFileLocalPath());
                }
            }catch (Exception e) {
                // The catch sits inside the loop, so a failed download is logged and the next
                // portrait is still tried.
                e.printStackTrace();
            }
        }
    }

    //转换实时屏幕
    void doswitchRealScreenToVoip(String appId, String conferenceId,String voip){
        // Signs the request with the current sub-account id and password. Both are read fresh from
        // getUserAgentConfig() on every call, so a changed login takes effect on the next request.
        String accountId = getUserAgentConfig().getSubaccountid();
        String authToken = getUserAgentConfig().getSubpassword();
        // One timestamp is computed and used in both the sig and the Authorization value, so the
        // two always carry the same time.
        String timestampStr = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        // The URL is the configured base for the current protocol, plus a fixed path segment, plus
        // /SubAccounts/{accountId}/video/changed. For example, account "A1" gives
        // ".../SubAccounts/A1/video/changed".
        StringBuffer sb = getStringBuffer();
        sb.append("/SubAccounts").append("/").append(accountId)
                .append("/video")
                .append("/changed");
        // The signature is the MD5 of id, password and timestamp joined with no separator. For
        // example, "A1", "pw" and "T" hash the string "A1pwT".
        String sig = VoiceUtil.md5(accountId+authToken+timestampStr);
        CCPParameters tmp = getCCPParameters(sig);
        // checkSecurityUrl is called outside the try block, so an invalid base URL throws to the
        // caller. It is not routed through handleSDKRequestException, and no request is sent.
        checkSecurityUrl(sb);
        String src = accountId + ":" + timestampStr;
        // The Authorization value is the Base64 of "accountId:timestamp". For example, "A1" and
        // "T" encode "A1:T". The password is never sent in plain form, only inside the MD5 sig.
        String auth = Base64.encode(src.getBytes());
        tmp.add("Authorization",auth);
        // The tag key is given to CCPParameters together with the fields added after it; this
        // method uses "VideoConf".
        tmp.setParamerTagKey("VideoConf");

        tmp.add("appId",appId);
        tmp.add("roomId",conferenceId);
        tmp.add("toVoip",voip);

        try {
            // Posts the parameters and returns the reply body as a string. The body is wrapped in
            // a byte stream for the parser.
            String bodyResult = HttpManager.doRequestPostUrl(sb.toString(), tmp);
            ByteArrayInputStream bis = new ByteArrayInputStream(bodyResult.getBytes());
            Response response = ApiParser.doParser(980123, bis);
            // statusCode keeps -1 unless the response reports an error with a numeric code, and
            // statusMsg stays empty when the response is null.
            int statusCode = -1;
            String statusMsg = "";
            if (response != null) {
                statusMsg = response.getStatusMsg();
                if (response.isError()) {
                    try {
                        String tmpCode = response.statusCode;
                        // A non-numeric status code throws NumberFormatException, which is
                        // swallowed, so statusCode stays -1.
                        statusCode = Integer.parseInt(tmpCode);
                    }catch (NumberFormatException e) {
                    }
                } else {
                }
            } else {
            }
        } catch (Exception e) {
            // Any network, parse or cast failure lands here. The returned code is not used, and
            // the method returns after the finally block clears tmp.
            handleSDKRequestException(e);
            return;
        } finally {
            // 请求结束 clear
            clearRequestCache(tmp);
        }
    }

    // 请求 VOIP portrait 信息
    void doPortraitsFromVideoConference(String conferenceId) {
        // Requests the portrait list of the conference from the video/download endpoint. It
        // builds, signs and posts the request in the same way as the other video calls.
        String accountId = getUserAgentConfig().getSubaccountid();
        String authToken = getUserAgentConfig().getSubpassword();
        String timestampStr = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        StringBuffer sb = getStringBuffer();
        sb.append("/SubAccounts").append("/").append(accountId)
                .append("/video")
                .append("/download");
        String sig = VoiceUtil.md5(accountId+authToken+timestampStr);
        CCPParameters tmp = getCCPParameters(sig);
        checkSecurityUrl(sb);
        String src = accountId + ":" + timestampStr;
        String auth = Base64.encode(src.getBytes());
        tmp.add("Authorization",auth);
        tmp.setParamerTagKey("VideoConf");
        tmp.add("roomId",conferenceId);


        ECVideoPartnerPortraitList videoPartnerPortraitList = null;
        try {
            String bodyResult = HttpManager.doRequestPostUrl(sb.toString(), tmp);
            ByteArrayInputStream bis = new ByteArrayInputStream(bodyResult.getBytes());
            Response response = ApiParser.doParser(980128, bis);
            int statusCode = -1;
            String statusMsg = "";
            if (response != null) {
                statusMsg = response.getStatusMsg();
                if (response.isError()) {
                    try {
                        String tmpCode = response.statusCode;
                        statusCode = Integer.parseInt(tmpCode);
                    }catch (NumberFormatException e) {
                    }
                } else {
                    // The cast relies on the parser returning an ECVideoPartnerPortraitList for
                    // this request code. Another type throws ClassCastException, which the outer
                    // catch handles.
                    videoPartnerPortraitList = (ECVideoPartnerPortraitList) response;
                }
            }
            // The list is read only when the response parsed without error. An error or null
            // response leaves videoPartnerPortraitList null.
            if(videoPartnerPortraitList != null){
                ArrayList<ECVideoPartnerPortrait> videoPartnerPortraits = videoPartnerPortraitList.videoPartnerPortraits;
            }
        } catch (Exception e) {
            handleSDKRequestException(e);
            return;
        } finally {
            // 请求结束 clear
            clearRequestCache(tmp);
        }
    }

    void doSendLocalPortrait(String file, String conferenceId) {

    }



    /**
     * 触发创建对讲请求
     * @param members
     * @param type
     * @param appid
     */
    void doStartInterphone(String[] members,String type,String appid){
        // Asks the server to create a push-to-talk group containing the given members, under the
        // given type and app id.
        String accountId = getUserAgentConfig().getSubaccountid();
        String authToken = getUserAgentConfig().getSubpassword();
        String timestampStr = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        StringBuffer sb = getStringBuffer();
        sb.append("/SubAccounts").append("/").append(accountId)
                .append("/interphone")
                .append("/create");
        String sig = VoiceUtil.md5(accountId+authToken+timestampStr);
        CCPParameters tmp = getCCPParameters(sig);
        checkSecurityUrl(sb);
        String src = accountId + ":" + timestampStr;
        String auth = Base64.encode(src.getBytes());
        tmp.add("Authorization",auth);
        tmp.setParamerTagKey("Interphone");
        tmp.add("appId",appid);
        tmp.add("type", type);
        StringBuffer sbb = new StringBuffer();
        // Each member becomes one XML element line. For example, {"a","b"} produces
        // "\t<member>a</member>\r\n\t<member>b</member>\r\n". An empty array sends an empty
        // string, and a null array throws before the try block.
        int length = members.length;
        for (int i = 0; i < length; i++) {
            String r = members[i];
            sbb.append("\t<member>").append(r).append("</member>\r\n");
        }
        tmp.add("members", sbb.toString());
        ECInterphoneMeetingMsg groupMsg = null;
        try {
            // This call names the POST method explicitly through doRequestUrl, where most other
            // methods use doRequestPostUrl.
            String bodyResult = HttpManager.doRequestUrl(sb.toString(), "POST", tmp);
            ByteArrayInputStream bis = new ByteArrayInputStream(bodyResult.getBytes());
            Response response = ApiParser.doParser(980108, bis);
            int statusCode = -1;
            String statusMsg = "";
            if (response != null) {
                statusMsg = response.getStatusMsg();
                if (response.isError()) {
                    try {
                        String tmpCode = response.statusCode;
                        statusCode = Integer.parseInt(tmpCode);
                    }catch (NumberFormatException e) {
                    }
                } else {
                    groupMsg = (ECInterphoneMeetingMsg) response;
                    // On success the new group's number is read from interphoneMeetingNo of the
                    // parsed reply.
                    String groupId = groupMsg.interphoneMeetingNo;
                }
            } else {
            }
        } catch (Exception e) {
            handleSDKRequestException(e);
            return;
        } finally {
            // 请求结束 clear
            clearRequestCache(tmp);
        }
    }

    /**
     * 抢/夺麦
     * @param confNo 对讲组语音会议的唯一编号
     */
    void doControlMIC(String confNo) {
        // Requests the microphone in the given push-to-talk group through the interphone/robMic
        // endpoint.
        String accountId = getUserAgentConfig().getSubaccountid();
        String authToken = getUserAgentConfig().getSubpassword();
        String timestampStr = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        StringBuffer sb = getStringBuffer();
        sb.append("/SubAccounts").append("/").append(accountId)
                .append("/interphone")
                .append("/robMic");
        String sig = VoiceUtil.md5(accountId+authToken+timestampStr);
        CCPParameters tmp = getCCPParameters(sig);
        checkSecurityUrl(sb);
        String src = accountId + ":" + timestampStr;
        String auth = Base64.encode(src.getBytes());
        tmp.add("Authorization",auth);
        tmp.setParamerTagKey("Interphone");
        tmp.add("interphoneId",confNo);
        String aliasName = "";
        try {
            String bodyResult = HttpManager.doRequestUrl(sb.toString(), "POST", tmp);
            ByteArrayInputStream bis = new ByteArrayInputStream(bodyResult.getBytes());
            Response response = ApiParser.doParser(980109, bis);
            int statusCode = -1;
            String statusMsg = "";
            if (response != null) {
                statusMsg = response.getStatusMsg();
                // Unlike the other methods, the status code is parsed before the error check, so
                // it is filled in for both success and failure replies.
                try {
                    String tmpCode = response.statusCode;
                    statusCode = Integer.parseInt(tmpCode);
                }catch (NumberFormatException e) {
                }

                // A failed grab carries the current speaker. The cast relies on the parser
                // returning ECInterphoneControlMic for this request code.
                if (response.isError()) {
                    // 抢麦失败时返回当前发言人
                    ECInterphoneControlMic controlMic = (ECInterphoneControlMic) response;
                    aliasName = controlMic.speaker;
                } else {
                    // On success the session id is read from the current user-agent config.
                    String groupId = getUserAgentConfig().getSid();
                }
            } else {
            }
        } catch (Exception e) {
            handleSDKRequestException(e);
            return;
        } finally {
            // 请求结束 clear
            clearRequestCache(tmp);
        }
    }
    /**
     * 触发获取对讲组成员
     * @param confNo
     */
    void doQueryMembersWithInterphone(String confNo) {
        // Fetches the member list of a push-to-talk group. Only interphoneId is sent, with no
        // appId.
        String accountId = getUserAgentConfig().getSubaccountid();
        String authToken = getUserAgentConfig().getSubpassword();
        String timestampStr = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        StringBuffer sb = getStringBuffer();
        sb.append("/SubAccounts").append("/").append(accountId)
                .append("/interphone")
                .append("/members");
        String sig = VoiceUtil.md5(accountId+authToken+timestampStr);

        CCPParameters tmp = getCCPParameters(sig);
        checkSecurityUrl(sb);
        String src = accountId + ":" + timestampStr;
        String auth = Base64.encode(src.getBytes());
        tmp.add("Authorization",auth);
        tmp.setParamerTagKey("Interphone");
        tmp.add("interphoneId",confNo);
        ECInterphoneMemberList groupmembersMsg = null;
        try {
            String bodyResult = HttpManager.doRequestPostUrl(sb.toString(), tmp);
            ByteArrayInputStream bis = new ByteArrayInputStream(bodyResult.getBytes());
            Response response = ApiParser.doParser(980111, bis);
            int statusCode = -1;
            String statusMsg = "";
            if (response != null) {
                statusMsg = response.getStatusMsg();
                if (response.isError()) {
                    //失败
                    try {
                        String tmpCode = response.statusCode;
                        statusCode = Integer.parseInt(tmpCode);
                    }catch (NumberFormatException e) {
                    }
                } else {
                    //成功
                    groupmembersMsg = (ECInterphoneMemberList) response;
                }
            } else {

            }
            // The member list is read only after a successful parse. An error or null reply leaves
            // groupmembersMsg null.
            if(groupmembersMsg != null){
                ArrayList<ECInterphoneMeetingMember> memberList = groupmembersMsg.interphoneMemberList;
            }

        } catch (Exception e) {
            handleSDKRequestException(e);
            return;
        } finally {
            // 请求结束 clear
            clearRequestCache(tmp);
        }
    }
    
    /**
     * 触发释放麦
     * @param confNo
     */
    void doReleaseMIC(String confNo) {
        // Gives up the microphone in the given group through the interphone/releaseMic endpoint.
        // Only the status fields of the reply are read.
        String accountId = getUserAgentConfig().getSubaccountid();
        String authToken = getUserAgentConfig().getSubpassword();
        String timestampStr = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        StringBuffer sb = getStringBuffer();
        sb.append("/SubAccounts").append("/").append(accountId)
                .append("/interphone")
                .append("/releaseMic");
        String sig = VoiceUtil.md5(accountId+authToken+timestampStr);
        CCPParameters tmp = getCCPParameters(sig);
        checkSecurityUrl(sb);
        String src = accountId + ":" + timestampStr;
        String auth = Base64.encode(src.getBytes());
        tmp.add("Authorization",auth);
        tmp.setParamerTagKey("Interphone");
        tmp.add("interphoneId",confNo);
        try {
            String bodyResult = HttpManager.doRequestUrl(sb.toString(), "POST", tmp);
            ByteArrayInputStream bis = new ByteArrayInputStream(bodyResult.getBytes());
            Response response = ApiParser.doParser(980110, bis);
            int statusCode = -1;
            String statusMsg = "";
            if (response != null) {
                statusMsg = response.getStatusMsg();
                if (response.isError()) {
                    try {
                        String tmpCode = response.statusCode;
                        statusCode = Integer.parseInt(tmpCode);
                    }catch (NumberFormatException e) {
                    }
                }else{
                }
            } else {
            }

        } catch (Exception e) {
            handleSDKRequestException(e);
            return;
        } finally {
            clearRequestCache(tmp);
        }
    }
    
    /**
     * 处理SDKRequest错误
     * @param e
     */
    protected int handleSDKRequestException(Exception e) {
        // Logs the exception and maps it to a status code. A CCPHttpException keeps its own HTTP
        // status code, a CCPXmlParserException gives 170000, and any other exception gives 170009.
        // For example, a NullPointerException in a request returns 170009.
        e.printStackTrace();
        ECLog4Util.e(TAG, e.getMessage());

        int statusCode = 0;
        if (e instanceof CCPHttpException) {
            CCPHttpException he = (CCPHttpException) e;
            int errorCode = he.getStatusCode();
            statusCode = errorCode;
        } else if (e instanceof CCPXmlParserException) {
            statusCode = 170000;
        } else {
            statusCode = 170009;
        }
        return statusCode;
    }

    /**
     * 触发群聊
     * @param appid
     * @param roomName
     * @param square
     * @param keywords
     * @param pwd
     */
    void doStartChatroom(String appid, String roomName, int square,String keywords, String pwd, int isAutoClose, int voiceMod, int isAutoDelete) {
        // Creates a voice chat room. The int flags are sent as given, with no mapping from
        // booleans.
        String accountId = getUserAgentConfig().getSubaccountid();
        String authToken = getUserAgentConfig().getSubpassword();
        String timestampStr = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        
        StringBuffer sb = getStringBuffer();
        sb.append("/SubAccounts").append("/").append(accountId)
                .append("/chatroom")
                .append("/create");
        String sig = VoiceUtil.md5(accountId+authToken+timestampStr);
        CCPParameters tmp = getCCPParameters(sig);
        checkSecurityUrl(sb);
        String src = accountId + ":" + timestampStr;
        String auth = Base64.encode(src.getBytes());
        tmp.add("Authorization",auth);
        tmp.setParamerTagKey("ChatRoom");
        tmp.add("appId",appid);
        // The square flag is sent as the caller's int, 0 or 1, without validation.
        tmp.add("square",square);//是否放入广场 0(false),1(true)
        tmp.add("roomName",roomName);
        // pwd and keywords are added only when non-empty, so null and "" both leave the field out
        // of the request.
        if(!TextUtils.isEmpty(pwd)){
            tmp.add("pwd",pwd);
        }
        if(!TextUtils.isEmpty(keywords)){
            tmp.add("keywords",keywords);
        }

        // isAutoClose and autoDelete are passed straight through, so the caller must already
        // supply the server's 0/1 values.
        tmp.add("isAutoClose",isAutoClose);
        tmp.add("autoDelete",isAutoDelete);//0 (false),1(true)  

        //--SDK在发起多方通话时需要传的参数,此类为语音参数--
        {
            // voiceMod is always added to a chat room creation request.
            tmp.add("voiceMod",voiceMod);
        }
        ECVoiceMeetingMsg groupMsg = null;
        try {
            String bodyResult = HttpManager.doRequestPostUrl(sb.toString(), tmp);
            ByteArrayInputStream bis = new ByteArrayInputStream(bodyResult.getBytes());
            Response response = ApiParser.doParser(980112, bis);
            int statusCode = -1;
            String statusMsg = "";
            if (response != null) {
                statusMsg = response.getStatusMsg();
                if (response.isError()) {
                    try {
                        String tmpCode = response.statusCode;
                        statusCode = Integer.parseInt(tmpCode);
                    }catch (NumberFormatException e) {
                    }
                } else {
                    //成功
                    groupMsg = (ECVoiceMeetingMsg) response;
                    if(groupMsg!=null){
                        // On success the room number is read through getVoiceMeetingNo of the
                        // parsed reply.
                        String chatroomId = groupMsg.getVoiceMeetingNo();
                    }
                }
            } else {

            }
        } catch (Exception e) {
            handleSDKRequestException(e);
            return;
        } finally {
            // 请求结束 clear
            clearRequestCache(tmp);
        }
    }
    /**
     * 触发解散群聊
     * @param chatroomid
     */
    void doDismissChatRomm(String appId, String chatroomid) {
        // Dismisses the chat room identified by app id and room id. A successful reply needs no
        // further handling.
        String accountId = getUserAgentConfig().getSubaccountid();
        String authToken = getUserAgentConfig().getSubpassword();
        String timestampStr = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        StringBuffer sb = getStringBuffer();
        sb.append("/SubAccounts").append("/").append(accountId)
                .append("/chatroom")
                .append("/dismiss");
        String sig = VoiceUtil.md5(accountId+authToken+timestampStr);
        CCPParameters tmp = getCCPParameters(sig);
        checkSecurityUrl(sb);
        String src = accountId + ":" + timestampStr;
        String auth = Base64.encode(src.getBytes());
        tmp.add("Authorization",auth);
        tmp.setParamerTagKey("ChatRoom");
        tmp.add("appId",appId);
        tmp.add("roomId",chatroomid);

        try {
            String bodyResult = HttpManager.doRequestPostUrl(sb.toString(), tmp);
            ByteArrayInputStream bis = new ByteArrayInputStream(bodyResult.getBytes());
            Response response = ApiParser.doParser(980119, bis);
            int statusCode = -1;
            String statusMsg = "";
            if (response != null) {
                statusMsg = response.getStatusMsg();
                if (response.isError()) {
                    try {
                        String tmpCode = response.statusCode;
                        statusCode = Integer.parseInt(tmpCode);
                    }catch (NumberFormatException e) {
                    }
                } else {
                    //成功
                    //do nothing
                }
            } else {

            }
        } catch (Exception e) {
            handleSDKRequestException(e);
            return;
        } finally {
            clearRequestCache(tmp);
        }
    }

    /**
     * 触发踢出群聊成员
     * @param chatroomid
     * @param member
     */
    void doRemoveMemberFromChatRoom(String appId, String chatroomid,String member) {
        // Removes a member from a chat room. The member string is sent in the "mobile" field.
        String accountId = getUserAgentConfig().getSubaccountid();
        String authToken = getUserAgentConfig().getSubpassword();
        String timestampStr = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        StringBuffer sb = getStringBuffer();
        sb.append("/SubAccounts").append("/").append(accountId)
                .append("/chatroom")
                .append("/remove");
        String sig = VoiceUtil.md5(accountId+authToken+timestampStr);
        CCPParameters tmp = getCCPParameters(sig);
        checkSecurityUrl(sb);
        String src = accountId + ":" + timestampStr;
        String auth = Base64.encode(src.getBytes());
        tmp.add("Authorization",auth);
        tmp.setParamerTagKey("ChatRoom");
        tmp.add("appId",appId);
        tmp.add("roomId",chatroomid);
        tmp.add("mobile",member);

        try {
            String bodyResult = HttpManager.doRequestPostUrl(sb.toString(), tmp);
            ByteArrayInputStream bis = new ByteArrayInputStream(bodyResult.getBytes());
            Response response = ApiParser.doParser(980120, bis);
            int statusCode = -1;
            String statusMsg = "";
            if (response != null) {
                statusMsg = response.getStatusMsg();
                if (response.isError()) {
                    try {
                        String tmpCode = response.statusCode;
                        statusCode = Integer.parseInt(tmpCode);
                    }catch (NumberFormatException e) {
                    }
                } else {
                    //成功
                    //do nothing
                }
            } else {

            }
        } catch (Exception e) {
            handleSDKRequestException(e);
            return;
        } finally {
            clearRequestCache(tmp);
        }
    }

    /**
     * 设置群聊成员禁言
     * @param chatroomid
     * @param member
     * @param opt
     */
    void doSetChatroomSpeakType(String appId, String chatroomid,String member,int opt) {
        // Changes a member's speaking permission in a chat room. The member goes in "number" and
        // the option value in "opt".
        String accountId = getUserAgentConfig().getSubaccountid();
        String authToken = getUserAgentConfig().getSubpassword();
        String timestampStr = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        StringBuffer sb = getStringBuffer();
        sb.append("/SubAccounts").append("/").append(accountId)
                .append("/chatroom")
                .append("/allowSpeak");
        String sig = VoiceUtil.md5(accountId+authToken+timestampStr);
        CCPParameters tmp = getCCPParameters(sig);
        checkSecurityUrl(sb);
        String src = accountId + ":" + timestampStr;
        String auth = Base64.encode(src.getBytes());
        tmp.add("Authorization",auth);
        tmp.setParamerTagKey("ChatRoom");
        tmp.add("appId",appId);
        tmp.add("roomId",chatroomid);
        tmp.add("number",member);
        // opt is sent unchanged as an int, so its allowed values are set by the server.
        tmp.add("opt",opt);

        try {
            String bodyResult = HttpManager.doRequestPostUrl(sb.toString(), tmp);
            ByteArrayInputStream bis = new ByteArrayInputStream(bodyResult.getBytes());
            Response response = ApiParser.doParser(980130, bis);
            int statusCode = -1;
            String statusMsg = "";
            if (response != null) {
                statusMsg = response.getStatusMsg();
                if (response.isError()) {
                    try {
                        String tmpCode = response.statusCode;
                        statusCode = Integer.parseInt(tmpCode);
                    }catch (NumberFormatException e) {
                    }
                } else {
                    //成功
                    //do nothing
                }
            } else {

            }
        } catch (Exception e) {
            handleSDKRequestException(e);
            return;
        } finally {
            clearRequestCache(tmp);
        }
    }

    
    /**
     * 触发查询群聊列表
     * @param appId
     * @param keywords
     */
    void doQueryChatRooms(String appId,String keywords){
        // Lists the chat rooms of an app, filtered by keywords when they are given.
        String accountId = getUserAgentConfig().getSubaccountid();
        String authToken = getUserAgentConfig().getSubpassword();
        String timestampStr = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        StringBuffer sb = getStringBuffer();
        sb.append("/SubAccounts").append("/").append(accountId)
                .append("/chatroom")
                .append("/roomlist");
        String sig = VoiceUtil.md5(accountId+authToken+timestampStr);
        CCPParameters tmp = getCCPParameters(sig);
        checkSecurityUrl(sb);
        String src = accountId + ":" + timestampStr;
        String auth = Base64.encode(src.getBytes());
        tmp.add("Authorization",auth);
        tmp.setParamerTagKey("ChatRoom");
        tmp.add("appId",appId);
        // Empty or null keywords leave the filter out, which asks for the unfiltered list.
        if(!TextUtils.isEmpty(keywords)){
            tmp.add("keywords",keywords);
        }
        ECVoiceMeetingList queryLists = null;
        try {
            String bodyResult = HttpManager.doRequestPostUrl(sb.toString(), tmp);
            ByteArrayInputStream bis = new ByteArrayInputStream(bodyResult.getBytes());
            Response response = ApiParser.doParser(980113, bis);
            int statusCode = -1;
            String statusMsg = "";
            if (response != null) {
                statusMsg = response.getStatusMsg();
                if (response.isError()) {
                    try {
                        String tmpCode = response.statusCode;
                        statusCode = Integer.parseInt(tmpCode);
                    }catch (NumberFormatException e) {
                    }
                } else {
                    //查询讨论成功
                    queryLists = (ECVoiceMeetingList) response;
                    // This return runs inside the try, so the finally block still clears tmp.
                    if(queryLists == null){
                        return;
                    }
                    ArrayList<ECVoiceMeeting> list = queryLists.chatroomInfos;
                }
            } else {

            }
        } catch (Exception  e) {
            handleSDKRequestException(e);
            return;
        } finally {
            clearRequestCache(tmp);
        }
    }

    /**
     * 触发邀请加入群聊
     * @param members
     * @param roomNo
     */
    void doInviteMembersJoinChatroom(String[] members,String roomNo,String appId){
        // Invites phone numbers into a chat room. Each number is wrapped as one
        // "\t<mobile>...</mobile>\r\n" line.
        String accountId = getUserAgentConfig().getSubaccountid();
        String authToken = getUserAgentConfig().getSubpassword();
        String timestampStr = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        StringBuffer sb = getStringBuffer();
        sb.append("/SubAccounts").append("/").append(accountId)
                .append("/chatroom")
                .append("/invite");
        String sig = VoiceUtil.md5(accountId+authToken+timestampStr);
        CCPParameters tmp = getCCPParameters(sig);
        checkSecurityUrl(sb);
        String src = accountId + ":" + timestampStr;
        String auth = Base64.encode(src.getBytes());
        tmp.add("Authorization",auth);
        tmp.setParamerTagKey("ChatRoom");
        tmp.add("appId",appId);
        tmp.add("roomId",roomNo);
        StringBuffer sbb = new StringBuffer();
        int length = members.length;
        for (int i = 0; i < length; i++) {
            String r = members[i];
            // For example, {"1","2"} produces two <mobile> lines in array order. Duplicate numbers
            // are sent as they are.
            sbb.append("\t<mobile>").append(r).append("</mobile>\r\n");
        }
        tmp.add("mobiles", sbb.toString());
        
        try {
            String bodyResult = HttpManager.doRequestPostUrl(sb.toString(), tmp);
            ByteArrayInputStream bis = new ByteArrayInputStream(bodyResult.getBytes());
            Response response = ApiParser.doParser(980114, bis);
            int statusCode = -1;
            String statusMsg = "";
            if (response != null) {
                statusMsg = response.getStatusMsg();
                if (response.isError()) {
                    try {
                        String tmpCode = response.statusCode;
                        statusCode = Integer.parseInt(tmpCode);
                    }catch (NumberFormatException e) {
                    }
                } else {
                    //成功
                    //do nothing
                }
            } else {

            }
        } catch (Exception e) {
            handleSDKRequestException(e);
            return;
        } finally {
            clearRequestCache(tmp);
        }
    }
    
    
    /**
     * 获取群聊成员
     * @param chatRoomId
     */
    void doQueryMembersWithChatroom(String chatRoomId) {
        // Fetches chat room members. Only roomId is sent; no appId is added.
        String accountId = getUserAgentConfig().getSubaccountid();
        String authToken = getUserAgentConfig().getSubpassword();
        String timestampStr = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        StringBuffer sb = getStringBuffer();
        sb.append("/SubAccounts").append("/").append(accountId)
                .append("/chatroom")
                .append("/members");
        String sig = VoiceUtil.md5(accountId+authToken+timestampStr);
        CCPParameters tmp = getCCPParameters(sig);
        checkSecurityUrl(sb);
        String src = accountId + ":" + timestampStr;
        String auth = Base64.encode(src.getBytes());
        tmp.add("Authorization",auth);
        tmp.setParamerTagKey("ChatRoom");
        tmp.add("roomId",chatRoomId);
        try {
            String bodyResult = HttpManager.doRequestPostUrl(sb.toString(), tmp);
            ByteArrayInputStream bis = new ByteArrayInputStream(bodyResult.getBytes());
            Response response = ApiParser.doParser(980115, bis);
            int statusCode = -1;
            String statusMsg = "";
            if (response != null) {
                statusMsg = response.getStatusMsg();
                if (response.isError()) {
                    try {
                        String tmpCode = response.statusCode;
                        statusCode = Integer.parseInt(tmpCode);
                    }catch (NumberFormatException e) {
                    }
                } else {
                    //查询讨论成功
                    ECVoiceMeetingMemberList queryLists = (ECVoiceMeetingMemberList) response;
                    // A null cast result returns early, and the finally block still clears tmp.
                    if(queryLists == null){
                        return;
                    }
                    ArrayList<ECVoiceMeetingMember> list = queryLists.chatRoomInfos;
                }
            } else {

            }
        } catch (Exception  e) {
            handleSDKRequestException(e);
            return;
        } finally {
            clearRequestCache(tmp);
        }
    }
    
    
    /**
     * 触发创建视频会议群聊,语音视频群聊时有效
     * @param appid
     * @param roomName
     * @param pwd
     */
    void doStartVideoConference(String appid, String roomName, String pwd,ConferenceOptions options){
        // Creates a video conference from a ConferenceOptions object. Booleans are converted to
        // 0/1 ints before sending, and a null options throws NullPointerException before the
        // request is built.
        String accountId = getUserAgentConfig().getSubaccountid();
        String authToken = getUserAgentConfig().getSubpassword();
        String timestampStr = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        StringBuffer sb = getStringBuffer();
        sb.append("/SubAccounts").append("/").append(accountId)
                .append("/video")
                .append("/create");
        String sig = VoiceUtil.md5(accountId+authToken+timestampStr);
        CCPParameters tmp = getCCPParameters(sig);
        checkSecurityUrl(sb);
        String src = accountId + ":" + timestampStr;
        String auth = Base64.encode(src.getBytes());
        tmp.add("Authorization",auth);
        tmp.setParamerTagKey("VideoConf");
        tmp.add("appId",appid);
        tmp.add("square",options.inSquare);//是否放入广场 0(false),1(true)
        tmp.add("roomName",roomName);
        if(!TextUtils.isEmpty(pwd)){
            tmp.add("pwd",pwd);
        }
        if(!TextUtils.isEmpty(options.inKeywords)){
            tmp.add("keywords",options.inKeywords);
        }

        // isAutoClose uses the opposite mapping from the other flags. inAutoClose true sends 0 and
        // false sends 1, while inAutoDelete true sends 1.
        tmp.add("isAutoClose",options.inAutoClose ? 0 : 1);
        tmp.add("autoDelete",options.inAutoDelete ? 1 : 0);//0 (false),1(true)
        tmp.add("voiceMod",options.inVoiceMod);
        // isMultiVideo and isPresenter follow the direct mapping, true to 1 and false to 0.
        tmp.add("isMultiVideo",options.inMultiVideo ? 1 : 0);
        tmp.add("isPresenter",options.inPresenter ? 1 : 0);
        ECVideoMeetingMsg videoMsg = null;
        try {
            String bodyResult = HttpManager.doRequestPostUrl(sb.toString(), tmp);
            ByteArrayInputStream bis = new ByteArrayInputStream(bodyResult.getBytes());
            Response response = ApiParser.doParser(980124, bis);
            int statusCode = -1;
            String statusMsg = "";
            if (response != null) {
                statusMsg = response.getStatusMsg();
                if (response.isError()) {
                    try {
                        String tmpCode = response.statusCode;
                        statusCode = Integer.parseInt(tmpCode);
                    }catch (NumberFormatException e) {
                    }
                } else {
                    //创建视频房间号成功
                    videoMsg = (ECVideoMeetingMsg) response;
                    if(videoMsg!=null){
                        // On success the new room id is read through getVideoMeetingNo.
                        String roomId = videoMsg.getVideoMeetingNo();
                        //do nothing
                    }
                    
                }
            } else {

            }
        } catch (Exception  e) {
            handleSDKRequestException(e);
            return;
        } finally {
            clearRequestCache(tmp);
        }
    }
    
    /**
     * 触发获取视频会议房间群聊
     * @param appId
     * @param keywords
     */
    void doQueryVideoConferences(String appId,String keywords){
        // Lists video conferences for an app through video/roomlist. keywords are added only when
        // non-empty.
        String accountId = getUserAgentConfig().getSubaccountid();
        String authToken = getUserAgentConfig().getSubpassword();
        String timestampStr = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        StringBuffer sb = getStringBuffer();
        sb.append("/SubAccounts").append("/").append(accountId)
                .append("/video")
                .append("/roomlist");
        String sig = VoiceUtil.md5(accountId+authToken+timestampStr);
        CCPParameters tmp = getCCPParameters(sig);
        checkSecurityUrl(sb);
        String src = accountId + ":" + timestampStr;
        String auth = Base64.encode(src.getBytes());
        tmp.add("Authorization",auth);
        tmp.setParamerTagKey("VideoConf");
        tmp.add("appId",appId);
        if(!TextUtils.isEmpty(keywords)){
            tmp.add("keywords",keywords);
        }
        ECVideoMeetingList videoMeetingLists = null;
        try {
            String bodyResult = HttpManager.doRequestPostUrl(sb.toString(), tmp);
            ByteArrayInputStream bis = new ByteArrayInputStream(bodyResult.getBytes());
            Response response = ApiParser.doParser(980125, bis);
            int statusCode = -1;
            String statusMsg = "";
            if (response != null) {
                statusMsg = response.getStatusMsg();
                if (response.isError()) {
                    try {
                        String tmpCode = response.statusCode;
                        statusCode = Integer.parseInt(tmpCode);
                    }catch (NumberFormatException e) {
                    }
                } else {
                    //查询视频房间号成功
                    videoMeetingLists = (ECVideoMeetingList) response;
                    if(videoMeetingLists == null){
                        return;
                    }
                    // The conference list is read from videoConferences of the parsed reply.
                    ArrayList<ECVideoMeeting> list = videoMeetingLists.videoConferences;
                    //do nothing
                }
            } else {

            }
        } catch (Exception  e) {
            handleSDKRequestException(e);
            return;
        } finally {
            clearRequestCache(tmp);
        }
    }
    
    /**
     * 触发视频会议成员查询
     * @param conferenceId
     */
    void doQueryMembersInVideoConference(String conferenceId) {
        // Fetches the members of a video conference by room id through video/members.
        String accountId = getUserAgentConfig().getSubaccountid();
        String authToken = getUserAgentConfig().getSubpassword();
        String timestampStr = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        StringBuffer sb = getStringBuffer();
        sb.append("/SubAccounts").append("/").append(accountId)
                .append("/video")
                .append("/members");
        String sig = VoiceUtil.md5(accountId+authToken+timestampStr);
        CCPParameters tmp = getCCPParameters(sig);
        checkSecurityUrl(sb);
        String src = accountId + ":" + timestampStr;
        String auth = Base64.encode(src.getBytes());
        tmp.add("Authorization",auth);
        tmp.setParamerTagKey("VideoConf");
        tmp.add("roomId",conferenceId);
        ECVideoMeetingMemberList videoMemberList = null;
        try {
            String bodyResult = HttpManager.doRequestPostUrl(sb.toString(), tmp);
            ByteArrayInputStream bis = new ByteArrayInputStream(bodyResult.getBytes());
            Response response = ApiParser.doParser(980127, bis);
            int statusCode = -1;
            String statusMsg = "";
            if (response != null) {
                statusMsg = response.getStatusMsg();
                if (response.isError()) {
                    try {
                        String tmpCode = response.statusCode;
                        statusCode = Integer.parseInt(tmpCode);
                    }catch (NumberFormatException e) {
                    }
                } else {
                    videoMemberList = (ECVideoMeetingMemberList) response;
                }
            } else {

            }
            // The member list is read only when the reply parsed without error.
            if(videoMemberList != null){
                ArrayList<ECVideoMeetingMember> list = videoMemberList.videoConferenceMembers;
            }
        } catch (Exception  e) {
            handleSDKRequestException(e);
            return;
        } finally {
            clearRequestCache(tmp);
        }
    }
    
    /**
     * 触发解散视频会议
     * @param appId
     * @param conferenceId
     */
    void doDismissVideoConference(String appId, String conferenceId) {
        // Dismisses a video conference. This catch has no return, but the finally block runs
        // either way and nothing follows it, so the outcome is the same as in the methods that
        // return.
        String accountId = getUserAgentConfig().getSubaccountid();
        String authToken = getUserAgentConfig().getSubpassword();
        String timestampStr = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        StringBuffer sb = getStringBuffer();
        sb.append("/SubAccounts").append("/").append(accountId)
                .append("/video")
                .append("/dismiss");
        String sig = VoiceUtil.md5(accountId+authToken+timestampStr);
        CCPParameters tmp = getCCPParameters(sig);
        checkSecurityUrl(sb);
        String src = accountId + ":" + timestampStr;
        String auth = Base64.encode(src.getBytes());
        tmp.add("Authorization",auth);
        tmp.setParamerTagKey("VideoConf");
        tmp.add("appId",appId);
        tmp.add("roomId",conferenceId);
        try {
            String bodyResult = HttpManager.doRequestPostUrl(sb.toString(), tmp);
            ByteArrayInputStream bis = new ByteArrayInputStream(bodyResult.getBytes());
            Response response = ApiParser.doParser(980121, bis);
            int statusCode = -1;
            String statusMsg = "";
            if (response != null) {
                statusMsg = response.getStatusMsg();
                if (response.isError()) {
                    try {
                        String tmpCode = response.statusCode;
                        statusCode = Integer.parseInt(tmpCode);
                    }catch (NumberFormatException e) {
                    }
                } else {
                    //do nothing
                    
                }
            } 
        }catch(Exception e){
            handleSDKRequestException(e);
        }finally{
            clearRequestCache(tmp);
        }
    }
    
    /**
     * 触发视频会议删除群聊人成员
     * @param appId
     * @param conferenceId
     */
    void doRemoveMemberFromVideoConference(String appId, String conferenceId,String member){
        // Removes a participant from a video conference. The member is sent in the "voip" field.
        String accountId = getUserAgentConfig().getSubaccountid();
        String authToken = getUserAgentConfig().getSubpassword();
        String timestampStr = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        StringBuffer sb = getStringBuffer();
        sb.append("/SubAccounts").append("/").append(accountId)
                .append("/video")
                .append("/remove");
        String sig = VoiceUtil.md5(accountId+authToken+timestampStr);
        CCPParameters tmp = getCCPParameters(sig);
        checkSecurityUrl(sb);
        String src = accountId + ":" + timestampStr;
        String auth = Base64.encode(src.getBytes());
        tmp.add("Authorization",auth);
        tmp.setParamerTagKey("VideoConf");
        tmp.add("appId",appId);
        tmp.add("roomId",conferenceId);
        tmp.add("voip",member);
        try {
            String bodyResult = HttpManager.doRequestPostUrl(sb.toString(), tmp);
            ByteArrayInputStream bis = new ByteArrayInputStream(bodyResult.getBytes());
            Response response = ApiParser.doParser(980122, bis);
            int statusCode = -1;
            String statusMsg = "";
            if (response != null) {
                statusMsg = response.getStatusMsg();
                if (response.isError()) {
                    try {
                        String tmpCode = response.statusCode;
                        statusCode = Integer.parseInt(tmpCode);
                    }catch (NumberFormatException e) {
                    }
                } else {
                    
                }
            }
        }catch(Exception e){
            handleSDKRequestException(e);
        }finally{
            clearRequestCache(tmp);
        }
        
    }
    
    /**
     * 触发创建视频会议
     * @param appid
     * @param roomName
     * @param square
     * @param keywords
     * @param pwd
     */
    void doStartVideoConference(String appid, String roomName, int square,String keywords, String pwd, int isAutoClose, int voiceMod, int isAutoDelete){
        // Overload that creates a video conference from raw int flags sent as given. It has no
        // multi-video or presenter fields, unlike the ConferenceOptions version.
        String accountId = getUserAgentConfig().getSubaccountid();
        String authToken = getUserAgentConfig().getSubpassword();
        String timestampStr = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        StringBuffer sb = getStringBuffer();
        sb.append("/SubAccounts").append("/").append(accountId)
                .append("/video")
                .append("/create");
        String sig = VoiceUtil.md5(accountId+authToken+timestampStr);
        CCPParameters tmp = getCCPParameters(sig);
        checkSecurityUrl(sb);
        String src = accountId + ":" + timestampStr;
        String auth = Base64.encode(src.getBytes());
        tmp.add("Authorization",auth);
        tmp.setParamerTagKey("VideoConf");
        tmp.add("appId",appid);
        tmp.add("square",square);//是否放入广场 0(false),1(true)
        tmp.add("roomName",roomName);
        if(!TextUtils.isEmpty(pwd)){
            tmp.add("pwd",pwd);
        }
        if(!TextUtils.isEmpty(keywords)){
            tmp.add("keywords",keywords);
        }
        
        tmp.add("isAutoClose",isAutoClose);
        tmp.add("autoDelete",isAutoDelete);//0 (false),1(true)
        
        //--SDK在发起多方通话时需要传的参数,此类为语音参数--
        {
            // voiceMod is always added here too, under the same key as for chat rooms.
            tmp.add("voiceMod",voiceMod);
        }
        ECVideoMeetingMsg groupMsg = null;
        try {
            String bodyResult = HttpManager.doRequestPostUrl(sb.toString(), tmp);
            ByteArrayInputStream bis = new ByteArrayInputStream(bodyResult.getBytes());
            Response response = ApiParser.doParser(980124, bis);
            int statusCode = -1;
            String statusMsg = "";
            if (response != null) {
                statusMsg = response.getStatusMsg();
                if (response.isError()) {
                    try {
                        String tmpCode = response.statusCode;
                        statusCode = Integer.parseInt(tmpCode);
                    }catch (NumberFormatException e) {
                    }
                } else {
                    //成功
                    groupMsg = (ECVideoMeetingMsg) response;
                    if(groupMsg!=null){
                        String chatroomId = groupMsg.getVideoMeetingNo();
                    }
                }
            } else {
                
            }
        } catch (Exception e) {
            handleSDKRequestException(e);
            return;
        } finally {
            // 请求结束 clear
            clearRequestCache(tmp);
        }
    }
    
    /**
     * 触发推发布发言
     * @param roomId 视频会议的唯一编号
     */
    void doPublishVideoRequest(String appId,String roomId) {
        // Asks the server to publish the caller's video in the given room through the
        // video/publish endpoint.
        String accountId = getUserAgentConfig().getSubaccountid();
        String authToken = getUserAgentConfig().getSubpassword();
        String timestampStr = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        StringBuffer sb = getStringBuffer();
        sb.append("/SubAccounts").append("/").append(accountId)
                .append("/video")
                .append("/publish");
        String sig = VoiceUtil.md5(accountId+authToken+timestampStr);
        CCPParameters tmp = getCCPParameters(sig);
        checkSecurityUrl(sb);
        String src = accountId + ":" + timestampStr;
        String auth = Base64.encode(src.getBytes());
        tmp.add("Authorization",auth);
        tmp.setParamerTagKey("VideoConf");
        tmp.add("appId",appId);
        tmp.add("roomId",roomId);
        try {
            String bodyResult = HttpManager.doRequestPostUrl(sb.toString(), tmp);
            ByteArrayInputStream bis = new ByteArrayInputStream(bodyResult.getBytes());
            Response response = ApiParser.doParser(980131, bis);
            int statusCode = -1;
            String statusMsg = "";
            if (response != null) {
                statusMsg = response.getStatusMsg();
                if (response.isError()) {
                    try {
                        String tmpCode = response.statusCode;
                        statusCode = Integer.parseInt(tmpCode);
                    }catch (NumberFormatException e) {
                    }
                } else {
                    //success do nothing
                    
                }
            } else {
                
            }
            
        } catch (Exception e) {
            handleSDKRequestException(e);
            return;
        } finally {
            clearRequestCache(tmp);
        }
    }
    /**
     * 触发取消发言
     * @param roomId 视频会议的唯一编号
     */
    void doUnPublishVideoRequest(String appId,String roomId) {
        // Reverses publishing through the video/unpublish endpoint, using the same parameters as
        // doPublishVideoRequest.
        String accountId = getUserAgentConfig().getSubaccountid();
        String authToken = getUserAgentConfig().getSubpassword();
        String timestampStr = VoiceUtil.formatTimestamp(System.currentTimeMillis());
        StringBuffer sb = getStringBuffer();
        sb.append("/SubAccounts").append("/").append(accountId)
                .append("/video")
                .append("/unpublish");
        String sig = VoiceUtil.md5(accountId+authToken+timestampStr);
        CCPParameters tmp = getCCPParameters(sig);
        checkSecurityUrl(sb);
        String src = accountId + ":" + timestampStr;
        String auth = Base64.encode(src.getBytes());
        tmp.add("Authorization",auth);
        tmp.setParamerTagKey("VideoConf");
        tmp.add("appId",appId);
        tmp.add("roomId",roomId);
        try {
            String bodyResult = HttpManager.doRequestPostUrl(sb.toString(), tmp);
            ByteArrayInputStream bis = new ByteArrayInputStream(bodyResult.getBytes());
            Response response = ApiParser.doParser(980131, bis);
            int statusCode = -1;
            String statusMsg = "";
            if (response != null) {
                statusMsg = response.getStatusMsg();
                if (response.isError()) {
                    try {
                        String tmpCode = response.statusCode;
                        statusCode = Integer.parseInt(tmpCode);
                    }catch (NumberFormatException e) {
                    }
                } else {
                    //success do nothing
                    
                }
            } else {
                
            }
            
        } catch (Exception e) {
            handleSDKRequestException(e);
            return;
        } finally {
            clearRequestCache(tmp);
        }
    }
    

    /**
     * Stops the background loop and drops the handler. Messages still queued are discarded by
     * quit. Only postCommand can restart the thread afterwards.
     */
    void destroy() {
        if (mServiceLooper != null) {
            mServiceLooper.quit();
        }
        mServiceHandler = null;
    }
    
    Context getContext() {
        return this.mContext;
    }

    /**
     * Returns the current handler, which is null after destroy() until postCommand recreates it.
     */
    public ServiceHandler getServiceHandler() {
        return this.mServiceHandler;
    }
    
    /**
     * 提交命令
     * @param runnable
     */
    public void postCommand(Runnable runnable){
        // After destroy() the handler is null, so this starts a new HandlerThread before posting.
        // Runnables therefore always run on a background thread, even after a destroy.
        if (mServiceHandler != null) {
            mServiceHandler.post(runnable);
        }else{
            ECLog4Util.d(TAG, "mServiceHandler is null, then init.");
            initServiceHandler();
            mServiceHandler.post(runnable);
        }
    }

    
    /**
     * Clears the request parameters once the request ends. A null argument is ignored.
     */
    protected void clearRequestCache(CCPParameters parameter) {
        if (parameter != null) {
            parameter.clear();
        }
    }
    /**
     * Accepts only URLs that URLUtil recognises as http or https, and throws RuntimeException for
     * anything else, such as an empty base URL.
     */
    protected void checkSecurityUrl(StringBuffer sb){
        if (!URLUtil.isHttpsUrl(sb
                .toString())
                && !URLUtil.isHttpUrl(sb.toString())) {
            throw new RuntimeException("login security address invalid.");
        }
    }
    protected StringBuffer getStringBuffer(){
        // The base URL depends on the current protocol, so a checkSimState call before a request
        // changes the scheme of every URL built after it. A fixed path segment follows the base.
        StringBuffer sb = new StringBuffer(getUserAgentConfig().getRequestUrl(protocol));
        sb.append("/2013-12-26");
        return sb;
    }
    /**
     * Creates a fresh parameter set for each request. The sig is added only when non-empty, so a
     * null or empty signature sends no sig field.
     */
    CCPParameters getCCPParameters(String sig){
        CCPParameters tmp = new CCPParameters();
        if(!TextUtils.isEmpty(sig)){
            tmp.add("sig", sig);
        }
        return tmp;
    }
}
