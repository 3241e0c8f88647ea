/*
 * Draws the contract's key-step timeline: every trace entry uses the item_time_shaft row, and
 * getItemViewType marks position 0 as the top entry so onBindViewHolder can hide its upper
 * connector and use the first-dot drawable, while later entries show the connector and the normal
 * dot. Each row then shows the trace's formatted time and state.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.helper.DateUtils;
import com.dorsavia.lianhuacertification.http.response.FileStatusBean;
import com.dorsavia.lianhuacertification.widget.DividerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 合同重要流程节点数据
 */
public class ContractDetailsTimeLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with the caller's list reference, so the caller's
     * later edits appear after a notify call.
     */
    private List<FileStatusBean> traceList = new ArrayList<FileStatusBean>();
    private static final int TYPE_TOP = 0;
    /**
     * Any position other than 0 is TYPE_NORMAL; for a three-entry list, position 0 is top and
     * positions 1 and 2 are normal.
     */
    private static final int TYPE_NORMAL = TYPE_TOP + 1;

    public ContractDetailsTimeLineAdapter(Context context, List<FileStatusBean> traceList) {
        inflater = LayoutInflater.from(context);
        this.traceList = traceList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        // viewType is ignored because both types share one layout and differ only in what
        // onBindViewHolder sets.
        View view = inflater.inflate(R.layout.item_time_shaft, parent,false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
        ViewHolder timeLineHolder = (ViewHolder) holder;

        if (getItemViewType(position) == TYPE_TOP) {
            // INVISIBLE rather than GONE keeps the line's space so the first dot stays aligned
            // with the others.
            timeLineHolder.tvTopLine.setVisibility(View.INVISIBLE);
            timeLineHolder.tvDot.setBackgroundResource(R.drawable.timelline_dot_first);
        } else if (getItemViewType(position) == TYPE_NORMAL) {
            timeLineHolder.tvTopLine.setVisibility(View.VISIBLE);
            timeLineHolder.tvDot.setBackgroundResource(R.drawable.timelline_dot_normal);
        }

        timeLineHolder.bindHolder(traceList.get(position));
    }

    @Override
    public int getItemCount() {
        return traceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TOP;
        }
        return TYPE_NORMAL;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvAcceptTime;
        private TextView tvAcceptStation;
        private DividerView tvTopLine;
        private TextView tvDot;

        public ViewHolder(View itemView) {
            super(itemView);

            tvAcceptTime = itemView.findViewById(R.id.tvAcceptTime);
            tvAcceptStation = itemView.findViewById(R.id.tvAcceptStation);
            tvTopLine = itemView.findViewById(R.id.tvTopLine);
            tvDot = itemView.findViewById(R.id.tvDot);
        }

        public void bindHolder(FileStatusBean trace) {
            // The time string must parse as a long; a non-numeric value makes Long.parseLong throw
            // NumberFormatException before any text is set.
            tvAcceptTime.setText(DateUtils.getDayTime(Long.parseLong(trace.getTime())));
            tvAcceptStation.setText(trace.getState());
        }
    }

}
