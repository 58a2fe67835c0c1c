package com.gartaza.wonline;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The main screen's list of tracked numbers. Each row shows the name, the number and whether it is
 * online now or when it was last seen; a tap opens that number's day and week view.
 */
public class main_adpter extends RecyclerView.Adapter<main_adpter.ViewHolder> {
    List<db_getter_setter> customer_data;
    Context context;

    public main_adpter(Context context, List<db_getter_setter> list) {
        this.context = context;
        this.customer_data = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final db_getter_setter data = customer_data.get(position);
        holder.name.setText(data.get_name());
        holder.mobile.setText(data.get_mobile());

        // last_online is epoch seconds; an empty value means the number was never seen.
        String last_online = data.get_last_online();
        if ("1".equals(data.get_is_online())) {
            holder.online_status.setText("Online now");
        } else if (last_online != null && !last_online.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa", new Locale("en"));
            holder.online_status.setText("Last seen " + sdf.format(new Date(Long.parseLong(last_online) * 1000L)));
        } else {
            holder.online_status.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK because the adapter's context is the Application, not an Activity.
                Intent intent = new Intent(context, CustomerDataList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Name", data.get_name());
                intent.putExtra("Mobile_no", data.get_mobile());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return customer_data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, mobile, online_status;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.customer_name);
            mobile = itemView.findViewById(R.id.customer_mobile);
            online_status = itemView.findViewById(R.id.online_status);
        }
    }
}
