package com.gartaza.wonline;

import com.google.gson.annotations.SerializedName;

/**
 * One online session of a sync reply; Database.SyncData_insert stores it in EnteryDataTable.
 * seen_time is when the session ended, in epoch seconds, and duration its length in seconds.
 */
public class syncLogsData {

    @SerializedName("externalid")
    private int externalid;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("status")
    private String status;
    @SerializedName("seen_time")
    private String seen_time;
    @SerializedName("duration")
    private String duration;
    @SerializedName("rand_update")
    private String rand_update;

    public int get_externalid() {
        return externalid;
    }
    public String get_mobile() {
        return mobile;
    }
    public String get_status() {
        return status;
    }
    public String get_seen_time() {
        return seen_time;
    }
    public String get_duration() {
        return duration;
    }
    public String get_rand_update() {
        return rand_update;
    }
}
