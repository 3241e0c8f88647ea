/*
 * Binds each company withdrawal record into a withdraw_item row with its amount, raw creation date
 * and payout status.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.http.response.CompanyPayRecordBean;

import java.util.List;

public class WithdrawAdapter extends BaseQuickAdapter<CompanyPayRecordBean.PayData, BaseViewHolder> {
    public WithdrawAdapter(@Nullable List<CompanyPayRecordBean.PayData> data) {
        super(R.layout.withdraw_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CompanyPayRecordBean.PayData item) {
        // The amount is wrapped in a withdrawal-amount prefix and a yuan suffix, so money "100"
        // reads "提现金额：100元".
        helper.setText(R.id.tv_dict, "提现金额：" + item.getMoney() + "元")
                .setText(R.id.tv_date, item.getCreateDate());
        TextView textView = helper.getView(R.id.tv_status);
        // TextUtils.equals tolerates null, so only a value of exactly "0" shows awaiting payment
        // in grey. Any other value, null included, shows paid in green.
        if (TextUtils.equals(item.getWithdrawalSuccess(), "0")) {
            textView.setText("待打款");
            textView.setTextColor(ContextCompat.getColor(helper.itemView.getContext(), R.color.c666666));
        } else {
            textView.setText("已打款");
            textView.setTextColor(ContextCompat.getColor(helper.itemView.getContext(), R.color.color_22d4a9));
        }
    }
}
