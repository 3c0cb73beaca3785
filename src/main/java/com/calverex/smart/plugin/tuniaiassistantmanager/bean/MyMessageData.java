/*
 * Plain holder built by either constructor or by setters, with data nesting a DataData.
 * toSimpleString gives a short log form that leaves out message, options, text and skill, and it
 * copes with a null data.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.bean;

import java.util.Map;

/** A message of the assistant from the channel: code, message, request, home, options, content, stored row and session. */
public class MyMessageData {
    private String code;
    private String message;
    private String requestId;
    private Long homeId;
    /**
     * A map of strings here, whereas the page-side beans carry options as a single String.
     */
    private Map<String, String> options;
    /**
     * Null after the no-argument constructor; toSimpleString checks for that before reading the
     * type.
     */
    private DataData data;
    /**
     * Boxed, so it stays null until a stored row's id is set.
     */
    private Long primaryId;
    private String session;

    public MyMessageData() {
    }

    /**
     * Keeps the caller's map and DataData themselves, not copies, so later changes to them show
     * through here.
     */
    public MyMessageData(String code, String message, String requestId, Long homeId, Map<String, String> options,
                         DataData data, Long primaryId, String session) {
        this.code = code;
        this.message = message;
        this.requestId = requestId;
        this.homeId = homeId;
        this.options = options;
        this.data = data;
        this.primaryId = primaryId;
        this.session = session;
    }

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public Long getHomeId() { return homeId; }
    public void setHomeId(Long homeId) { this.homeId = homeId; }
    public Map<String, String> getOptions() { return options; }
    public void setOptions(Map<String, String> options) { this.options = options; }
    public DataData getData() { return data; }
    public void setData(DataData data) { this.data = data; }
    public Long getPrimaryId() { return primaryId; }
    public void setPrimaryId(Long primaryId) { this.primaryId = primaryId; }
    public String getSession() { return session; }
    public void setSession(String session) { this.session = session; }

    /** The request, home and content type, for the log. */
    public String toSimpleString() {
        // For example, request r1, home 5, code 200 and content type TEXT_MID give
        // "MyMessageData{requestId=r1, homeId=5, code=200, type=TEXT_MID}"; with null data the
        // part reads "type=null" instead of throwing.
        return "MyMessageData{requestId=" + requestId + ", homeId=" + homeId + ", code=" + code
                + ", type=" + (data == null ? null : data.getType()) + "}";
    }
}
