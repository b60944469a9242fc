/*
 * Shows a list of detail rows, each a title, label and value with an optional spacer above or
 * below, bound from a list of DetailsDisplayData that setEventList can replace. getView builds or
 * reuses a row, keeps its views in a ViewHolder stored as the row's tag, then sets text and
 * visibility for that position. Any of the three texts equal to "HIDE#FIELD" in any letter case
 * hides its view, and the data's showSpace flag decides whether the spacer shows.
 */
package com.garvivia.collector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvivia.collector.R;
import com.garvivia.collector.model.leadDetailsResponse.DetailsDisplayData;
import com.garvivia.collector.utils.StringUtils;

import java.util.List;

public class LeadDetailsAdapter extends BaseAdapter {
    private static LayoutInflater inflater;
    Context mContext;
    private List<DetailsDisplayData> detailsDisplayDataList;
    ViewHolder holder = null;

    public LeadDetailsAdapter(Context context, List<DetailsDisplayData> detailsDisplayDataList) {
        this.detailsDisplayDataList = detailsDisplayDataList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Swaps in a new list and calls notifyDataSetChanged so the list view asks again for count and
     * rows.
     */
    public void setEventList(List<DetailsDisplayData> detailsDisplayDataList) {
        this.detailsDisplayDataList = detailsDisplayDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return detailsDisplayDataList.size();
    }

    /**
     * Returns the position itself as an Integer, not the DetailsDisplayData at that position.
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

        // Data is bound on every call, outside this branch, so a reused row is always refilled
        // for its position.
        if (convertView == null) {
            // First use of a row: inflate it and look up its views once, so later reuse only needs
            // getTag.
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lead_details_row, null);
            holder.titleTxtView = convertView.findViewById(R.id.txt_title);
            holder.lableTextView = convertView.findViewById(R.id.txt_lable);
            holder.valueTextView = convertView.findViewById(R.id.txt_value);
            holder.spaceView = convertView.findViewById(R.id.spaceView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DetailsDisplayData detailsDisplayData = detailsDisplayDataList.get(position);

        // Each view's visibility is set in both branches, because a recycled row may still carry
        // GONE from the row it showed before.
        if (StringUtils.emptyifNull(detailsDisplayData.getTitle()).equalsIgnoreCase("HIDE#FIELD")) {
            holder.titleTxtView.setVisibility(View.GONE);
        } else {
            holder.titleTxtView.setVisibility(View.VISIBLE);
        }

        if (StringUtils.emptyifNull(detailsDisplayData.getLabel()).equalsIgnoreCase("HIDE#FIELD")) {
            holder.lableTextView.setVisibility(View.GONE);
        } else {
            holder.lableTextView.setVisibility(View.VISIBLE);
        }

        if (StringUtils.emptyifNull(detailsDisplayData.getValue()).equalsIgnoreCase("HIDE#FIELD")) {
            holder.valueTextView.setVisibility(View.GONE);
        } else {
            holder.valueTextView.setVisibility(View.VISIBLE);
        }

        // The spacer goes the opposite way to the text views: it is visible only when showSpace is
        // true.
        if (detailsDisplayData.isShowSpace()) {
            holder.spaceView.setVisibility(View.VISIBLE);
        } else {
            holder.spaceView.setVisibility(View.GONE);
        }

        // Text is set even on hidden views, so a hidden view holds the marker text but is not
        // drawn.
        holder.titleTxtView.setText(StringUtils.emptyifNull(detailsDisplayData.getTitle()));
        holder.lableTextView.setText(StringUtils.emptyifNull(detailsDisplayData.getLabel()));
        holder.valueTextView.setText(StringUtils.emptyifNull(detailsDisplayData.getValue()));

        return convertView;
    }

    public static class ViewHolder {
        TextView titleTxtView;
        TextView lableTextView;
        TextView valueTextView;
        View spaceView;
    }
}
