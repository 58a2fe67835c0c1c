/*
 * Gson model for the JSON keys token_1 and token_2, exposed through read-only getters.
 */
package com.gartaza.wonline;

import com.google.gson.annotations.SerializedName;

public class TokenGetter {


    public String getToken_1() {
        return token_1;
    }

    public String getToken_2() {
        return token_2;
    }
    @SerializedName("token_2")
    private String token_2;
    @SerializedName("token_1")
    private String token_1;


 }
