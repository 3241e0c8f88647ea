/*
 * Renders the certification-history list: each row shows the inspection state text, date, company
 * name, credit code and applied area, and the inspection state code picks the status badge, text
 * colour, row background and whether the bottom bar shows.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.http.response.CheckHistoryBean;

import java.util.List;

/**
 * @Description 认证记录列表
 */
public class CheckHistoryAdapter extends BaseQuickAdapter<CheckHistoryBean.CheckHistoryDataBean, BaseViewHolder> {

    public CheckHistoryAdapter(List<CheckHistoryBean.CheckHistoryDataBean> data) {
        super(R.layout.check_history_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckHistoryBean.CheckHistoryDataBean item) {
        TextView tv_status=helper.getView(R.id.tv_status);
        LinearLayout ll_bottom=helper.getView(R.id.ll_bottom);
        LinearLayout ll_msg=helper.getView(R.id.ll_msg);
        // White text and the bottom-line background are set first as defaults for every row,
        // because recycled rows keep whatever the previous item set; only the pending case
        // overrides them.
        tv_status.setText(item.getInspectState());
        tv_status.setTextColor(ContextCompat.getColor(getContext(),R.color.white));
        ll_msg.setBackgroundResource(R.drawable.bg_bottom_line);
        switch (item.getInspectStatecode()) {
            // Code "1" is the pending state: wait badge, bottom bar hidden, plain white row
            // background and accent-coloured text instead of white.
            case "1":
                tv_status.setBackgroundResource(R.mipmap.check_wait);
                ll_bottom.setVisibility(View.GONE);
                ll_msg.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
                tv_status.setTextColor(ContextCompat.getColor(getContext(),R.color.color_22d4a9));
                break;
            // Code "2" shows the success badge and keeps the bottom bar visible.
            case "2":
                tv_status.setBackgroundResource(R.mipmap.check_success);
                ll_bottom.setVisibility(View.VISIBLE);
                break;
            // Any code other than "1" or "2", including unexpected ones, shows the fail badge.
            default:
                tv_status.setBackgroundResource(R.mipmap.check_fail);
                ll_bottom.setVisibility(View.VISIBLE);
                break;
        }
        helper.setText(R.id.tv_date,item.getCreateDate())
                .setText(R.id.tv_name,"公司名称："+item.getOfficeName())
                .setText(R.id.tv_code,"信用代码："+item.getOfficeCode())
                .setText(R.id.tv_area,"申请地区："+item.getApplicationAreasname());
    }
}
