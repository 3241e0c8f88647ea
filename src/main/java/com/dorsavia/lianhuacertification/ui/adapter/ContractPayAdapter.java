/*
 * Binds each payment-mode bean into an item_pay_mode row. The bean's icon resource and title fill
 * the row, and its select flag drives the selected state of the check image, which the layout can
 * style per state.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.http.model.ContractPayModeBean;

import java.util.List;

public class ContractPayAdapter extends BaseQuickAdapter<ContractPayModeBean,BaseViewHolder> {

    public ContractPayAdapter(List<ContractPayModeBean> data) {
        super(R.layout.item_pay_mode,data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder viewHolder, ContractPayModeBean bean) {
        ImageView imgSelect = viewHolder.getView(R.id.item_iv_pay_mode_select);
        viewHolder.setImageResource(R.id.item_iv_pay_mode,bean.getPayIcon());
        viewHolder.setText(R.id.item_tv_pay_mode,bean.getPayTitle());
        // Both branches set the state, so a recycled row never keeps the previous bean's
        // selection.
        if (bean.isSelect()){
            imgSelect.setSelected(true);
        }
        else {
            imgSelect.setSelected(false);
        }
    }
}
