/*
 * Shows reminders as rows of lead id with client name, plus reminder time, from a list of
 * NotificationData that setEventList can replace. getView inflates a row or reuses one through the
 * ViewHolder kept in its tag, fills both texts, and sets the row background by position so rows
 * alternate in shade.
 */
package com.garvivia.collector.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvivia.collector.R;
import com.garvivia.collector.model.notificationResponse.NotificationData;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {
    private static LayoutInflater inflater;
    Context mContext;
    private List<NotificationData> notificationModalList;
    ViewHolder holder = null;

    public NotificationAdapter(Context context, List<NotificationData> notificationModalList) {
        this.notificationModalList = notificationModalList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the backing list and calls notifyDataSetChanged so the list view rebuilds its rows.
     */
    public void setEventList(List<NotificationData> notificationModalList) {
        this.notificationModalList = notificationModalList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notificationModalList.size();
    }

    /**
     * Gives back the position as an Integer rather than the NotificationData item.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.notifi_list_row, null);
            holder.titleTxtView = convertView.findViewById(R.id.txt_title);
            holder.timeTxtView = convertView.findViewById(R.id.txt_time);
            holder.linearLayout = convertView.findViewById(R.id.lnr_main);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NotificationData notificationData = notificationModalList.get(position);

        // Title joins the two fields with " : ", so lead id 42 and client name Clinic shows as "42
        // : Clinic".
        holder.titleTxtView.setText(notificationData.getLead_unique_id() + " : " + notificationData.getClient_name());
        holder.timeTxtView.setText(notificationData.getReminder_on());

        // Odd positions get white and even ones light grey, so position 0 is grey and 1 is white;
        // both branches set a colour because a reused row keeps its old background.
        if (position % 2 == 1) {
            holder.linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.linearLayout.setBackgroundColor(Color.parseColor("#f4f4f4"));
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView titleTxtView;
        TextView timeTxtView;
        LinearLayout linearLayout;
    }
}
