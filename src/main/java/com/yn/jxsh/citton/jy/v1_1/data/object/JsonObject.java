/*
 * Plain holder for the status, status code and message of a server reply, with unchecked getters
 * and setters.
 */
package com.yn.jxsh.citton.jy.v1_1.data.object;

/**
 * 服务器返回结果的公共部分：status 为 OK/NG，statusCode 为结果码，msg 为说明
 */
public class JsonObject {
    /**
     * Each field stays null until its setter runs.
     */
    private String status = null;
    private String statusCode = null;
    private String msg = null;
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatusCode() {
        return statusCode;
    }
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
}
