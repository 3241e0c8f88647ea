/*
 * Binds MeInitiatedActivity's eight @BindView fields to views found by id under a root view, and
 * sets them back to null on unbind. The quoted field text passed with each id names the field in
 * the error raised when the view is missing or has another type.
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

public class MeInitiatedActivity_ViewBinding implements Unbinder {
  private MeInitiatedActivity target;

  public MeInitiatedActivity_ViewBinding(MeInitiatedActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public MeInitiatedActivity_ViewBinding(MeInitiatedActivity target, View source) {
    this.target = target;

    target.tbTitleContract = Utils.findRequiredViewAsType(source, R.id.tb_title_contract, "field 'tbTitleContract'", TitleBar.class);
    target.tvSearchContractHint = Utils.findRequiredViewAsType(source, R.id.tv_search_contract_hint, "field 'tvSearchContractHint'", EditText.class);
    target.ivHomeSearch = Utils.findRequiredViewAsType(source, R.id.iv_home_search, "field 'ivHomeSearch'", ScaleImageView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvList'", RecyclerView.class);
    target.rlRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'rlRefresh'", SmartRefreshLayout.class);
    target.ivAllSelect = Utils.findRequiredViewAsType(source, R.id.iv_all_select, "field 'ivAllSelect'", ImageView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.llDeleteInfo = Utils.findRequiredViewAsType(source, R.id.ll_delete_info, "field 'llDeleteInfo'", LinearLayout.class);
  }

  /**
   * Clearing target first makes a second unbind throw instead of silently running again. Nulling
   * the fields stops the activity from holding its views after unbind.
   */
  @Override
  public void unbind() {
    MeInitiatedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTitleContract = null;
    target.tvSearchContractHint = null;
    target.ivHomeSearch = null;
    target.rvList = null;
    target.rlRefresh = null;
    target.ivAllSelect = null;
    target.tvDelete = null;
    target.llDeleteInfo = null;
  }
}
