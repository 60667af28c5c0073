/*
 * Binds point history entries to RecyclerView rows and shows a cancel control only on rows whose
 * status equals Constants.PENDING. Tapping cancel sends that row's point id in a cancel request,
 * through a service picked by the current language, and shows the server's reply or error in a
 * dialog. filter() rebuilds the shown list from the full list on a background thread and swaps it
 * in on the UI thread. Binding and the item count read only filterList, and the context must be an
 * Activity for filter() to post its result.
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

import com.sysarix.ActivityStringInfo;
import com.sysarix.Constants;
import com.sysarix.R;
import com.sysarix.api.RestInterface;
import com.sysarix.api.ServiceGenerator;
import com.sysarix.model.BaseResponse;
import com.sysarix.model.CancelPoints;
import com.sysarix.model.PointHistory;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PointsHistAdapter extends RecyclerView.Adapter<PointsHistAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The full list that filter() searches; it is held by reference, so entries the caller adds
     * later are picked up by the next filter call.
     */
    List<PointHistory> pointHistoryList;
    /**
     * The rows actually shown; filter() replaces this list as a whole rather than editing it.
     */
    List<PointHistory> filterList;
    /**
     * The constructor always overwrites this default with its own argument.
     */
    private String okStr = "Ok";

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView pointPh, datePh, stausPh, idPoint, cancelBtnPoint, point_type;
        public View cancelPRH;

        public ViewHolder(View view) {
            super(view);
            pointPh = view.findViewById(R.id.pointPh);
            point_type = view.findViewById(R.id.point_type);
            datePh = view.findViewById(R.id.datePh);
            stausPh = view.findViewById(R.id.stausPh);
            idPoint = view.findViewById(R.id.idPoint);
            cancelBtnPoint = view.findViewById(R.id.cancelBtnPoint);
            cancelPRH = view.findViewById(R.id.cancelPRH);
        }
    }


    /**
     * The passed list is copied into filterList, so filtering never changes the source. okStr labels the button of every result dialog.
     */
    public PointsHistAdapter(Context context, List<PointHistory> pointHistoryList, String okStr) {
        this.pointHistoryList = pointHistoryList;
        mContext = context;
        this.filterList = new ArrayList<>();
        this.filterList.addAll(pointHistoryList);
        this.okStr = okStr;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_point_history, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // An exception anywhere in binding, such as a null status reaching equals, is logged and
        // leaves the rest of the row as the recycled holder last showed it.
        try {
            PointHistory pointHistory = filterList.get(position);
            holder.pointPh.setText(pointHistory.getPoints());
            holder.point_type.setText(pointHistory.getPointType());
            holder.datePh.setText(pointHistory.getPointDate());
            holder.stausPh.setText(pointHistory.getStatus());
            holder.idPoint.setText(pointHistory.getPointId());
            // Both branches set visibility because holders are reused; a control hidden for an
            // earlier non-pending row must be shown again for a pending one.
            if (pointHistory.getStatus().equals(Constants.PENDING)) {
                holder.cancelBtnPoint.setVisibility(View.VISIBLE);
                holder.cancelPRH.setVisibility(View.VISIBLE);
            } else {
                holder.cancelBtnPoint.setVisibility(View.GONE);
                holder.cancelPRH.setVisibility(View.GONE);
            }

            // The listener is set again on every bind, and the point id is read from the idPoint
            // text at click time, so a click always cancels the entry the holder currently shows.
            holder.cancelBtnPoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RestInterface service;
                    // Telugu selects createService; any other language value selects
                    // createServiceEnglish.
                    if (Constants.MY_LANGUAGE.equals(Constants.TELUGU)) {
                        service = ServiceGenerator.createService(RestInterface.class);
                    } else {
                        service = ServiceGenerator.createServiceEnglish(RestInterface.class);
                    }
                    CancelPoints cancelPoints = new CancelPoints();
                    cancelPoints.setPointId(holder.idPoint.getText().toString());
                    try {
                        service.cancelRedeemReq(cancelPoints, new Callback<BaseResponse>() {
                            @Override
                            public void success(BaseResponse response, Response response1) {
                                // A status of "1" hides the cancel views on this holder only; the
                                // PointHistory entry is not changed here, so a later bind decides
                                // visibility from its stored status again.
                                if (response.getStatus().equals("1")) {
                                    holder.cancelBtnPoint.setVisibility(View.GONE);
                                    holder.cancelPRH.setVisibility(View.GONE);
                                    ActivityStringInfo.showDialog(mContext,response.getMessage(),okStr);

                                } else {

                                    ActivityStringInfo.showDialog(mContext,response.getMessage(),okStr);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {

                                // A network or HTTP failure shows the RetrofitError message in the
                                // same dialog as a normal reply.
                                ActivityStringInfo.showDialog(mContext,error.getMessage(),okStr);
                            }
                        });
                    } catch (Exception e){
                        Log.e(PointsHistAdapter.class.getSimpleName(), e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Log.e(PointsHistAdapter.class.getSimpleName(), e.getMessage());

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
     * Keeps the entries where the text appears, ignoring case, in points, status, date or type;
     * for example "pen" keeps a row with status "Pending". Empty or null text restores every
     * entry. Each call starts its own thread.
     */
    public void filter(final String text) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Built in a new list and swapped in on the UI thread, which reads filterList.
                final List<PointHistory> matches = new ArrayList<>();
                if (TextUtils.isEmpty(text)) {
                    matches.addAll(pointHistoryList);
                } else {
                    for (PointHistory data : pointHistoryList) {
                        if (data.getPoints().toLowerCase().contains(text.toLowerCase())
                                || data.getStatus().toLowerCase().contains(text.toLowerCase())
                                || data.getPointDate().toLowerCase().contains(text.toLowerCase())
                                || data.getPointType().toLowerCase().contains(text.toLowerCase())) {
                            matches.add(data);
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
