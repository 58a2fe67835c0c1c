package com.gartaza.wonline;

import com.google.gson.annotations.SerializedName;

/**
 * A plan that can be bought: product ids up to 10 on the web pages, larger ones through the store.
 */
public class plans {

    @SerializedName("numbers")
    private String numbers;
    @SerializedName("product_id")
    private String product_id;
    @SerializedName("amount")
    private String amount;
    @SerializedName("validity")
    private String validity;
    @SerializedName("description")
    private String description;
    @SerializedName("link_type")
    private String link_type;

    public String get_numbers() {
        return numbers;
    }
    public String get_product_id() {
        return product_id;
    }
    public String get_amount() {
        return amount;
    }
    public String get_validity() {
        return validity;
    }
    public String get_description() {
        return description;
    }
    public String get_link_type() {
        return link_type;
    }
}
