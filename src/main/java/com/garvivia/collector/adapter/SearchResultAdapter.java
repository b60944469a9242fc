/*
 * Feeds a ListView with one row per LeadData entry, showing its id and client name, schedule time,
 * address, a status tag, contact number and a reminder icon. getView inflates a row only when the
 * list has no recycled view to reuse, caching the row's child views in a ViewHolder stored as the
 * view's tag. On each bind it rewrites every field and attaches new click listeners: the call area
 * opens the dialer, the map area opens a map at the lead's coordinates, and the card reports the
 * position to the RecyclerViewOnClickItem passed to the constructor.
 */
package com.garvivia.collector.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.garvivia.collector.R;
import com.garvivia.collector.listener.RecyclerViewOnClickItem;
import com.garvivia.collector.model.searchResponse.LeadData;
import com.garvivia.collector.utils.ToastUtils;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    Context mContext;
    private List<LeadData> leadDataList;
    RecyclerViewOnClickItem recyclerViewOnClickItem;
    /**
     * Static, so every adapter shares it and each new adapter's constructor overwrites it with an
     * inflater from its own context.
     */
    private static LayoutInflater inflater = null;
    /**
     * Holds the holder of the row currently being bound; getView reassigns it on every call before
     * any field is touched.
     */
    ViewHolder holder = null;
    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        TextView titleTxtView;
        TextView timeTxtView;
        TextView addressTxtView;
        TextView statusTxtView;
        TextView mobileTxtView;
        ImageView img_Alarm;
        RelativeLayout img_call_lay, img_map_lay;
        CardView lnr_main;

    }

    public SearchResultAdapter(Context context, List<LeadData> modalList, RecyclerViewOnClickItem recyclerViewOnClickItem) {
        leadDataList = modalList;
        mContext = context;
        this.recyclerViewOnClickItem = recyclerViewOnClickItem;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return leadDataList.size();
    }

    /**
     * Returns the position itself rather than the LeadData, so callers must index leadDataList to
     * get the item.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means the list has no recycled row to offer, so a new row is inflated
        // and its views cached.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.seach_result_row, null);
            holder.lnr_main = convertView.findViewById(R.id.lnr_main);
            holder.titleTxtView = convertView.findViewById(R.id.txt_title);
            holder.timeTxtView = convertView.findViewById(R.id.txt_time);
            holder.addressTxtView = convertView.findViewById(R.id.txt_address);
            holder.statusTxtView = convertView.findViewById(R.id.txt_status);
            holder.mobileTxtView = convertView.findViewById(R.id.txt_mobile);
            holder.img_call_lay = convertView.findViewById(R.id.call_lay);
            holder.img_map_lay = convertView.findViewById(R.id.map_lay);
            holder.img_Alarm = convertView.findViewById(R.id.img_alarm);


            // The tag lets the else branch recover the cached holder when this row view is handed
            // back for another position.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();


        // Every field below is written on each bind, because a recycled row still shows whatever
        // the previous lead set.
        LeadData modal = leadDataList.get(position);


        holder.titleTxtView.setText(modal.getLead_unique_id() + " : " + modal.getClient_name());
        holder.timeTxtView.setText(modal.getScheduled_date_time());
        holder.addressTxtView.setText(modal.getClient_address());
        // An empty status hides the tag. "cancelled" in any letter case gets the cancelled
        // background with white text, and any other value gets the confirmed background with black
        // text.
        if (modal.getScheduled_status().equalsIgnoreCase("")) {
            holder.statusTxtView.setVisibility(View.GONE);
        } else {
            holder.statusTxtView.setVisibility(View.VISIBLE);
            if (modal.getScheduled_status().equalsIgnoreCase("cancelled")) {
                holder.statusTxtView.setBackgroundColor(mContext.getResources().getColor(R.color.cancelled_bg));
                holder.statusTxtView.setTextColor(mContext.getResources().getColor(R.color.white));

            } else {
                holder.statusTxtView.setBackgroundColor(mContext.getResources().getColor(R.color.conf_status_bg));
                holder.statusTxtView.setTextColor(mContext.getResources().getColor(R.color.black));

            }
            holder.statusTxtView.setText(modal.getScheduled_status());
        }
        holder.mobileTxtView.setText(modal.getClient_contact());
        if (modal.isLead_reminder_status()) {
            holder.img_Alarm.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so row layouts stay aligned
            // whether or not a reminder is set.
            holder.img_Alarm.setVisibility(View.INVISIBLE);

        }

        // New listeners replace those left from the row's previous position; each captures this
        // call's position.
        holder.img_call_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only a non-null, non-empty number is dialled. ACTION_DIAL opens the dialer
                    // with the number filled in and places no call.
                    if (leadDataList.get(position).getClient_contact() != null && !leadDataList.get(position).getClient_contact().equalsIgnoreCase("")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", leadDataList.get(position).getClient_contact(), null));
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        holder.img_map_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String lati = leadDataList.get(position).getClient_latitude();
                    String longi = leadDataList.get(position).getClient_longitude();
                    // Either coordinate being null shows the toast. Each value is parsed with
                    // Double.valueOf, so "12.5" and "77" give loc:12.5,77.0, and a non-numeric
                    // value throws NumberFormatException into the catch below.
                    if (lati != null && longi != null) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?q=loc:" + Double.valueOf(lati) + "," + Double.valueOf(longi)));
                        mContext.startActivity(intent);

                    } else {
                        ToastUtils.showToast(mContext, mContext.getString(R.string.unable_to_loate));

                    }
                } catch (Exception e) {
                    // Parse failures and a missing activity to open the URL both end here with the
                    // same message.
                    ToastUtils.showToast(mContext, mContext.getString(R.string.unable_to_loate));
                    e.printStackTrace();
                }
            }
        });
        holder.lnr_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument, 1, is a fixed code passed to the listener; no view is sent.
                recyclerViewOnClickItem.onItemClick(position, null, 1);
            }
        });

        return convertView;
    }


}
