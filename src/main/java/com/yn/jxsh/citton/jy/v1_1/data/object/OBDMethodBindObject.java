/*
 * Serializable wrapper whose only field is a nested ResponseParams, which carries app id, channel
 * id and user id strings. The outer getter returns null until a params object is set, so callers
 * check it before reading any id.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

import java.io.Serializable;

/**
 * 推送通道绑定结果（method_bind）
 */
public class OBDMethodBindObject implements Serializable {
    private static final long serialVersionUID = -2593840482869305339L;
    private ResponseParams response_params = null;
    public ResponseParams getResponse_params() {
        return response_params;
    }
    public void setResponse_params(ResponseParams response_params) {
        this.response_params = response_params;
    }
    /**
     * Static nested, so it needs no outer instance. It must itself be Serializable, or serializing
     * the outer object throws NotSerializableException.
     */
    public static class ResponseParams implements Serializable {
        /**
         * Has its own version id, independent of the outer class's.
         */
        private static final long serialVersionUID = -4843450691681147260L;
        private String appid = null;
        private String channel_id = null;
        private String user_id = null;
        public String getAppid() {
            return appid;
        }
        public void setAppid(String appid) {
            this.appid = appid;
        }
        public String getChannel_id() {
            return channel_id;
        }
        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }
        public String getUser_id() {
            return user_id;
        }
        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
