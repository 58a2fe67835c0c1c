package com.gartaza.wonline;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "record" of every reply: a status, a message and the data_detail entries.
 */
public class Record {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("data_detail")
    private List<DataDetail> data_detail;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataDetail> getData_detail() {
        return data_detail;
    }
}
