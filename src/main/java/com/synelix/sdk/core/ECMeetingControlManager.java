/*
 * Sends meeting-control requests for intercom, voice and video meetings to a sub-account REST
 * service and reports each result to the caller's listener. Every request method follows the same
 * path: it builds signed parameters with getCCPParameters, sets the XML root tag and fields,
 * checks the URL, then posts asynchronously through AsyncECRequestRunner. The reply is parsed by
 * ApiParser.doParser with a per-operation code, and the result goes through postCallback as an
 * ECError plus optional data. Transport failures report code 170016, and parse failures or
 * exceptions report code 170000. A login must already have stored a UserAgentConfig, or every
 * request throws before anything is sent.
 */
package com.synelix.sdk.core;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECMultMeetingType;
import com.synelix.sdk.core.interphone.ECInterphoneControlMic;
import com.synelix.sdk.core.interphone.ECInterphoneMeetingMember;
import com.synelix.sdk.core.interphone.ECInterphoneMeetingMsg;
import com.synelix.sdk.core.interphone.ECInterphoneMemberList;
import com.synelix.sdk.core.meeting.interphone.listener.OnControlMicInInterphoneListener;
import com.synelix.sdk.core.meeting.interphone.listener.OnCreateInterphoneMeetingListener;
import com.synelix.sdk.core.meeting.interphone.listener.OnReleaseMicInInterphoneListener;
import com.synelix.sdk.core.meeting.listener.OnCreateOrJoinMeetingListener;
import com.synelix.sdk.core.meeting.listener.OnDeleteMeetingListener;
import com.synelix.sdk.core.meeting.listener.OnListAllMeetingsListener;
import com.synelix.sdk.core.meeting.listener.OnQueryMeetingMembersListener;
import com.synelix.sdk.core.meeting.listener.OnRemoveMemberFromMeetingListener;
import com.synelix.sdk.core.meeting.video.listener.OnSelfVideoFrameChangedListener;
import com.synelix.sdk.core.meeting.voice.listener.OnInviteMembersJoinToVoiceMeetingListener;
import com.synelix.sdk.core.meeting.voice.listener.OnSetMemberEnableSpeakListener;
import com.synelix.sdk.core.setup.UserAgentConfig;
import com.synelix.sdk.core.videomeeting.ConferenceOptions;
import com.synelix.sdk.core.videomeeting.ECVideoMeeting;
import com.synelix.sdk.core.videomeeting.ECVideoMeetingList;
import com.synelix.sdk.core.videomeeting.ECVideoMeetingMember;
import com.synelix.sdk.core.videomeeting.ECVideoMeetingMemberList;
import com.synelix.sdk.core.videomeeting.ECVideoMeetingMsg;
import com.synelix.sdk.core.voicemeeting.ECVoiceMeeting;
import com.synelix.sdk.core.voicemeeting.ECVoiceMeetingList;
import com.synelix.sdk.core.voicemeeting.ECVoiceMeetingMember;
import com.synelix.sdk.core.voicemeeting.ECVoiceMeetingMemberList;
import com.synelix.sdk.core.voicemeeting.ECVoiceMeetingMsg;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.exception.CCPXmlParserException;
import com.synelix.sdk.net.ApiParser;
import com.synelix.sdk.net.AsyncECRequestRunner;
import com.synelix.sdk.net.InnerRequestListener;
import com.synelix.sdk.platformtools.Base64;
import com.synelix.sdk.platformtools.ConferenceUtils;
import com.synelix.sdk.platformtools.Cryptos;
import com.synelix.sdk.platformtools.ECHandlerHelper;
import com.synelix.sdk.platformtools.VoiceUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class ECMeetingControlManager  extends AbstractDispatcher {
	
	private static final String TAG = "ECMeetingControlManager";
	
	/**
	 * Class-wide slot for a single manager instance; the constructor shown does not fill it.
	 */
	protected static ECMeetingControlManager sInstance = null;

	/**
	 * Only hands the context to AbstractDispatcher; no request state is kept per instance.
	 */
	public ECMeetingControlManager(Context context) {
		super(context);
		
	}
	
	
	/**
	 * Hands the runnable to ECHandlerHelper.postRunnOnUI, so each listener call in this class is
	 * posted there rather than run directly on the network callback thread.
	 */
	void postCallback(Runnable runnable) {
		ECHandlerHelper.postRunnOnUI(runnable);
	}
	
	/**
	 * Copies the parsed status code and message into an ECError; the success branches use it too,
	 * so a successful listener call still receives the server's status rather than null.
	 */
	protected ECError getEcError(Response dr) {
		return new ECError(dr.statusCode, dr.statusMsg);
	}

	
	/**
	 * Builds a fresh parameter set for one request, stamped with the current time; it must be
	 * called per request because the signature depends on that time.
	 */
	CCPParameters getCCPParameters() {
		// One timestamp feeds both the signature and the Authorization value, so the two stay
		// consistent within a request.
		String dateStamp = VoiceUtil.formatTimestamp(System.currentTimeMillis());
		
		UserAgentConfig user = getUserAgentConfig();
		CCPParameters paramas = new CCPParameters();
		
		// Authorization is Base64 of "subaccountid:timestamp"; for sub-account "abc" and timestamp
		// T the encoded text is "abc:T".
		String data  = Base64.encode(new StringBuilder().append(user.getSubaccountid())
				.append(":").append(dateStamp).toString().getBytes());
		
		// Default root tag; every caller below replaces it with its own tag such as "Interphone",
		// "ChatRoom" or "VideoConf".
		paramas.setParamerTagKey("Request");
		// Signature is the MD5 of the sub-account id, sub-password and the same timestamp joined
		// with no separator, e.g. "abc" + password + T.
		paramas.add("sig",
				VoiceUtil.md5(new StringBuilder(String.valueOf(user.getSubaccountid()))
				.append(user.getSubpassword())
				.append(dateStamp).toString()));
		paramas.add("Authorization",data);
		return paramas;
	}
	
	
	/**
	 * Accepts only an http or https address; anything else throws a RuntimeException to the caller
	 * synchronously, before any request is queued and without a listener call.
	 */
	private void checkSecurityUrls(StringBuilder secrityUrl) {
		if (URLUtil.isHttpsUrl(secrityUrl.toString())) {
			return;
		}
		if (URLUtil.isHttpUrl(secrityUrl.toString())) {
			return;
		}
		throw new RuntimeException("login security address invalid.");
	}
	
	/**
	 * Reads the login configuration from Constants; when it is null the calling request method
	 * throws IllegalArgumentException at once instead of reporting through its listener.
	 */
	UserAgentConfig getUserAgentConfig() {
		UserAgentConfig userAgentConfig = Constants.getUserAgentConfig();
		if (userAgentConfig == null) {
			throw new IllegalArgumentException("You must call ECDevice.login() before");
		}
		return userAgentConfig;
	}
	
	/**
	 * Creates an intercom meeting with the given members and type; on success the listener
	 * receives the new meeting number, otherwise null with an error.
	 */
	protected void createInterphoneMeeting(final String appid,String[] members
			,String type, final OnCreateInterphoneMeetingListener l) {
		
		//拼装URL
		StringBuilder secrityUrl = Constants.buildSubAccountAuthUrl("interphone/create");
		
		CCPParameters paramas = getCCPParameters();
		
		//XML数据对象处理
		StringBuffer mobile = new StringBuffer();
	
		
		// Each member becomes one tab-indented element line; ["a","b"] yields
		// "\t<member>a</member>\r\n\t<member>b</member>\r\n". A null array throws here, before any
		// request.
		for (int i = 0; i < members.length; i++) {
			mobile.append("\t<member>")
			.append(members[i])
			.append("</member>\r\n");
		}

		// Replaces the "Request" root tag set by getCCPParameters; the sig and Authorization
		// entries stay in the set.
		paramas.setParamerTagKey("Interphone");
		paramas.add("members", mobile.toString());
		paramas.add("appId", appid);
		paramas.add("type",type);
		//检测url
		checkSecurityUrls(secrityUrl);
		
		// Logs the whole parameter set, including the signature and Authorization entries.
		ECLog4Util.i(TAG, paramas.toString());
		
		// The anonymous listener receives either onECRequestException for transport failures or
		// onComplete with the raw reply body, never both for one request.
		AsyncECRequestRunner.requestAsyncByHttpPost(
				secrityUrl.toString(), paramas,
				new InnerRequestListener() {
					
					// Transport failure: reported as code 170016 with the exception message and no
					// meeting number; skipped when no listener was given.
					@Override
					public void onECRequestException(final CCPException exception) {
						exception.printStackTrace();
						if(l != null) {
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.OnCreateInterphoneMeeting(new ECError(String.valueOf(170016)
											, exception.getMessage()),null);
								}
							});
						}
					}
					
					@Override
					public void onComplete(String data) {
						try {
							// The reply bytes are parsed with the operation-specific parser code;
							// a null result means the XML could not be mapped to a response.
							Response response = ApiParser.doParser(980108,
									new ByteArrayInputStream(data.getBytes()));
							if (response != null) {
								// A server-side error is passed on with its status and a null
								// meeting number.
								if (response.isError()) {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.OnCreateInterphoneMeeting(getEcError(response)
														,null);
										}
									});
								} else {
									// On success the parsed response is an intercom meeting
									// message whose number is captured before posting, so the
									// runnable only reads a final local.
									ECInterphoneMeetingMsg temp = ((ECInterphoneMeetingMsg)response);
									final String meetingNo = temp.interphoneMeetingNo;
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.OnCreateInterphoneMeeting(getEcError(response),meetingNo);
										}
									});
								}

							} else {
								// Unparseable reply is turned into a parser exception and reported
								// as code 170000.
								postCreateInterphoneMeetingError(l,null,new CCPXmlParserException("xml解析失败!"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							postCreateInterphoneMeetingError(l,null,e);
						}
						
					}
					
					// Shared failure path for parse and runtime errors: wraps the message as code
					// 170000 and posts it with the given meeting number, which every caller here
					// passes as null.
					private void postCreateInterphoneMeetingError(final OnCreateInterphoneMeetingListener l,final String interphoneNo
							,Exception e) {
						if (l != null) {
							final ECError error = new ECError(String.valueOf(170000), e.getMessage());
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.OnCreateInterphoneMeeting(error, interphoneNo);
								}
							});
						}
					}
				});
	}

	/**
	 * Asks the server to give the microphone in intercom meeting meetingNo to the current user;
	 * the listener receives the status and who holds the mic.
	 */
	protected void controlMicInInterphoneMeeting(final String meetingNo,final OnControlMicInInterphoneListener l) {
		
		//拼装URL
		StringBuilder secrityUrl = Constants.buildSubAccountAuthUrl("interphone/robMic");
		
		CCPParameters paramas = getCCPParameters();
		
		paramas.setParamerTagKey("Interphone");
		paramas.add("interphoneId", meetingNo);
		//检测url
		checkSecurityUrls(secrityUrl);
		
		AsyncECRequestRunner.requestAsyncByHttpPost(
				secrityUrl.toString(), paramas,
				new InnerRequestListener() {
					
					@Override
					public void onECRequestException(final CCPException exception) {
						exception.printStackTrace();
						if(l != null) {
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onControlMicState(new ECError(String.valueOf(170016)
										,exception.getMessage()),null);
								}
							});
						}
					}
					
					@Override
					public void onComplete(String data) {
						try {
							Response response = ApiParser.doParser(980109,
									new ByteArrayInputStream(data.getBytes()));
							if (response != null) {
								if (response.isError()) {
									postCallback(new Runnable() {
										@Override
										public void run() {
											// When the server refuses, the reply is read as a
											// mic-control response and its speaker field, the
											// member who holds the mic, is reported; no listener
											// call happens if that cast yields null.
											ECInterphoneControlMic temp = ((ECInterphoneControlMic)response);
											if (temp != null) {
												final String speacker =temp.speaker;
												l.onControlMicState(getEcError(response),speacker);
											}
										}
									});
								} else {
									postCallback(new Runnable() {
										@Override
										public void run() {
											// When the grab succeeds, the speaker reported is the
											// logged-in user's own sid from the stored
											// configuration.
											l.onControlMicState(getEcError(response),getUserAgentConfig().getSid());
										}
									});
									
								}

							} else {
								postControlMicInterphoneMeetingError(l,null,new CCPXmlParserException("xml解析失败!"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							postControlMicInterphoneMeetingError(l,null,e);
						}
						
					}
					
					// Reports parse and runtime failures as code 170000 with the supplied speaker
					// value, null from every call site.
					protected void postControlMicInterphoneMeetingError(final OnControlMicInInterphoneListener l,final String interphoneNo
							,Exception e) {
						if (l != null) {
							final ECError error = new ECError(String.valueOf(170000), e.getMessage());
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onControlMicState(error, interphoneNo);
								}
							});
						}
					}
				});
	}

	/**
	 * Releases the microphone in intercom meeting confNo; the listener gets only a status.
	 */
	protected void releaseMicInInterphoneMeeting(final String confNo,final OnReleaseMicInInterphoneListener l) {
		
		//拼装URL
		StringBuilder secrityUrl = Constants.buildSubAccountAuthUrl("interphone/releaseMic");
		
		CCPParameters paramas = getCCPParameters();
		
		paramas.setParamerTagKey("Interphone");
		paramas.add("interphoneId", confNo);
		//检测url
		checkSecurityUrls(secrityUrl);
		
		AsyncECRequestRunner.requestAsyncByHttpPost(
				secrityUrl.toString(), paramas,
				new InnerRequestListener() {
					
					@Override
					public void onECRequestException(final CCPException exception) {
						exception.printStackTrace();
						if(l != null) {
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onReleaseMicState(new ECError(String.valueOf(170016)
										,exception.getMessage()));
								}
							});
						}
					}
					
					@Override
					public void onComplete(String data) {
						try {
							Response response = ApiParser.doParser(980110,
									new ByteArrayInputStream(data.getBytes()));
							if (response != null) {
								// Error and success replies lead to the same listener call; the
								// ECError status is what tells them apart.
								if (response.isError()) {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onReleaseMicState(getEcError(response));
										}
									});
								} else {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onReleaseMicState(getEcError(response));
										}
									});
								}

							} else {
								postReleaseMicInterphoneMeetingError(l,new CCPXmlParserException("xml解析失败!"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							postReleaseMicInterphoneMeetingError(l,e);
						}
						
					}
					
					// Wraps parse or runtime failures as code 170000 for the release listener.
					protected void postReleaseMicInterphoneMeetingError(final OnReleaseMicInInterphoneListener l 
							,Exception e) {
						if (l != null) {
							final ECError error = new ECError(String.valueOf(170000), e.getMessage());
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onReleaseMicState(error);
								}
							});
						}
					}
				});
	}

	
	/**
	 * Routes a member query by meeting type; a type other than the three tested, or null, sends
	 * nothing and calls no listener.
	 */
	protected void queryMeetingMembersByType(String meetingNo ,ECMeetingType meetingType
			,OnQueryMeetingMembersListener l) {
		
		if (meetingType == ECMeetingType.ECMeetingInterPhone) {
			queryMeetingMembersByInterPhone(meetingNo,l);
		}else if( meetingType == ECMeetingType.ECMeetingVideo) {
			queryMeetingMembersByVideo(meetingNo,l);
		}else if (meetingType == ECMeetingType.ECMeetingVoice) {
			queryMeetingMembersByVoice(meetingNo,l);
		}
	}
	
	/**
	 * Queries the members of voice meeting meetingNo; results arrive through
	 * onQueryVoiceMeetingMembers.
	 */
	private void queryMeetingMembersByVoice(final String meetingNo, final OnQueryMeetingMembersListener l) {
		StringBuilder secrityUrl = Constants.buildSubAccountAuthUrl("chatroom/members");
		
		CCPParameters paramas = getCCPParameters();
		
		paramas.setParamerTagKey("ChatRoom");
		paramas.add("roomId",meetingNo);
		
		//检测url
		checkSecurityUrls(secrityUrl);
		
		AsyncECRequestRunner.requestAsyncByHttpPost(
				secrityUrl.toString(), paramas,
				new InnerRequestListener() {

					@Override
					public void onECRequestException(final CCPException exception) {
						exception.printStackTrace();
						if(l != null) {
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onQueryVoiceMeetingMembers(new ECError(String.valueOf(170016)
											,exception.getMessage()),null);
								}
							});
						}
					}
					
					@Override
					public void onComplete(String data) {
						try {
							Response response = ApiParser.doParser(980115, new ByteArrayInputStream(data.getBytes()));
							if (response != null) {
								if (response.isError()) {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onQueryVoiceMeetingMembers(getEcError(response)
													,null);
										}
									});
								} else {
									postCallback(new Runnable() {
										@Override
										public void run() {
											// Members stay null unless the parsed list exists;
											// otherwise its chatRoomInfos list is passed to the
											// listener as is.
											ArrayList<ECVoiceMeetingMember> members = null;
											ECVoiceMeetingMemberList interphoneMembers = ((ECVoiceMeetingMemberList) response);
											if (interphoneMembers != null) {
												members = interphoneMembers.chatRoomInfos;
											}
											l.onQueryVoiceMeetingMembers(getEcError(response), members);
										}
									});
								}
							}else{
								postQueryMeetingMembersByVoice(l,new CCPXmlParserException("xml解析失败!"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							postQueryMeetingMembersByVoice(l,e);
						}
					}
					// Parse or runtime failure path for the voice member query, reported as code
					// 170000 with no members.
					protected void postQueryMeetingMembersByVoice(final OnQueryMeetingMembersListener l ,Exception e) {
						if (l != null) {
							final ECError error = new ECError(String.valueOf(170000), e.getMessage());
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onQueryVoiceMeetingMembers(error, null);
								}
							});
						}
					}
				});
	}


	/**
	 * Queries the members of video meeting meetingNo; results arrive through
	 * onQueryVideoMeetingMembers.
	 */
	private void queryMeetingMembersByVideo(final String meetingNo, final OnQueryMeetingMembersListener l) {
		StringBuilder secrityUrl = Constants.buildSubAccountAuthUrl("video/members");
		
		CCPParameters paramas = getCCPParameters();
		
		paramas.setParamerTagKey("VideoConf");
		paramas.add("roomId",meetingNo);
		//检测url
		checkSecurityUrls(secrityUrl);
		
		AsyncECRequestRunner.requestAsyncByHttpPost(
				secrityUrl.toString(), paramas,
				new InnerRequestListener() {
					
					@Override
					public void onECRequestException(final CCPException exception) {
						exception.printStackTrace();
						if(l != null) {
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onQueryVideoMeetingMembers(new ECError(String.valueOf(170016)
											,exception.getMessage()),null);
								}
							});
						}
					}
					
					@Override
					public void onComplete(String data) {
						try {
							Response response = ApiParser.doParser(980127,
									new ByteArrayInputStream(data.getBytes()));
							if (response != null) {
								if (response.isError()) {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onQueryVideoMeetingMembers(getEcError(response),null);
										}
									});
								} else {
									postCallback(new Runnable() {
										@Override
										public void run() {
											// The member list comes from the parsed response's
											// videoConferenceMembers field and stays null when the
											// response is null.
											ArrayList<ECVideoMeetingMember> members = null;
											ECVideoMeetingMemberList interphoneMembers = ((ECVideoMeetingMemberList) response);
											if (interphoneMembers != null) {
												members = interphoneMembers.videoConferenceMembers;
											}
											l.onQueryVideoMeetingMembers(getEcError(response), members);
										}
									});
									
								}

							} else {
								postQueryMeetingMembersByVideo(l,new CCPXmlParserException("xml解析失败!"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							postQueryMeetingMembersByVideo(l,e);
						}
						
					}
					
					// Parse or runtime failure path for the video member query, reported as code
					// 170000 with no members.
					protected void postQueryMeetingMembersByVideo(final OnQueryMeetingMembersListener l ,Exception e) {
						if (l != null) {
							final ECError error = new ECError(String.valueOf(170000), e.getMessage());
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onQueryVideoMeetingMembers(error, null);
								}
							});
						}
					}
				});
	}



	/**
	 * Queries the members of an intercom meeting; the appId parameter is sent as the interphoneId
	 * field, so callers pass the meeting number here.
	 */
	private void queryMeetingMembersByInterPhone(final String appId, final OnQueryMeetingMembersListener l) {
		StringBuilder secrityUrl = Constants.buildSubAccountAuthUrl("interphone/members");
		
		CCPParameters paramas = getCCPParameters();
		
		paramas.setParamerTagKey("Interphone");
		paramas.add("interphoneId",appId);
		//检测url
		checkSecurityUrls(secrityUrl);
		
		AsyncECRequestRunner.requestAsyncByHttpPost(
				secrityUrl.toString(), paramas,
				new InnerRequestListener() {
					
					@Override
					public void onECRequestException(final CCPException exception) {
						exception.printStackTrace();
						if(l != null) {
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onQueryInterphoneMeetingMembers(new ECError(String.valueOf(170016)
											,exception.getMessage()),null);
								}
							});
						}
					}
					
					@Override
					public void onComplete(String data) {
						try {
							Response response = ApiParser.doParser(980111,
									new ByteArrayInputStream(data.getBytes()));
							if (response != null) {
								if (response.isError()) {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onQueryInterphoneMeetingMembers(getEcError(response)
														,null);
										}
									});
								} else {
									postCallback(new Runnable() {
										@Override
										public void run() {
											// The member list comes from the parsed
											// interphoneMemberList and stays null when the
											// response is null.
											ArrayList<ECInterphoneMeetingMember> members = null;
											ECInterphoneMemberList interphoneMembers = ((ECInterphoneMemberList) response);
											if (interphoneMembers != null) {
												members = interphoneMembers.interphoneMemberList;
											}
											l.onQueryInterphoneMeetingMembers(getEcError(response), members);
										}
									});
								}

							} else {
								postQueryMeetingMembersByInterPhone(l,new CCPXmlParserException("xml解析失败!"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							postQueryMeetingMembersByInterPhone(l,e);
						}
						
					}
					
					// Parse or runtime failure path for the intercom member query, reported as
					// code 170000 with no members.
					protected void postQueryMeetingMembersByInterPhone(final OnQueryMeetingMembersListener l ,Exception e) {
						if (l != null) {
							final ECError error = new ECError(String.valueOf(170000), e.getMessage());
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onQueryInterphoneMeetingMembers(error, null);
								}
							});
						}
					}
				});
	}

	/**
	 * Invites the given numbers into voice meeting meetingNumber; the listener echoes
	 * meetingNumber in every outcome.
	 */
	protected void inviteMembersJoinToVoiceMeeting(String appId , final String meetingNumber , String[] members
			, final OnInviteMembersJoinToVoiceMeetingListener l) {
		
		// Empty appId or meeting number only logs and returns; the listener is never called in
		// that case.
		if (TextUtils.isEmpty(appId) ||TextUtils.isEmpty(meetingNumber)) {
			ECLog4Util.e(TAG, "appId and meetingNumber can not be null");
			return;
		}
		StringBuilder secrityUrl = Constants.buildSubAccountAuthUrl("chatroom/invite");
		
		CCPParameters params = getCCPParameters();
		
		StringBuffer mobile = new StringBuffer();
		// Each invitee becomes a "\t<mobile>...</mobile>\r\n" line; ["x","y"] gives two such
		// lines. A null array throws before any request.
		for (int i = 0; i < members.length; i++) {
			mobile.append("\t<mobile>")
			.append(members[i])
			.append("</mobile>\r\n");
		}
		
		// This chat-room request uses the "Interphone" root tag, not "ChatRoom".
		params.setParamerTagKey("Interphone");
		params.add("mobiles",mobile.toString());
		params.add("appId",appId);
		params.add("roomId",meetingNumber);
		
		checkSecurityUrls(secrityUrl);
		ECLog4Util.i(TAG, params.toString());
		
		AsyncECRequestRunner.requestAsyncByHttpPost(
				secrityUrl.toString(), params,
				new InnerRequestListener() {
					
					@Override
					public void onECRequestException(final CCPException exception) {
						exception.printStackTrace();
						if(l != null) {
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onInviteMembersJoinToChatroom(new ECError(String.valueOf(170016)
											,exception.getMessage()),meetingNumber);
								}
							});
						}
					}
					
					@Override
					public void onComplete(String data) {
						try {
							Response response = ApiParser.doParser(980114,new ByteArrayInputStream(data.getBytes()));
							if (response != null) {
								if (response.isError()) {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onInviteMembersJoinToChatroom(getEcError(response),meetingNumber);
										}
									});
								} else {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onInviteMembersJoinToChatroom(getEcError(response),meetingNumber);
										}
									});
								}

							} else {
								postInviteMembersJoinToVoiceMeeting(l,new CCPXmlParserException("xml解析失败!"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							postInviteMembersJoinToVoiceMeeting(l,e);
						}
						
					}
					// Parse or runtime failure path for invitations, reported as code 170000 with
					// the meeting number.
					private void postInviteMembersJoinToVoiceMeeting(
							final OnInviteMembersJoinToVoiceMeetingListener l, Exception e) {
						if (l != null) {
							final ECError error = new ECError(String.valueOf(170000), e.getMessage());
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onInviteMembersJoinToChatroom(error,meetingNumber);
								}
							});
						}
					}
				});
		
	}
	
	/**
	 * Asks the server to publish the caller's own video frame in video meeting meetingNumber; the
	 * listener gets only a status.
	 */
	protected void publishSelfVideoFrameInVideoMeeting(String appId , final String meetingNumber
			,final OnSelfVideoFrameChangedListener l) {
		
		// Empty appId or meeting number logs and returns without a listener call.
		if (TextUtils.isEmpty(appId) ||TextUtils.isEmpty(meetingNumber)) {
			ECLog4Util.e(TAG, "appId and meetingNumber can not be null");
			return;
		}
		
		StringBuilder secrityUrl = Constants.buildSubAccountAuthUrl("video/publish");
		
		CCPParameters params = getCCPParameters();
		
		params.setParamerTagKey("VideoConf");
		params.add("appId",appId);
		params.add("roomId",meetingNumber);
		
		checkSecurityUrls(secrityUrl);
		AsyncECRequestRunner.requestAsyncByHttpPost(
				secrityUrl.toString(), params,
				new InnerRequestListener() {
					
					@Override
					public void onECRequestException(final CCPException exception) {
						exception.printStackTrace();
						if(l != null) {
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onPublishSelfVideoFrameResult(new ECError(String.valueOf(170016)
											,exception.getMessage()));
								}
							});
						}
					}
					
					@Override
					public void onComplete(String data) {
						try {
							// Parsed with code 980131, the same parser code the unpublish request
							// uses.
							Response response = ApiParser.doParser(980131,new ByteArrayInputStream(data.getBytes()));
							if (response != null) {
								if (response.isError()) {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onPublishSelfVideoFrameResult(getEcError(response));
										}
									});
								} else {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onPublishSelfVideoFrameResult(getEcError(response));
										}
									});
								}

							} else {
								postPublishSelfVideoFrameInVideoMeeting(l,new CCPXmlParserException("xml解析失败!"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							postPublishSelfVideoFrameInVideoMeeting(l,e);
						}
						
					}
					// Parse or runtime failure path for publishing, reported as code 170000.
					protected void postPublishSelfVideoFrameInVideoMeeting(
							final OnSelfVideoFrameChangedListener l, Exception e) {
						if (l != null) {
							final ECError error = new ECError(String.valueOf(170000), e.getMessage());
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onPublishSelfVideoFrameResult(error);
								}
							});
						}
					}
				});
		
	}

	/**
	 * Withdraws the caller's published video frame in video meeting meetingNumber; the result goes
	 * to onCancelPublishSelfVideoFrameResult.
	 */
	protected void cancelPublishSelfVideoFrameInVideoMeeting(
			String appId, final String meetingNumber, final OnSelfVideoFrameChangedListener l) {

		// Same guard as publishing: empty inputs log and return with no listener call.
		if (TextUtils.isEmpty(appId) ||TextUtils.isEmpty(meetingNumber)) {
			ECLog4Util.e(TAG, "appId and meetingNumber can not be null");
			return;
		}
		
		StringBuilder secrityUrl = Constants.buildSubAccountAuthUrl("video/unpublish");
		
		CCPParameters params = getCCPParameters();
		
		params.setParamerTagKey("VideoConf");
		params.add("appId",appId);
		params.add("roomId",meetingNumber);
		
		checkSecurityUrls(secrityUrl);
		AsyncECRequestRunner.requestAsyncByHttpPost(
				secrityUrl.toString(), params,
				new InnerRequestListener() {
					
					@Override
					public void onECRequestException(final CCPException exception) {
						exception.printStackTrace();
						if(l != null) {
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onCancelPublishSelfVideoFrameResult(new ECError(String.valueOf(170016)
											,exception.getMessage()));
								}
							});
						}
					}
					
					@Override
					public void onComplete(String data) {
						try {
							Response response = ApiParser.doParser(980131,new ByteArrayInputStream(data.getBytes()));
							if (response != null) {
								if (response.isError()) {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onCancelPublishSelfVideoFrameResult(getEcError(response));
										}
									});
								} else {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onCancelPublishSelfVideoFrameResult(getEcError(response));
										}
									});
								}

							} else {
								postCancelPublishSelfVideoFrameInVideoMeeting(l,new CCPXmlParserException("xml解析失败!"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							postCancelPublishSelfVideoFrameInVideoMeeting(l,e);
						}
						
					}
					// Parse or runtime failure path for unpublishing, reported as code 170000.
					protected void postCancelPublishSelfVideoFrameInVideoMeeting(
							final OnSelfVideoFrameChangedListener l, Exception e) {
						if (l != null) {
							final ECError error = new ECError(String.valueOf(170000), e.getMessage());
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onCancelPublishSelfVideoFrameResult(error);
								}
							});
						}
					}
				});
	
	}
	
	/**
	 * Lists voice or video meetings of the app, optionally filtered by keywords.
	 */
	protected void listAllMultMeetingsByType(String appId
			,final String keywords , ECMultMeetingType multMeetingType
			,final OnListAllMeetingsListener l) {
		
		// Empty appId or null type logs and returns without a listener call.
		if (TextUtils.isEmpty(appId) || multMeetingType == null ) {
			ECLog4Util.e(TAG, "appId and multMeetingType can not be null ");
			return;
		}
		
		// Types other than video and voice fall through and send nothing.
		if (multMeetingType == ECMultMeetingType.ECMeetingVideo) {
			listAllMultMeetingsByVideo(appId,keywords,l);
		}else if (multMeetingType == ECMultMeetingType.ECMeetingVoice) {
			listAllMultMeetingsByVoice(appId,keywords,l);
		}
	}

	
	/**
	 * Lists voice meetings; results arrive through onListAllVoiceMeetings.
	 */
	private void listAllMultMeetingsByVoice(String appId, final String keywords,final OnListAllMeetingsListener l) {
		
		StringBuilder secrityUrl = Constants.buildSubAccountAuthUrl("chatroom/roomlist");
		
		CCPParameters params = getCCPParameters();
		params.setParamerTagKey("ChatRoom");
		params.add("appId",appId);
		// The keywords field is sent only when non-empty, so an empty string means no filter.
		if (!TextUtils.isEmpty(keywords)) {
			params.add("keywords",keywords);
		}

		checkSecurityUrls(secrityUrl);
		AsyncECRequestRunner.requestAsyncByHttpPost(
				secrityUrl.toString(), params,
				new InnerRequestListener() {
					
					@Override
					public void onECRequestException(final CCPException exception) {
						exception.printStackTrace();
						if(l != null) {
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onListAllVoiceMeetings(new ECError(String.valueOf(170016)
											,exception.getMessage()),null);
								}
							});
						}
					}
					
					@Override
					public void onComplete(String data) {
						try {
							Response response = ApiParser.doParser(980113,new ByteArrayInputStream(data.getBytes()));
							if (response != null) {
								if (response.isError()) {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onListAllVoiceMeetings(getEcError(response),null);
										}
									});
								} else {
									postCallback(new Runnable() {
										@Override
										public void run() {
											// The raw chatroomInfos list is turned into meeting
											// objects by ConferenceUtils.procesChatrooms.
											List<ECVoiceMeeting> meetings = null;
											ECVoiceMeetingList multChatrooms = ((ECVoiceMeetingList) response);
											if (multChatrooms.chatroomInfos != null) {
												meetings = ConferenceUtils.procesChatrooms(multChatrooms.chatroomInfos);
											}
											// If no meeting list was produced, the listener is not
											// called at all on this success path.
											if (meetings != null) {
												l.onListAllVoiceMeetings(getEcError(response),meetings);
											}
										}
									});
								}

							} else {
								postlistAllMultMeetingsByVoice(l,new CCPXmlParserException("xml解析失败!"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							postlistAllMultMeetingsByVoice(l,e);
						}
						
					}
					// Parse or runtime failure path for the voice list, reported as code 170000
					// with no meetings.
					protected void postlistAllMultMeetingsByVoice(final OnListAllMeetingsListener l, Exception e) {
						if (l != null) {
							final ECError error = new ECError(String.valueOf(170000), e.getMessage());
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onListAllVoiceMeetings(error, null);
								}
							});
						}
					}
				});
	}


	/**
	 * Lists video meetings; results arrive through onListAllVideoMeetings.
	 */
	private void listAllMultMeetingsByVideo(String appId, final String keywords,final OnListAllMeetingsListener l) {
	
		StringBuilder secrityUrl = Constants.buildSubAccountAuthUrl("video/roomlist");
		
		CCPParameters params = getCCPParameters();
		params.setParamerTagKey("VideoConf");
		params.add("appId",appId);
		if (!TextUtils.isEmpty(keywords)) {
			params.add("keywords",keywords);
		}
		
		checkSecurityUrls(secrityUrl);
		AsyncECRequestRunner.requestAsyncByHttpPost(
				secrityUrl.toString(), params,
				new InnerRequestListener() {
					
					@Override
					public void onECRequestException(final CCPException exception) {
						exception.printStackTrace();
						if(l != null) {
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onListAllVideoMeetings(new ECError(String.valueOf(170016)
											,exception.getMessage()),null);
								}
							});
						}
					}
					
					@Override
					public void onComplete(String data) {
						try {
							Response response = ApiParser.doParser(980125 ,new ByteArrayInputStream(data.getBytes()));
							if (response != null) {
								if (response.isError()) {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onListAllVideoMeetings(getEcError(response),null);
										}
									});
								} else {
									postCallback(new Runnable() {
										@Override
										public void run() {
											List<ECVideoMeeting> meetings = null;
											ECVideoMeetingList multChatrooms = ((ECVideoMeetingList) response);
											if (multChatrooms.videoConferences != null) {
												// videoConferences is converted by
												// ConferenceUtils.procesVideoConferences; a null
												// source leaves meetings null and skips the listener
												// call below.
												meetings = ConferenceUtils.procesVideoConferences(multChatrooms.videoConferences);
											}
											if (meetings != null) {
												l.onListAllVideoMeetings(getEcError(response),meetings);
											}
										}
									});
									
								}

							} else {
								postlistAllMultMeetingsByVideo(l,new CCPXmlParserException("xml解析失败!"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							postlistAllMultMeetingsByVideo(l,e);
						}
						
					}
					// Parse or runtime failure path for the video list, reported as code 170000
					// with no meetings.
					protected void postlistAllMultMeetingsByVideo(final OnListAllMeetingsListener l, Exception e) {
						if (l != null) {
							final ECError error = new ECError(String.valueOf(170000), e.getMessage());
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onListAllVideoMeetings(error, null);
								}
							});
						}
					}
				});
	
	
	}

	/**
	 * Dismisses a voice or video meeting; all three inputs must be non-empty or the call only logs
	 * and returns.
	 */
	protected void deleteMultMeetingByType(String appId , ECMultMeetingType multMeetingType 
			,final String meetingNumber ,final OnDeleteMeetingListener l) {
		
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(meetingNumber) ||  multMeetingType == null ) {
			ECLog4Util.e(TAG, "appId ,multMeetingType,meetingNumber  can not be null");
			return;
		}
		if (multMeetingType == ECMultMeetingType.ECMeetingVoice) {
			deleteMultMeetingByVoice(appId,meetingNumber,l);
		}else if(multMeetingType == ECMultMeetingType.ECMeetingVideo){
			deleteMultMeetingByVideo(appId,meetingNumber,l);
		}
		
	}

	
	/**
	 * Dismisses video meeting meetingNumber; the listener echoes meetingNumber in every outcome.
	 */
	private void deleteMultMeetingByVideo(String appId,final String meetingNumber, final OnDeleteMeetingListener l) {
		
		StringBuilder secrityUrl = Constants.buildSubAccountAuthUrl("video/dismiss");
		
		CCPParameters params = getCCPParameters();
		params.setParamerTagKey("VideoConf");
		params.add("appId",appId);
		params.add("roomId",meetingNumber);
		
		checkSecurityUrls(secrityUrl);
		AsyncECRequestRunner.requestAsyncByHttpPost(
				secrityUrl.toString(), params,
				new InnerRequestListener() {
					
					@Override
					public void onECRequestException(final CCPException exception) {
						exception.printStackTrace();
						if(l != null) {
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onDismissMeeting(new ECError(String.valueOf(170016)
											,exception.getMessage()),meetingNumber);
								}
							});
						}
					}
					
					@Override
					public void onComplete(String data) {
						try {
							// Both dismiss variants parse with code 980119.
							Response response = ApiParser.doParser(980119,new ByteArrayInputStream(data.getBytes()));
							if (response != null) {
								if (response.isError()) {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onDismissMeeting(getEcError(response),meetingNumber);
										}
									});
								} else {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onDismissMeeting(getEcError(response),meetingNumber);
										}
									});
								}

							} else {
								postDeleteMultMeetingByVideo(l,new CCPXmlParserException("xml解析失败!"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							postDeleteMultMeetingByVideo(l,e);
						}
						
					}
					
					// Parse or runtime failure path for video dismissal, reported as code 170000.
					protected void postDeleteMultMeetingByVideo(final OnDeleteMeetingListener l, Exception e) {
						if (l != null) {
							final ECError error = new ECError(String.valueOf(170000), e.getMessage());
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onDismissMeeting(error, meetingNumber);
								}
							});
						}
					}
				});
	
	}

	
	/**
	 * Dismisses voice meeting meetingNumber through the chat-room path with the "ChatRoom" tag.
	 */
	private void deleteMultMeetingByVoice(String appId,final String meetingNumber, final OnDeleteMeetingListener l) {
		StringBuilder secrityUrl = Constants.buildSubAccountAuthUrl("chatroom/dismiss");
		
		CCPParameters params = getCCPParameters();
		params.setParamerTagKey("ChatRoom");
		params.add("appId",appId);
		params.add("roomId",meetingNumber);
		
		checkSecurityUrls(secrityUrl);
		AsyncECRequestRunner.requestAsyncByHttpPost(
				secrityUrl.toString(), params,
				new InnerRequestListener() {
					
					@Override
					public void onECRequestException(final CCPException exception) {
						exception.printStackTrace();
						if(l != null) {
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onDismissMeeting(new ECError(String.valueOf(170016)
											,exception.getMessage()),meetingNumber);
								}
							});
						}
					}
					
					@Override
					public void onComplete(String data) {
						try {
							Response response = ApiParser.doParser(980119,new ByteArrayInputStream(data.getBytes()));
							if (response != null) {
								if (response.isError()) {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onDismissMeeting(getEcError(response),meetingNumber);
										}
									});
								} else {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onDismissMeeting(getEcError(response),meetingNumber);
										}
									});
								}

							} else {
								postDeleteMultMeetingByVoice(l,new CCPXmlParserException("xml解析失败!"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							postDeleteMultMeetingByVoice(l,e);
						}
						
					}

					// Parse or runtime failure path for voice dismissal, reported as code 170000.
					protected void postDeleteMultMeetingByVoice(final OnDeleteMeetingListener l, Exception e) {
						if (l != null) {
							final ECError error = new ECError(String.valueOf(170000), e.getMessage());
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onDismissMeeting(error, meetingNumber);
								}
							});
						}
					}
				});
	
	}

	/**
	 * Removes one member from a voice or video meeting; any empty string or a null type logs and
	 * returns without a listener call.
	 */
	protected void removeMemberFromMultMeetingByType(String appId
			,ECMultMeetingType multMeetingType , final String meetingNumber,final String member ,final OnRemoveMemberFromMeetingListener l) {
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(member) || TextUtils.isEmpty(meetingNumber) || multMeetingType == null ) {
			ECLog4Util.e(TAG, "appId ,multMeetingType,meetingNumber and member can not be null");
			return;
		}
		
		if (multMeetingType == ECMultMeetingType.ECMeetingVideo) {
			removeMemberFromMultMeetingByVideo(appId,meetingNumber,member,l);
		}else if(multMeetingType == ECMultMeetingType.ECMeetingVoice){
			removeMemberFromMultMeetingByVoice(appId,meetingNumber,member,l);
		}
		
		
	}

	
	/**
	 * Voice removal sends the member under the "mobile" field; the listener echoes the member in
	 * every outcome.
	 */
	private void removeMemberFromMultMeetingByVoice(String appId, final String meetingNumber, final String member, final OnRemoveMemberFromMeetingListener l) {
		StringBuilder secrityUrl = Constants.buildSubAccountAuthUrl("chatroom/remove");
		
		CCPParameters params = getCCPParameters();
		params.setParamerTagKey("ChatRoom");
		params.add("appId",appId);
		params.add("roomId",meetingNumber);
		params.add("mobile",member);
		
		checkSecurityUrls(secrityUrl);
		AsyncECRequestRunner.requestAsyncByHttpPost(
				secrityUrl.toString(), params,
				new InnerRequestListener() {
					
					@Override
					public void onECRequestException(final CCPException exception) {
						exception.printStackTrace();
						if(l != null) {
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onRemoveMemberFromMeeting(new ECError(String.valueOf(170016)
											,exception.getMessage()),member);
								}
							});
						}
					}
					
					@Override
					public void onComplete(String data) {
						try {
							Response response = ApiParser.doParser(980120,new ByteArrayInputStream(data.getBytes()));
							if (response != null) {
								if (response.isError()) {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onRemoveMemberFromMeeting(getEcError(response),member);
										}
									});
								} else {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onRemoveMemberFromMeeting(getEcError(response),member);
										}
									});
								}

							} else {
								postRemoveMemberFromMultMeetingByVoice(l,new CCPXmlParserException("xml解析失败!"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							postRemoveMemberFromMultMeetingByVoice(l,e);
						}
						
					}
					
					// Parse or runtime failure path for voice removal, reported as code 170000
					// with the member.
					protected void postRemoveMemberFromMultMeetingByVoice(final OnRemoveMemberFromMeetingListener l, Exception e) {
						if (l != null) {
							final ECError error = new ECError(String.valueOf(170000), e.getMessage());
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onRemoveMemberFromMeeting(error, member);
								}
							});
						}
					}
				});
	}


	/**
	 * Video removal sends the member under the "voip" field instead of "mobile".
	 */
	private void removeMemberFromMultMeetingByVideo(String appId,
			final String meetingNumber, final String member, final OnRemoveMemberFromMeetingListener l) {
		StringBuilder secrityUrl = Constants.buildSubAccountAuthUrl("video/remove");
		
		CCPParameters params = getCCPParameters();
		params.setParamerTagKey("VideoConf");
		params.add("appId",appId);
		params.add("roomId",meetingNumber);
		params.add("voip",member);
		
		checkSecurityUrls(secrityUrl);
		AsyncECRequestRunner.requestAsyncByHttpPost(
				secrityUrl.toString(), params,
				new InnerRequestListener() {
					
					@Override
					public void onECRequestException(final CCPException exception) {
						exception.printStackTrace();
						if(l != null) {
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onRemoveMemberFromMeeting(new ECError(String.valueOf(170016)
											,exception.getMessage()),member);
								}
							});
						}
					}
					
					@Override
					public void onComplete(String data) {
						try {
							Response response = ApiParser.doParser(980120,new ByteArrayInputStream(data.getBytes()));
							if (response != null) {
								if (response.isError()) {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onRemoveMemberFromMeeting(getEcError(response),member);
										}
									});
								} else {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onRemoveMemberFromMeeting(getEcError(response),member);
										}
									});
								}

							} else {
								postRemoveMemberFromMultMeetingByVideo(l,new CCPXmlParserException("xml解析失败!"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							postRemoveMemberFromMultMeetingByVideo(l,e);
						}
						
					}
					
					// Parse or runtime failure path for video removal, reported as code 170000
					// with the member.
					protected void postRemoveMemberFromMultMeetingByVideo(final OnRemoveMemberFromMeetingListener l, Exception e) {
						if (l != null) {
							final ECError error = new ECError(String.valueOf(170000), e.getMessage());
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onRemoveMemberFromMeeting(error, member);
								}
							});
						}
					}
				});
	}




	/**
	 * Creates a voice or video meeting from meetingParams; null params or type only log and
	 * return.
	 */
	protected void createMultMeetingByType(ECCreateMeetingParams meetingParams 
			,ECMultMeetingType multMeetingType,final OnCreateOrJoinMeetingListener l) {
		if (meetingParams == null || multMeetingType == null) {
			ECLog4Util.e(TAG, "params and multMeetingType can not be null");
			return;
		}
		
		if (multMeetingType == ECMultMeetingType.ECMeetingVoice ) {
			createMultMeetingByVoice(meetingParams,l);
		}else if( multMeetingType == ECMultMeetingType.ECMeetingVideo){
			createMultMeetingByVideo(meetingParams,l);
		}
	}
	
	
	/**
	 * Creates a video meeting, reports the new number, then joins it when auto-join is set.
	 */
	private void createMultMeetingByVideo(final ECCreateMeetingParams meetingParams, final OnCreateOrJoinMeetingListener l) {
		// Options are filled from meetingParams and then read back when building the request
		// fields.
		final ConferenceOptions conferenceOptions = new ConferenceOptions();
		conferenceOptions.inAutoClose = meetingParams.isAutoClose();
		conferenceOptions.inVoiceMod = meetingParams.getVoiceMod();
		// Video meetings created here are always flagged as multi-video.
		conferenceOptions.inMultiVideo = true;
		conferenceOptions.inAutoDelete = meetingParams.isAutoDelete();
		
		StringBuilder secrityUrl = Constants.buildSubAccountAuthUrl("video/create");
		
		CCPParameters params = getCCPParameters();
		params.setParamerTagKey("VideoConf");
		params.add("appId",meetingParams.getAppId());
		params.add("square",meetingParams.getSquare());
		params.add("roomName",meetingParams.getMeetingName());
		
		if (!TextUtils.isEmpty(meetingParams.getMeetingPwd())) {
			params.add("pwd",meetingParams.getMeetingPwd());
		}
		if (!TextUtils.isEmpty(meetingParams.getKeywords())) {
			params.add("keywords",meetingParams.getKeywords());
		}
		
		// isAutoClose is sent inverted: true is sent as 0 and false as 1, while autoDelete maps
		// true to 1.
		params.add("isAutoClose", conferenceOptions.inAutoClose ? 0 : 1);
		params.add("autoDelete", conferenceOptions.inAutoDelete ? 1 : 0);
		params.add("voiceMod", conferenceOptions.inVoiceMod);
		params.add("isMultiVideo", conferenceOptions.inMultiVideo ? 1 : 0);
		// inPresenter is not set in this method, so its value is whatever ConferenceOptions starts
		// with.
		params.add("isPresenter", conferenceOptions.inPresenter ? 1 : 0);
		
		checkSecurityUrls(secrityUrl);
		AsyncECRequestRunner.requestAsyncByHttpPost(
				secrityUrl.toString(), params,
				new InnerRequestListener() {
					
					@Override
					public void onECRequestException(final CCPException exception) {
						exception.printStackTrace();
						if(l != null) {
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onCreateOrJoinMeeting(new ECError(String.valueOf(170016)
											,exception.getMessage()),null);
								}
							});
						}
					}
					
					@Override
					public void onComplete(String data) {
						try {
							Response response = ApiParser.doParser(980124,new ByteArrayInputStream(data.getBytes()));
							if (response != null) {
								if (response.isError()) {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onCreateOrJoinMeeting(getEcError(response),null);
										}
									});
								} else {
									postCallback(new Runnable() {
										@Override
										public void run() {
											String conferenceNo = null;
											ECVideoMeetingMsg msg = (ECVideoMeetingMsg) response;
											if (msg != null) {
												conferenceNo = msg.getVideoMeetingNo();
											}
											// The creation result is delivered first; any
											// auto-join below starts only after the listener
											// returns.
											l.onCreateOrJoinMeeting(getEcError(response), 
													ConferenceUtils.getConferenceNo(conferenceNo));
											
											// With auto-join, the number is stored on the native
											// handler, processed for the video running type, and
											// joined with the same listener passed on.
											boolean inAutoJoined = meetingParams.isAutoJoin();
											final String realConferenceNo = ConferenceUtils.getConferenceNo(conferenceNo);
											if (inAutoJoined) {
												MeetingManagerImplFactory.getNativeCallBackHandler().setConfNum(realConferenceNo);
												ConferenceUtils.procesConferenceNo(ECDevice.RunningType.RunningType_VideoConference, conferenceNo);
												MeetingManagerImplFactory.getNativeCallBackHandler().joinMeetingByVideo(realConferenceNo, true, l);
											}
										}
									});
								}

							} else {
								postCreateMultMeetingByVideo(l,new CCPXmlParserException("xml解析失败!"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							postCreateMultMeetingByVideo(l,e);
						}
						
					}
					// Parse or runtime failure path for video creation, reported as code 170000
					// with no meeting number.
					protected void postCreateMultMeetingByVideo(final OnCreateOrJoinMeetingListener l, Exception e) {
						if (l != null) {
							final ECError error = new ECError(String.valueOf(170000), e.getMessage());
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onCreateOrJoinMeeting(error, null);
								}
							});
						}
					}
				});
	
	}

	/**
	 * Creates a voice chat room with the same base fields as video but without the multi-video and
	 * presenter fields.
	 */
	private void createMultMeetingByVoice(final ECCreateMeetingParams meetingParams,final OnCreateOrJoinMeetingListener l) {
		StringBuilder secrityUrl = Constants.buildSubAccountAuthUrl("chatroom/create");
		
		CCPParameters params = getCCPParameters();
		params.setParamerTagKey("ChatRoom");
		params.add("appId",meetingParams.getAppId());
		params.add("square",meetingParams.getSquare());
		params.add("roomName",meetingParams.getMeetingName());
		
		if (!TextUtils.isEmpty(meetingParams.getMeetingPwd())) {
			params.add("pwd",meetingParams.getMeetingPwd());
		}
		if (!TextUtils.isEmpty(meetingParams.getKeywords())) {
			params.add("keywords",meetingParams.getKeywords());
		}
		
		// Same inverted isAutoClose mapping as the video path: auto-close true is sent as 0.
		params.add("isAutoClose", meetingParams.isAutoClose() ? 0 : 1);
		params.add("autoDelete", meetingParams.isAutoDelete() ? 1 : 0);
		params.add("voiceMod", meetingParams.getVoiceMod());
		
		checkSecurityUrls(secrityUrl);
		AsyncECRequestRunner.requestAsyncByHttpPost(
				secrityUrl.toString(), params,
				new InnerRequestListener() {
					
					@Override
					public void onECRequestException(final CCPException exception) {
						exception.printStackTrace();
						if(l != null) {
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onCreateOrJoinMeeting(new ECError(String.valueOf(170016)
											,exception.getMessage()),null);
								}
							});
						}
					}
					
					@Override
					public void onComplete(String data) {
						try {
							Response response = ApiParser.doParser(980112,new ByteArrayInputStream(data.getBytes()));
							if (response != null) {
								if (response.isError()) {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.onCreateOrJoinMeeting(getEcError(response),null);
										}
									});
								} else {
									postCallback(new Runnable() {
										@Override
										public void run() {
											String conferenceNo = null;
											ECVoiceMeetingMsg msg = (ECVoiceMeetingMsg) response;
											if (msg != null) {
												conferenceNo = msg.getVoiceMeetingNo();
											}
											// The listener receives the number after
											// ConferenceUtils.getConferenceNo, which is also the
											// number used for joining.
											l.onCreateOrJoinMeeting(getEcError(response), 
													ConferenceUtils.getConferenceNo(conferenceNo));
											boolean inAutoJoined = meetingParams.isAutoJoin();
											
											if (inAutoJoined) {
												final String realConferenceNo = ConferenceUtils.getConferenceNo(conferenceNo);
												MeetingManagerImplFactory.getNativeCallBackHandler().setConfNum(realConferenceNo);
												ConferenceUtils.procesConferenceNo(ECDevice.RunningType.RunningType_ChatRoom, conferenceNo);
												//密码解密
												String decodeQESPwd = null;
												// With no password the join passes null; otherwise
												// the stored password is decoded with a fixed key
												// before joining.
												if (!TextUtils.isEmpty(meetingParams.getMeetingPwd())) {
													decodeQESPwd = Cryptos.toDecodeQES("YOUR_DES_KEY"		
															, meetingParams.getMeetingPwd());
												}
												// Joins by voice with the decoded password and hands
												// the same listener on to the native handler.
												MeetingManagerImplFactory.getNativeCallBackHandler().joinMeetingByVoice(realConferenceNo,decodeQESPwd,true,l);
												
											}
										}
									});
								}

							} else {
								postCreateMultMeetingByVoice(l,new CCPXmlParserException("xml解析失败!"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							postCreateMultMeetingByVoice(l,e);
						}
						
					}
					// Parse or runtime failure path for voice creation, reported as code 170000
					// with no meeting number.
					protected void postCreateMultMeetingByVoice(final OnCreateOrJoinMeetingListener l, Exception e) {
						if (l != null) {
							final ECError error = new ECError(String.valueOf(170000), e.getMessage());
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.onCreateOrJoinMeeting(error, null);
								}
							});
						}
					}
				});
	
	}


	/**
	 * Sets whether member may speak in a voice meeting; unlike most requests here it has no
	 * empty-input guard, and opt is sent unchanged.
	 */
	protected void doSetMemberEnableSpeakInVoiceMeeting(String appId,
			String meetingNo, final String member, int opt,
			final OnSetMemberEnableSpeakListener l) {
		
		StringBuilder secrityUrl = Constants.buildSubAccountAuthUrl("chatroom/allowSpeak");

		CCPParameters params = getCCPParameters();
		params.setParamerTagKey("ChatRoom");
		params.add("appId", appId);
		params.add("roomId", meetingNo);
		params.add("number", member);
		params.add("opt", opt);

		checkSecurityUrls(secrityUrl);
		AsyncECRequestRunner.requestAsyncByHttpPost(secrityUrl.toString(),
				params, new InnerRequestListener() {

					@Override
					public void onECRequestException(final CCPException exception) {
						exception.printStackTrace();
						if(l != null) {
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.OnSetMemberEnableSpeakResult(new ECError(String.valueOf(170016)
											,exception.getMessage()),member);
								}
							});
						}
					}

					@Override
					public void onComplete(final String data) {
						try {
							Response response = ApiParser.doParser(980130,
									new ByteArrayInputStream(data.getBytes()));
							if (response != null) {
								if (response.isError()) {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.OnSetMemberEnableSpeakResult(getEcError(response),member);
										}
									});
								} else {
									postCallback(new Runnable() {
										@Override
										public void run() {
											l.OnSetMemberEnableSpeakResult(getEcError(response),member);
										}
									});
								}

							} else {
								postdoSetMemberEnableSpeakInVoiceMeeting(l, new CCPXmlParserException("xml解析失败!"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							postdoSetMemberEnableSpeakInVoiceMeeting(l, e);
						}

					}

					// Parse or runtime failure path for the speak setting, reported as code 170000
					// with the member.
					protected void postdoSetMemberEnableSpeakInVoiceMeeting(final OnSetMemberEnableSpeakListener l, Exception e) {
						if (l != null) {
							final ECError error = new ECError(String.valueOf(170000)
									, e.getMessage());
							postCallback(new Runnable() {
								@Override
								public void run() {
									l.OnSetMemberEnableSpeakResult(error, member);
								}
							});
						}
					}
				});
	}




}
