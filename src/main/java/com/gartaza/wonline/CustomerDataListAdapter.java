/*
 * Binds three parallel string lists to rows of customer_data_list: an online count, a time text,
 * and an online duration in seconds shown as minutes and seconds. The row count comes from
 * online_data, so the other lists must be at least that long. Only count_data may be null, which
 * hides the count view.
 */
package com.gartaza.wonline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CustomerDataListAdapter extends RecyclerView.Adapter<CustomerDataListAdapter.ViewHolder> {

    /**
     * These fields are static, so each constructor call replaces the lists that every instance of
     * this adapter reads.
     */
    public static List<String> count_data, time_data, online_data;

    Context context;

    public CustomerDataListAdapter(Context applicationContext, List<String> count_data1, List<String> time_data1, List<String> online_data1) {
        this.context = applicationContext;
        // The lists are kept by reference, so later changes to the caller's lists show after a
        // notify call.
        this.count_data = count_data1;
        this.time_data = time_data1;
        this.online_data = online_data1;
    }

    @Override
    public CustomerDataListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.customer_data_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustomerDataListAdapter.ViewHolder holder, final int position) {

        // Checked on every bind, so a null count list hides the count in each row it binds.
        if (count_data==null)
        {
            holder.number.setVisibility(View.GONE);
        }
        else
        {
            holder.number.setText(count_data.get(position)+" times online");
        }

        // Read outside the try, so a missing entry here is not caught.
        holder.time_data.setText(time_data.get(position));

        try {
            // Online duration in seconds, shown as minutes and seconds
            Integer duration = Integer.parseInt(online_data.get(position));
            // Example: 125 gives "02m 05s", 45 gives "45s". A value that isn't a number is caught,
            // and the view's text is cleared.
            int minutes = duration / 60;
            // Integer division and remainder, so 60 gives "01m 00s", while -30 gives minutes 0 and
            // "-30s".
            int sec_rem = duration % 60;

            String formattedMin = String.format("%02d", minutes);
            String formattedSec = String.format("%02d", sec_rem);
            if (minutes>0) {
                holder.stnd_time.setText(formattedMin+"m " +formattedSec+"s");
            }
            else
            {
                holder.stnd_time.setText(formattedSec+"s");
            }
        } catch (Exception e) {
            System.out.println(e);
            holder.stnd_time.setText("");
        }

    }
    @Override
    public int getItemCount() {
        return online_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView number, time_data, stnd_time;

        public ViewHolder(View itemView) {
            super(itemView);

            number = itemView.findViewById(R.id.text_nmber);
            time_data = itemView.findViewById(R.id.online_time);
            stnd_time = itemView.findViewById(R.id.stand_time);
        }
    }
}
