/*
 * Binds play history entries to RecyclerView rows, filling both the values and their labels. The
 * labels come from Telugu or English string resources, depending on Constants.MY_LANGUAGE at bind
 * time. filter() builds a matching list on a background thread from the full list and swaps it
 * into filterList on the UI thread, which the binding and the item count read. The context must be
 * an Activity, because filter() posts its result through it.
 */
package com.sysarix.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysarix.Constants;
import com.sysarix.R;
import com.sysarix.model.PlayHistory;

import java.util.ArrayList;
import java.util.List;

public class UserHistAdapter extends RecyclerView.Adapter<UserHistAdapter.ViewHolder> {
    /**
     * The full list that filter() searches, held by reference.
     */
    List<PlayHistory> playHistoryList;
    /**
     * The rows actually shown; filter() replaces it whole.
     */
    List<PlayHistory> filterList;
    private Context mContext;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView vendor_name, vendor_time, play_date,
                bid_no, bid_points, biding_status, vendorNameText,
                vendorTimeText, playDateText, bidNumberText,
                bidPointsText, bidingStatusText;

        public ViewHolder(View view) {
            super(view);
            vendor_name = view.findViewById(R.id.vendor_name);
            vendor_time = view.findViewById(R.id.vendor_time);
            play_date = view.findViewById(R.id.play_date);
            bid_no = view.findViewById(R.id.bid_no);
            bid_points = view.findViewById(R.id.bid_points);
            biding_status = view.findViewById(R.id.biding_status);

            vendorNameText = view.findViewById(R.id.vendorNameText);
            vendorTimeText = view.findViewById(R.id.vendorTimeText);
            playDateText = view.findViewById(R.id.playDateText);
            bidNumberText = view.findViewById(R.id.bidNumberText);
            bidPointsText = view.findViewById(R.id.bidPointsText);
            bidingStatusText = view.findViewById(R.id.bidingStatusText);
        }
    }

    /**
     * The passed list is copied into filterList, so filtering never changes the source.
     */
    public UserHistAdapter(Context context, List<PlayHistory> playHistoryList) {
        this.playHistoryList = playHistoryList;
        mContext = context;
        this.filterList = new ArrayList<>();
        this.filterList.addAll(playHistoryList);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_history, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            PlayHistory playHistory = filterList.get(position);
            holder.vendor_name.setText(playHistory.getVendor_name());
            holder.vendor_time.setText(playHistory.getVendor_time());
            holder.play_date.setText(playHistory.getPlay_date());
            // Braces are removed before display, e.g. "{12,34}" becomes "12,34"; null shows empty.
            holder.bid_no.setText(playHistory.getBid_no() == null ? null : playHistory.getBid_no().replaceAll("[{}]", ""));
            holder.bid_points.setText(playHistory.getBid_points() == null ? null : playHistory.getBid_points().replaceAll("[{}]", ""));
            holder.biding_status.setText(playHistory.getBiding_status());

            // The labels are set on every bind, so after a language change rows pick up the new
            // strings as soon as they are bound again.
            if(Constants.MY_LANGUAGE.equals(Constants.TELUGU)){
                holder.vendorNameText.setText(mContext.getString(R.string.vendor_name_tel));
                holder.vendorTimeText.setText(mContext.getString(R.string.vendor_time_tel));
                holder.playDateText.setText(mContext.getString(R.string.play_date_tel));
                holder.bidNumberText.setText(mContext.getString(R.string.bid_no_tel));
                holder.bidPointsText.setText(mContext.getString(R.string.bid_points_tel));
                holder.bidingStatusText.setText(mContext.getString(R.string.biding_status_tel));
            }else{
                holder.vendorNameText.setText(mContext.getString(R.string.vendor_name));
                holder.vendorTimeText.setText(mContext.getString(R.string.vendor_time));
                holder.playDateText.setText(mContext.getString(R.string.play_date));
                holder.bidNumberText.setText(mContext.getString(R.string.bid_no));
                holder.bidPointsText.setText(mContext.getString(R.string.bid_points));
                holder.bidingStatusText.setText(mContext.getString(R.string.biding_status));
            }
        } catch (Exception e) {
            Log.e(UserHistAdapter.class.getSimpleName(), e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (filterList != null) {
            return filterList.size();
        } else {
            return 0;
        }
    }

    /**
     * Keeps the entries where the text appears, ignoring case, in any of six fields; empty or null
     * text restores every entry.
     */
    public void filter(final String text) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Built in a new list and swapped in on the UI thread, which reads filterList.
                final List<PlayHistory> matches = new ArrayList<>();
                if (TextUtils.isEmpty(text)) {
                    matches.addAll(playHistoryList);
                } else {
                    for (PlayHistory data : playHistoryList) {
                        try {
                            // The checks stop at the first match, so a null field only drops an
                            // entry if it is reached before any match. For example, a matching
                            // vendor_name keeps the entry even when vendor_time is null, but a
                            // non-matching vendor_name followed by a null vendor_time throws.
                            if (data.getVendor_name().toLowerCase().contains(text.toLowerCase())
                                    || data.getVendor_time().toLowerCase().contains(text.toLowerCase())
                                    || data.getPlay_date().toLowerCase().contains(text.toLowerCase())
                                    || data.getBid_no().toLowerCase().contains(text.toLowerCase())
                                    || data.getBid_points().toLowerCase().contains(text.toLowerCase())
                                    || data.getBiding_status().toLowerCase().contains(text.toLowerCase())) {
                                matches.add(data);
                            }
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }
                }

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        filterList = matches;
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
