/*
 * Fills a promise_item row for each promise record: a status badge, an optional reason line, and
 * the title, date, accepting department and name. The badge comes from one of two paths. A flag of
 * "1" marks a breach (违约) and shows the reason; otherwise the credit flag picks the label and the
 * reason line is hidden. Grey #999999 styling goes with breach and repair states, and green
 * #21d4a9 goes with the rest.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.http.response.PromiseData;
import com.dorsavia.lianhuacertification.util.ViewBgUtils;

import java.util.List;

/**
 * 描述: 履约的适配器
 */
public class PromiseAdapter extends BaseQuickAdapter<PromiseData, BaseViewHolder> {
    public PromiseAdapter(@Nullable List<PromiseData> data) {
        super(R.layout.promise_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PromiseData item) {
        TextView textView = helper.getView(R.id.tv_status);
        TextView tv_reason = helper.getView(R.id.tv_reason);
        // The flag check runs first, and its null test sends a missing flag down the credit-flag
        // path. Only this branch shows tv_reason, which it fills from getYjh.
        if (item.getFlag()!=null&&item.getFlag().equals("1")) {
            ViewBgUtils.setBg(textView,"#ffffff", "#999999",1,4);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setText("违约");
            tv_reason.setText(item.getYjh());
            tv_reason.setVisibility(View.VISIBLE);
        } else {
            // Hiding the reason here matters because rows are recycled and may still show a reason
            // bound for an earlier breached item.
            tv_reason.setVisibility(View.GONE);
            switch (item.getCreditFlag()) {
                case "default":{
                    ViewBgUtils.setBg(textView,"#ffffff", "#999999",1,4);
                    textView.setTextColor(Color.parseColor("#999999"));
                    // Under the default flag the repair type picks the label: 1 breach, 2
                    // repairing, 3 repaired, 4 repair rejected.
                    if (item.getXfType()==1){
                        textView.setText("违约");
                    }else if (item.getXfType()==2){
                        textView.setText("修复中");
                    }else if (item.getXfType()==3){
                        textView.setText("已修复");
                    }else if (item.getXfType()==4){
                        textView.setText("修复驳回");
                    }
                    break;
                }
                // The remaining flags share green styling and differ only in label: unsigned,
                // awaiting my signature, in performance, fulfilled and voided.
                case "unsigned":{
                    ViewBgUtils.setBg(textView,"#ffffff", "#21d4a9",1,4);
                    textView.setTextColor(Color.parseColor("#21d4a9"));
                    textView.setText("未签署");
                    break;
                }
                case "waitMeSign":{
                    ViewBgUtils.setBg(textView,"#ffffff", "#21d4a9",1,4);
                    textView.setTextColor(Color.parseColor("#21d4a9"));
                    textView.setText("待我签署");
                    break;
                }
                case "ServiceIng":{
                    ViewBgUtils.setBg(textView,"#ffffff", "#21d4a9",1,4);
                    textView.setTextColor(Color.parseColor("#21d4a9"));
                    textView.setText("履约中");
                    break;
                }
                case "creditOver":{
                    ViewBgUtils.setBg(textView,"#ffffff", "#21d4a9",1,4);
                    textView.setTextColor(Color.parseColor("#21d4a9"));
                    textView.setText("已履约");
                    break;
                }
                case "cancellation":{
                    ViewBgUtils.setBg(textView,"#ffffff", "#21d4a9",1,4);
                    textView.setTextColor(Color.parseColor("#21d4a9"));
                    textView.setText("已作废");
                    break;
                }
            }
        }

        // The date keeps only the text before the first space of createDate, so "day time" becomes
        // "day". The department is shown after a fixed accepting-unit prefix.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, item.getCreateDate().substring(0, item.getCreateDate().indexOf(" ")))
                .setText(R.id.tv_ment, "受理单位：" + item.getDepartment())
                .setText(R.id.tv_name, item.getName());
    }
}
