/*
 * Carries one tracked number as plain strings: each column goes in through its setter, and the
 * main list reads back the name, number, online flag and last-seen time to draw a row.
 */
package com.gartaza.wonline;

/**
 * One row of CustomerTable, as Database reads it.
 */
public class db_getter_setter {

    private String mobile;
    private String name;
    private String numberPic;
    private String is_alert;
    private String tracking_status;
    private String is_online;
    private String last_online;
    private String rand_update;

    public String get_mobile() {
        return mobile;
    }
    public String get_name() {
        return name;
    }
    /**
     * The list treats only "1" as online; any other value, null included, falls through to the
     * last-seen text.
     */
    public String get_is_online() {
        return is_online;
    }
    /**
     * Whole seconds as text; the list multiplies the value by 1000 for a Date, so "60" is one
     * minute after the epoch.
     */
    public String get_last_online() {
        return last_online;
    }

    public void set_mobile(String mobile) {
        this.mobile = mobile;
    }
    public void set_name(String name) {
        this.name = name;
    }
    public void set_numberPic(String numberPic) {
        this.numberPic = numberPic;
    }
    public void set_is_alert(String is_alert) {
        this.is_alert = is_alert;
    }
    public void set_tracking_status(String tracking_status) {
        this.tracking_status = tracking_status;
    }
    public void set_is_online(String is_online) {
        this.is_online = is_online;
    }
    public void set_last_online(String last_online) {
        this.last_online = last_online;
    }
    public void set_rand_update(String rand_update) {
        this.rand_update = rand_update;
    }
}
