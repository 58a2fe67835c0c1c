/*
 * Gson model for an API reply; the JSON key record maps onto the single Record field that
 * getRecord returns.
 */
package com.gartaza.wonline;

import com.google.gson.annotations.SerializedName;

public class RetrofitAdapter {
    @SerializedName("record")
    private Record record;


    public Record getRecord() {
        return record;
    }
}
