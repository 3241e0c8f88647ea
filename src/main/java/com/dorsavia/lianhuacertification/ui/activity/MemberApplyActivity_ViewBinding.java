/*
 * Fills MemberApplyActivity's three view fields by id and clears them again; ButterKnife.bind in
 * that activity goes through this class. The one-argument constructor searches the activity's
 * window decor view. findRequiredViewAsType throws if a view is missing or of the wrong type.
 * unbind nulls the fields and the stored target, so a second call throws IllegalStateException.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MemberApplyActivity_ViewBinding implements Unbinder {
  private MemberApplyActivity target;

  @UiThread
  public MemberApplyActivity_ViewBinding(MemberApplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberApplyActivity_ViewBinding(MemberApplyActivity target, View source) {
    this.target = target;

    // The quoted field name is what the error message shows when this id is not found.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.rlRefresh = Utils.findRequiredViewAsType(source, R.id.rl_refresh, "field 'rlRefresh'", SmartRefreshLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.rlRefresh = null;
    target.titleBar = null;
  }
}
