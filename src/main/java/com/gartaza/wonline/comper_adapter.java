/*
 * Binds five parallel string lists into RecyclerView rows, one row per index, each showing two
 * dates and three times. The lists are static, so building any new adapter replaces them for every
 * instance. The row count comes from time3 alone, so each other list must be at least as long or
 * binding a row throws IndexOutOfBoundsException. The caller's lists are kept by reference, so
 * later changes to them show after a rebind.
 */
package com.gartaza.wonline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class comper_adapter extends RecyclerView.Adapter<comper_adapter.ViewHolder> {
    public static List<String> time1;
    public static List<String> date1;
    public static List<String> time2;
    public static List<String> date2;
    public static List<String> time3;
    Context context;

    public comper_adapter(Context context, List<String> date1_string,List<String> date2_string, List<String> time1_string,List<String> time2_string, List<String> time3_string) {

        this.context = context;
        date1 = date1_string;
        date2 = date2_string;
        time1 = time1_string;
        time2 = time2_string;
        time3 = time3_string;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // Inflates with the parent for layout parameters but without attaching, as RecyclerView
       // attaches the row itself.
       View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comper_adpter, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each holder field is filled from the list entry at the same position, keeping a row's
        // five values aligned.
        holder.time1.setText(time1.get(position));
        holder.date1.setText(date1.get(position));
        holder.time2.setText(time2.get(position));
        holder.date2.setText(date2.get(position));
        holder.time3.setText(time3.get(position));

    }

    @Override
    public int getItemCount() {
        // Only time3 sets the count; for example, five time3 entries with four date1 entries fails
        // when row 4 binds.
        return time3.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView time1;
        TextView date1;
        TextView date2;
        TextView time2;
        TextView time3;

        public ViewHolder(View itemView) {
            super(itemView);
            // The view lookups are done once per holder and reused when rows are recycled.
            time1 = itemView.findViewById(R.id.time1);
            date1 = itemView.findViewById(R.id.date1);
            time2 = itemView.findViewById(R.id.time2);
            date2 = itemView.findViewById(R.id.date2);
            time3 = itemView.findViewById(R.id.time3);

        }
    }
}
