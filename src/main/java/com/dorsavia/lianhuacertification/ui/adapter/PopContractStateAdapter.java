/*
 * Lists contract state labels as text rows and marks at most one as selected. The caller picks the
 * row with setClickPos, which stores the position and rebinds every row.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.lianhuacertification.R;

import java.util.List;

public class PopContractStateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PopContractStateAdapter(int layoutResId, List<String> datas) {
        super(layoutResId, datas);
    }

    /**
     * Starts at -1, which matches no layout position, so no row is selected until setClickPos is
     * called.
     */
    private int clickPos = -1;

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        AppCompatTextView appCompatTextView = helper.getView(R.id.act_item_contract_state);
        appCompatTextView.setText(item);
        if (helper.getLayoutPosition() == clickPos){
            appCompatTextView.setSelected(true);
        }else{
            // Clearing the selection here matters because rows are reused and may still carry the
            // selected state from another position.
            appCompatTextView.setSelected(false);
        }
    }

    public void setClickPos(int pos){
        clickPos = pos;
        notifyDataSetChanged();
    }
}
