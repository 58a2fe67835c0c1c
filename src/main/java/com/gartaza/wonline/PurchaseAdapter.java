/*
 * Binds a list of purchasable plans to RecyclerView rows and routes a buy tap by the plan's
 * numeric product id. For ids up to 10, a row shows the plan's own amount and opens WebActivity,
 * or for link type 2 an external page built from the customer id and token1 that OtpActivity
 * stored in default preferences. Larger ids show a price looked up in the constructor's map and
 * open parchase_Activity. The plan list is a static field, so the newest adapter's list is the one
 * every instance reads.
 */
package com.gartaza.wonline;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseAdapter extends RecyclerView.Adapter<PurchaseAdapter.ViewHolder> implements PurchasesUpdatedListener {
    /**
     * Static: constructing another adapter replaces this list for all instances, and both binding
     * and getItemCount read it.
     */
    public static List<plans> plans_data;
    Context context;
    String prchase_amount;
    /**
     * Price text keyed by integer product id, used only for ids above 10; the constructor replaces
     * this initial empty map.
     */
    Map<Integer,String> map = new HashMap<Integer,String>();

    // ===============Google Play ====================
    private BillingClient billingClient ;

    public PurchaseAdapter(Context context, List<plans> list, Map<Integer,String> purchase_value){
        this.context = context;
        this.plans_data = list;
        this.map = purchase_value;
    }


    @NonNull
    @Override
    public PurchaseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.purchase_list, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull final PurchaseAdapter.ViewHolder holder, final int position) {
        final plans data = plans_data.get(position);
        holder.number.setText(data.get_numbers());
        String id = data.get_product_id();
        // Product ids must be decimal integer strings, since Integer.parseInt throws
        // NumberFormatException otherwise; a null id leaves the amount text unset.
        if(id != null){
            if(Integer.parseInt(id)<=10){
                holder.amount.setText(data.get_amount());
            }else{
                int id_value= Integer.parseInt(id);
                // For id "12", this reads map.get(12); a missing or empty entry shows a toast
                // instead of setting the amount.
                String speringValue = map.get(id_value);
                if(speringValue != null && !speringValue.equals("")){
                    holder.amount.setText(speringValue);
                }else{
                    Toast.makeText(context,"Unable to load data. Please try again later.",Toast.LENGTH_LONG).show();
                }
            }
        }

        holder.validity.setText(data.get_validity());
        holder.discription.setText(data.get_description());
        holder.buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String product_id = data.get_product_id();
                if(product_id != null){
                    if(Integer.parseInt(product_id)<=10){
                        String link_type = data.get_link_type();
                        // Link types 1 and 2 are tested explicitly; type 1 and any other value
                        // both open WebActivity with the product id.
                        if(link_type != null && !link_type.equals("") && link_type.equals("1") ){
                            Intent intent = new Intent(context, WebActivity.class);
                            // The new-task flag is needed because the adapter's context may not be
                            // an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("Screen_value","sub");
                            intent.putExtra("product_id",data.get_product_id());
                            context.startActivity(intent);
                        }else if(link_type != null && !link_type.equals("") && link_type.equals("2")){
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                            String token1 = preferences.getString("token1",null);
                            preferences.getString("token2",null);
                            String customerId = preferences.getString("Customer_id",null);
                            String plan_id = data.get_product_id();
                            // With customer id c9, token1 t and plan 5, the query string ends in
                            // ?cid=c9&t1=t&pid=5; missing preferences appear as the text null.
                            String uri = "https://app-site.example/pwplans/plans.php"+ "?" + "cid" + "=" +customerId + "&" + "t1" + "=" + token1 + "&"+ "pid" + "=" + plan_id;
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }else{
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("Screen_value","sub");
                            intent.putExtra("product_id",data.get_product_id());
                            context.startActivity(intent);
                        }
                    }else{
                        // Ids above 10 go to parchase_Activity, passing the id as purchase_id.
                        Intent intent = new Intent(context, parchase_Activity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("purchase_id",data.get_product_id());
                        context.startActivity(intent);
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return plans_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView number, amount, validity, discription;
        Button buy_now;

        /**
         * Row views are looked up once per inflated row and reused on every bind.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            number = (TextView) itemView.findViewById(R.id.number_traking);
            amount = (TextView) itemView.findViewById(R.id.plan_amount);
            validity = (TextView) itemView.findViewById(R.id.tracking_month);
            discription = (TextView) itemView.findViewById(R.id.discription);
            buy_now = (Button) itemView.findViewById(R.id.buy_now_plan);

        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

    }
}
