/*
 * Binds SealImpowerSelectPeopleActivity's list, refresh layout and title bar into its fields as a
 * ButterKnife Unbinder, and clears them on unbind. Each lookup requires its view to be present in
 * the layout.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 签章授权人员选择界面的ViewBinding类
 */
public class SealImpowerSelectPeopleActivity_ViewBinding implements Unbinder {
  private SealImpowerSelectPeopleActivity target;

  public SealImpowerSelectPeopleActivity_ViewBinding(SealImpowerSelectPeopleActivity target) {
    // Searches the whole window from its decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SealImpowerSelectPeopleActivity_ViewBinding(SealImpowerSelectPeopleActivity target,
      View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.rlRefresh = Utils.findRequiredViewAsType(source, R.id.rl_refresh, "field 'rlRefresh'", SmartRefreshLayout.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    SealImpowerSelectPeopleActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.rlRefresh = null;
    target.title_bar = null;
  }
}
