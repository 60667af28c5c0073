/*
 * Binds result entries to rows showing vendor name, date, a combined chutta text, and the
 * characters of open and close in six separate cells. Null model fields become empty strings
 * first. The chutta text is coloured red when it exactly equals one of twenty fixed two-digit
 * strings listed in the constructor, and the text colour resource otherwise.
 */
package com.sysarix.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sysarix.R;
import com.sysarix.model.ViewResultModel;

import java.util.ArrayList;
import java.util.List;

public class ViewResultAdapterSecond extends RecyclerView.Adapter<ViewResultAdapterSecond.VrViewHolder> {

    private List<ViewResultModel> viewResultModelList;
    /**
     * Compared as exact strings after trim, so "5" does not match "05".
     */
    private ArrayList<String> clockLogicNumbers;

    public class VrViewHolder extends RecyclerView.ViewHolder{

        public TextView vendor_nameVR, dateVR, open_chutta, one, two, three, four, five, six;

        public VrViewHolder (View view){
            super(view);
            vendor_nameVR = view.findViewById(R.id.vendor_nameVR);
            dateVR = view.findViewById(R.id.dateVR);
            one = view.findViewById(R.id.one);
            two = view.findViewById(R.id.two);
            three = view.findViewById(R.id.three);
            four = view.findViewById(R.id.four);
            five = view.findViewById(R.id.five);
            six = view.findViewById(R.id.six);
            open_chutta = view.findViewById(R.id.open_chutta);
        }
    }

    /**
     * The list must be non-null, because getItemCount reads its size directly.
     */
    public ViewResultAdapterSecond(List<ViewResultModel> viewResultModelList) {
        clockLogicNumbers = new ArrayList<>();
        this.viewResultModelList = viewResultModelList;
        clockLogicNumbers.add("16");
        clockLogicNumbers.add("61");
        clockLogicNumbers.add("11");
        clockLogicNumbers.add("66");
        clockLogicNumbers.add("27");
        clockLogicNumbers.add("72");
        clockLogicNumbers.add("22");
        clockLogicNumbers.add("77");
        clockLogicNumbers.add("38");
        clockLogicNumbers.add("83");
        clockLogicNumbers.add("33");
        clockLogicNumbers.add("88");
        clockLogicNumbers.add("49");
        clockLogicNumbers.add("94");
        clockLogicNumbers.add("44");
        clockLogicNumbers.add("99");
        clockLogicNumbers.add("50");
        clockLogicNumbers.add("05");
        clockLogicNumbers.add("55");
        clockLogicNumbers.add("00");
    }

    @Override
    public void onBindViewHolder(VrViewHolder holder, int position) {
        ViewResultModel viewResultModel = viewResultModelList.get(position);

        String vendor_name = viewResultModel.getVendor_name()==null?"":viewResultModel.getVendor_name();
        String date = viewResultModel.getResult_date() == null?"":viewResultModel.getResult_date();
        String openOg = viewResultModel.getOpen() == null?"":viewResultModel.getOpen();
        String closeOg = viewResultModel.getClose() == null?"":viewResultModel.getClose();
        String open_chutta = viewResultModel.getOpen_chutta() == null?"":viewResultModel.getOpen_chutta();
        String close_chutta = viewResultModel.getClose_chutta() == null?"":viewResultModel.getClose_chutta();
        // Each chutta part counts only when its main value is non-empty. For example, open "123"
        // with open_chutta "6", and close "" with close_chutta "1", shows "6".
        String part1 = openOg.isEmpty()?"":open_chutta;
        String part2 = closeOg.isEmpty()?"":close_chutta;

        holder.vendor_nameVR.setText(vendor_name);
        holder.dateVR.setText(date);
        holder.open_chutta.setText(part1+part2);
        try {
            // With open_chutta "1", close_chutta "6" and both open and close non-empty, the text
            // is "16", which is in the list, so it turns red. Both branches set a colour because
            // holders are reused.
            if (clockLogicNumbers.contains(holder.open_chutta.getText().toString().trim())) {
                holder.open_chutta.setTextColor(Color.parseColor("#ff0000"));
            } else {
                holder.open_chutta.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.text));
            }
        } catch (Exception e){
            Log.e(ViewResultAdapterSecond.class.getSimpleName(), e.getMessage());
        }

        // A non-empty value is read as at least three characters, and its first three characters
        // fill one, two and three; an empty one clears them. Close fills four, five and six the
        // same way.
        if(openOg != null){
            char[] strArrayOpen = openOg.toCharArray();
            if(strArrayOpen.length <= 0){
                holder.one.setText("");
                holder.two.setText("");
                holder.three.setText("");
            }else{
                holder.one.setText(""+strArrayOpen[0]);
                holder.two.setText(""+strArrayOpen[1]);
                holder.three.setText(""+strArrayOpen[2]);
            }
        }

        if(closeOg != null){
            char[] strArrayClose = closeOg.toCharArray();
            if(strArrayClose.length <= 0){
                holder.four.setText("");
                holder.five.setText("");
                holder.six.setText("");
            }else{
                holder.four.setText(""+strArrayClose[0]);
                holder.five.setText(""+strArrayClose[1]);
                holder.six.setText(""+strArrayClose[2]);
            }
        }

    }

    @Override
    public int getItemCount() {
        return viewResultModelList.size();
    }

    @Override
    public VrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's layout params
        // without adding it to the parent; RecyclerView attaches it later.
        View vrItemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_results_item, parent, false);

        return new VrViewHolder(vrItemView);
    }
}
