/*
 * Holds one record that Gson parses from the server's JSON: one String per key, plus a token
 * object and four lists, with getters and list setters only. Each annotated field's key equals its
 * field name, so the annotation keeps the key fixed if the field is renamed. The four lists have
 * no annotation and take their JSON keys from their field names. The listing activity reads only
 * data1, data2, time1, time2 and time3 from this class.
 */
package com.gartaza.wonline;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataDetail {


    @SerializedName("numberPic")
    private String numberPic;
    @SerializedName("token")
    private TokenGetter token;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("name")
    private String name;
    @SerializedName("is_alert")
    private String is_alert;
    @SerializedName("tracking_status")
    private String tracking_status;
    @SerializedName("otp_id")
    private String otp_id;
    @SerializedName("firebase_token_status")
    private String firebase_token_status;
    @SerializedName("token_id")
    private String token_id;
    @SerializedName("is_online")
    private String is_online;
    @SerializedName("last_online")
    private String last_online;
    @SerializedName("rand_update")
    private String rand_update;
    @SerializedName("plan_expiry")
    private String plan_expiry;
    @SerializedName("profiles")
    private String profiles;
    @SerializedName("customer_id")
    private String customer_id;
    @SerializedName("customer_status")
    private String customer_status;
    @SerializedName("data1")
    private String data1;
    @SerializedName("time1")
    private String time1;
    @SerializedName("data2")
    private String data2;
    @SerializedName("time2")
    private String time2;
    @SerializedName("time3")
    private String time3;
    @SerializedName("email")
    private String email;
    @SerializedName("merchant_id")
    private String merchant_id;

    @SerializedName("service_status")
    private String service_status;
    @SerializedName("service_message")
    private String service_message;

    @SerializedName("status")
    private String status;

    /**
     * Gson builds this class through its no-argument constructor, so these initializers run and a
     * reply without one of these keys leaves an empty list rather than null.
     */
    private ArrayList<syncLogsData> syncLogsData = new ArrayList<>();
    /**
     * Each field shares its element type's name. Java keeps them apart: the name means the class
     * where a type is expected and the field elsewhere.
     */
    private ArrayList<syncNumberData> syncNumberData = new ArrayList<>();

    private ArrayList<service> service = new ArrayList<>();
    private ArrayList<plans> plans = new ArrayList<>();

    /**
     * Each String getter returns the parsed value as it is, or null when the key was absent or
     * null in the reply.
     */
    public String get_email() {
        return email;
    }

    public String get_service_status() {
        return service_status;
    }
    public String get_service_message() {
        return service_message;
    }

    public String get_merchant_id() {
        return merchant_id;
    }

    public String get_otp_id() {
        return otp_id;
    }

    public String get_firebase_token_status() {
        return firebase_token_status;
    }

    public String get_token_id() {
        return token_id;
    }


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
    public String get_plan_expiry() {
        return plan_expiry;
    }

    public String get_profiles() {
        return profiles;
    }
    public String get_customer_id() {
        return customer_id;
    }

    public String get_customer_status() {
        return customer_status;
    }

    public String get_time2() {
        return time2;
    }

    public String get_data1() {
        return data1;
    }

    public String get_time1() {
        return time1;
    }
    public String get_data2() {
        return data2;
    }

    public String get_time3() {
        return time3;
    }

    public String get_status() {
        return status;
    }

    /**
     * Null when the reply has no token key.
     */
    public TokenGetter getToken() {
        return token;
    }



    /**
     * Returns the held list itself, so changes made through it alter this record.
     */
    public ArrayList<syncLogsData> get_syncLogsData() {
        return syncLogsData;
    }

    /**
     * Replaces the list reference; passing null makes the getter return null.
     */
    public void set_syncLogsData(ArrayList<syncLogsData> syncLogsData_list) {
        this.syncLogsData = syncLogsData_list;
    }


    public ArrayList<syncNumberData> get_syncNumberData() {
        return syncNumberData;
    }

    public void set_syncNumberData(ArrayList<syncNumberData> contact_list) {
        this.syncNumberData = contact_list;
    }

    public ArrayList<service> get_service() {
        return service;
    }

    public void set_service(ArrayList<service> service1)
    {
        this.service = service1;
    }


    public ArrayList<plans> get_plans() {
        return plans;
    }

    public void set_plans(ArrayList<plans> service2)
    {
        this.plans = service2;
    }
}
