/*
 * Each method becomes a request once a caller creates this interface on a Retrofit built with the
 * Gson converter and enqueues the call, as the sign-in screen does. Each parameter is sent as one
 * form field under the name in its @Field annotation. The Gson converter turns the reply into a
 * RetrofitAdapter.
 */
package com.gartaza.wonline;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The server's API. Every call is a form POST to the same path; the first field, "action", names
 * what is asked, and the reply is always a RetrofitAdapter ("record").
 */
public interface ListAPI {

    /**
     * A relative path resolved against the base URL; with the default base ending in "/", requests
     * go to that base followed by api.php.
     */
    String PATH = "api.php";

    /**
     * Called by the sign-in screen with action "login" and the trimmed address.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<RetrofitAdapter> Send_email(@Field("action") String action, @Field("email") String email);

    @FormUrlEncoded
    @POST(PATH)
    Call<RetrofitAdapter> Send_Otp(@Field("action") String action, @Field("otp") String otp, @Field("merchant_id") String merchant_id, @Field("otp_id") String otp_id);

    @FormUrlEncoded
    @POST(PATH)
    Call<RetrofitAdapter> Resend_otp(@Field("action") String action, @Field("mobile") String mobile);

    /**
     * Long values are sent as their decimal text, and Retrofit leaves a field out of the form when
     * its value is null.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<RetrofitAdapter> get_customer_Details(@Field("action") String action, @Field("customer_id") String customer_id, @Field("token_1") String token_1, @Field("token_2") String token_2, @Field("firebase_token") String firebase_token, @Field("first_sync") String first_sync, @Field("externalid") String externalid, @Field("app_version") String app_version, @Field("purchase_token") String purchase_token, @Field("order_id") String order_id, @Field("product_id") String product_id, @Field("time_zone") String time_zone, @Field("stop_time") Long stop_time, @Field("start_time") Long start_time, @Field("app_language") String app_language, @Field("device_language") String device_language);

    @FormUrlEncoded
    @POST(PATH)
    Call<RetrofitAdapter> Add_customer(@Field("action") String action, @Field("country_code") String country_code, @Field("mobile") String mobile, @Field("name") String name, @Field("customer_id") String customer_id, @Field("token_1") String token_1, @Field("token_2") String token_2);

    @FormUrlEncoded
    @POST(PATH)
    Call<RetrofitAdapter> Delete_request(@Field("action") String action, @Field("mobile") String mobile, @Field("customer_id") String customer_id, @Field("token_1") String token_1, @Field("token_2") String token_2);

    @FormUrlEncoded
    @POST(PATH)
    Call<RetrofitAdapter> get_SubscriptionDetails(@Field("action") String action, @Field("customer_id") String customer_id, @Field("token_1") String token_1, @Field("token_2") String token_2);

    @FormUrlEncoded
    @POST(PATH)
    Call<RetrofitAdapter> compere_function(@Field("action") String action, @Field("date") String date, @Field("time_zone") String time_zone);
}
