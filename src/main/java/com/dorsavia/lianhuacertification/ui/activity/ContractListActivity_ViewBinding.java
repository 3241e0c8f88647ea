/*
 * Binds ContractListActivity's view fields by looking each one up by id in a root view, and clears
 * them again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root, and unbind works only once, since the target reference is dropped on the first call.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.widget.view.ScaleImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ContractListActivity_ViewBinding implements Unbinder {
  private ContractListActivity target;

  public ContractListActivity_ViewBinding(ContractListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup finds the view by id and casts it to the field's type; the quoted field name goes
   * into the error raised when the view is missing or of another type.
   */
  public ContractListActivity_ViewBinding(ContractListActivity target, View source) {
    this.target = target;

    target.tbTitleContract = Utils.findRequiredViewAsType(source, R.id.tb_title_contract, "field 'tbTitleContract'", TitleBar.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvSearchContractHint = Utils.findRequiredViewAsType(source, R.id.tv_search_contract_hint, "field 'tvSearchContractHint'", EditText.class);
    target.ivHomefilter = Utils.findRequiredViewAsType(source, R.id.iv_home_filter, "field 'ivHomefilter'", ScaleImageView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvList'", RecyclerView.class);
    target.rlRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'rlRefresh'", SmartRefreshLayout.class);
    target.ivAllSelect = Utils.findRequiredViewAsType(source, R.id.iv_all_select, "field 'ivAllSelect'", ImageView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.llDeleteInfo = Utils.findRequiredViewAsType(source, R.id.ll_delete_info, "field 'llDeleteInfo'", LinearLayout.class);
    target.llContractList = Utils.findRequiredViewAsType(source, R.id.ll_contract_list, "field 'llContractList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ContractListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes a second unbind throw; the fields are then nulled so the
    // activity no longer refers to these views.
    this.target = null;

    target.tbTitleContract = null;
    target.titleBar = null;
    target.tvSearchContractHint = null;
    target.ivHomefilter = null;
    target.rvList = null;
    target.rlRefresh = null;
    target.ivAllSelect = null;
    target.tvDelete = null;
    target.llDeleteInfo = null;
    target.llContractList = null;
  }
}
