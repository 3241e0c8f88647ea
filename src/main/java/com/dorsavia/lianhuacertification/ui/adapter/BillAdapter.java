/*
 * Binds each payment record to a bill_item row: condition label, creation date and amount, plus a
 * status text whose wording and colour depend on whether an invoice was requested.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.http.response.CompanyPayRecordBean;

import java.util.List;

public class BillAdapter extends BaseQuickAdapter<CompanyPayRecordBean.PayData, BaseViewHolder> {

    public BillAdapter(List<CompanyPayRecordBean.PayData> data) {
        super(R.layout.bill_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyPayRecordBean.PayData item) {
        // The amount always gets a leading plus sign, so a money value of "120" shows as "+120".
        helper.setText(R.id.tv_dict, item.getCallConditionDict())
                .setText(R.id.tv_date, item.getCreateDate())
                .setText(R.id.tv_money, "+" + item.getMoney());
        TextView textView = helper.getView(R.id.tv_status);
        // TextUtils.equals tolerates null, so a missing haveInvoice value falls into the
        // already-applied branch instead of throwing.
        if(TextUtils.equals(item.getHaveInvoice(), "0")){
            textView.setText("申请开票 >");
            textView.setTextColor(ContextCompat.getColor(helper.itemView.getContext(), R.color.color_22d4a9));
        }else{
            textView.setText("已申请");
            textView.setTextColor(ContextCompat.getColor(helper.itemView.getContext(), R.color.c666666));
        }
    }
}
