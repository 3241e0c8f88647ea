/*
 * Lists system contract templates and binds only each template's title.
 */
package com.dorsavia.lianhuacertification.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.http.response.ContractTemplateBean;

import java.util.List;

/**
 * 描述:系统的合同模板的适配器
 */
public class SystemContractTemplateAdapter extends BaseQuickAdapter<ContractTemplateBean.ContractTemplateDataBean, BaseViewHolder> {
    /**
     * The caller chooses the row layout, which must contain tv_item_contract_template_title for
     * convert to set the title.
     */
    public SystemContractTemplateAdapter(int layoutResId, @Nullable List<ContractTemplateBean.ContractTemplateDataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ContractTemplateBean.ContractTemplateDataBean item) {
        // Nothing else from the template bean is shown, so a row displays its title text alone.
        helper.setText(R.id.tv_item_contract_template_title,item.getTitle());
    }
}
