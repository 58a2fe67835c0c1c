/*
 * Gson fills each field from the reply key named in its @SerializedName, and the getters return
 * the values unchanged. Every value is kept as text, so numbers and dates arrive as the server
 * wrote them. A key absent from the reply leaves its field null.
 */
package com.gartaza.wonline;

import com.google.gson.annotations.SerializedName;

/**
 * The customer's plan and the server's messages, as a sync reply carries them.
 */
public class service {

    @SerializedName("service_status")
    private String service_status;
    @SerializedName("service_mesg")
    private String service_mesg;
    /**
     * Kept as given; nothing here parses it as a date.
     */
    @SerializedName("plan_expiry")
    private String plan_expiry;
    @SerializedName("profiles")
    private String profiles;
    @SerializedName("refno")
    private String refno;
    @SerializedName("mobile_msg")
    private String mobile_msg;
    /**
     * First home message: home_msg is its text, and the four fields after it hold its link, the
     * link's type, a URL and that URL's type.
     */
    @SerializedName("home_msg")
    private String home_msg;
    @SerializedName("home_msg_link")
    private String home_msg_link;
    @SerializedName("home_msg_link_type")
    private String home_msg_link_type;
    @SerializedName("home_msg_link_url")
    private String home_msg_link_url;
    @SerializedName("home_msg_link_url_type")
    private String home_msg_link_url_type;
    /**
     * Second home message, with the same five parts under keys ending in 2.
     */
    @SerializedName("home_msg2")
    private String home_msg2;
    @SerializedName("home_msg_link2")
    private String home_msg_link2;
    @SerializedName("home_msg_link_type2")
    private String home_msg_link_type2;
    @SerializedName("home_msg_link_url2")
    private String home_msg_link_url2;
    @SerializedName("home_msg_link_url_type2")
    private String home_msg_link_url_type2;

    public String get_service_status() {
        return service_status;
    }
    public String get_service_mesg() {
        return service_mesg;
    }
    public String get_plan_expiry() {
        return plan_expiry;
    }
    public String get_profiles() {
        return profiles;
    }
    public String get_refno() {
        return refno;
    }
    public String get_mobile_msg() {
        return mobile_msg;
    }
    public String get_home_msg() {
        return home_msg;
    }
    public String get_home_msg_link() {
        return home_msg_link;
    }
    public String get_home_msg_link_type() {
        return home_msg_link_type;
    }
    public String get_home_msg_link_url() {
        return home_msg_link_url;
    }
    public String get_home_msg_link_url_type() {
        return home_msg_link_url_type;
    }
    public String get_home_msg2() {
        return home_msg2;
    }
    public String get_home_msg_link2() {
        return home_msg_link2;
    }
    public String get_home_msg_link_type2() {
        return home_msg_link_type2;
    }
    public String get_home_msg_link_url2() {
        return home_msg_link_url2;
    }
    public String get_home_msg_link_url_type2() {
        return home_msg_link_url_type2;
    }
}
