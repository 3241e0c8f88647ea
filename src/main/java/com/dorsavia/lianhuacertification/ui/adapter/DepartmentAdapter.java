/*
 * Shows a list of department entries by writing each entry's name into item_department_name; the
 * caller passes the row layout, so any layout given must contain that id.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.http.response.GetDepartmentBean;

import java.util.List;

public class DepartmentAdapter extends BaseQuickAdapter<GetDepartmentBean.GetDepartmentDataBean, BaseViewHolder> {
    public DepartmentAdapter( int layoutResId, List<GetDepartmentBean.GetDepartmentDataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetDepartmentBean.GetDepartmentDataBean item) {


        // Only the name is bound; the rest of the row stays as the layout defines it.
        helper.setText(R.id.item_department_name, item.getName());

    }


}
