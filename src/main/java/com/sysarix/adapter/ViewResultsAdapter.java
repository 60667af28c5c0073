/*
 * Binds result entries to rows showing vendor name, date, the whole open and close values, and the
 * two chutta texts joined together. Null model fields are shown as empty.
 */
package com.sysarix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysarix.R;
import com.sysarix.model.ViewResultModel;

import java.util.List;

public class ViewResultsAdapter extends RecyclerView.Adapter<ViewResultsAdapter.VrViewHolder> {

    private List<ViewResultModel> viewResultModelList;

    public class VrViewHolder extends RecyclerView.ViewHolder{

        public TextView vendor_nameVR, dateVR, open_1l, right_1r, open_chutta;

        public VrViewHolder (View view){
            super(view);
            vendor_nameVR = view.findViewById(R.id.vendor_nameVR);
            dateVR = view.findViewById(R.id.dateVR);
            open_1l = view.findViewById(R.id.open_1l);
            right_1r = view.findViewById(R.id.right_1r);
            open_chutta = view.findViewById(R.id.open_chutta);
        }
    }

    public ViewResultsAdapter(List<ViewResultModel> viewResultModelList) {
        this.viewResultModelList = viewResultModelList;
    }

    @Override
    public void onBindViewHolder(VrViewHolder holder, int position) {
        // The list must be non-null and the position within it; the model is read directly with no
        // guard.
        ViewResultModel viewResultModel = viewResultModelList.get(position);

        String vendor_name = viewResultModel.getVendor_name()==null?"":viewResultModel.getVendor_name();
        String date = viewResultModel.getResult_date() == null?"":viewResultModel.getResult_date();
        String open = viewResultModel.getOpen() == null?"":viewResultModel.getOpen();
        String close = viewResultModel.getClose() == null?"":viewResultModel.getClose();
        String open_chutta = viewResultModel.getOpen_chutta() == null?"":viewResultModel.getOpen_chutta();
        String close_chutta = viewResultModel.getClose_chutta() == null?"":viewResultModel.getClose_chutta();

        holder.vendor_nameVR.setText(vendor_name);
        holder.dateVR.setText(date);
        holder.open_1l.setText(open);
        holder.right_1r.setText(close);
        // Both chutta parts are always joined, whether or not open and close are present; for
        // example "1" and "6" show "16", and a null part adds nothing.
        holder.open_chutta.setText(open_chutta+close_chutta);

    }

    @Override
    public int getItemCount() {
        // The list's size is read directly, so a null list passed to the constructor would fail
        // here.
        return viewResultModelList.size();
    }

    @Override
    public VrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This adapter uses the view_results_item_second layout, inflated against the parent
        // without being attached.
        View vrItemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_results_item_second, parent, false);

        return new VrViewHolder(vrItemView);
    }
}
