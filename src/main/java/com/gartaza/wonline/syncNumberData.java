package com.gartaza.wonline;

import com.google.gson.annotations.SerializedName;

/**
 * One tracked number of a sync reply; Database.SyncData_insert stores it in CustomerTable.
 */
public class syncNumberData {

    @SerializedName("mobile")
    private String mobile;
    @SerializedName("name")
    private String name;
    @SerializedName("numberPic")
    private String numberPic;
    @SerializedName("is_alert")
    private String is_alert;
    @SerializedName("tracking_status")
    private String tracking_status;
    @SerializedName("is_online")
    private String is_online;
    @SerializedName("last_online")
    private String last_online;
    @SerializedName("rand_update")
    private String rand_update;
    @SerializedName("status")
    private String status;

    public String get_mobile() {
        return mobile;
    }
    public String get_name() {
        return name;
    }
    public String get_numberPic() {
        return numberPic;
    }
    public String get_is_alert() {
        return is_alert;
    }
    public String get_tracking_status() {
        return tracking_status;
    }
    public String get_is_online() {
        return is_online;
    }
    public String get_last_online() {
        return last_online;
    }
    public String get_rand_update() {
        return rand_update;
    }
    public String get_status() {
        return status;
    }
}
