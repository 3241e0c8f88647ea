/*
 * Binds the list and refresh views of a MyCompanyPurseDetailActivity to its rvList and rlRefresh
 * fields. The constructor looks both views up by id in a source view, and unbind sets them back to
 * null. A second call to unbind throws.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyCompanyPurseDetailActivity_ViewBinding implements Unbinder {
  private MyCompanyPurseDetailActivity target;

  @UiThread
  public MyCompanyPurseDetailActivity_ViewBinding(MyCompanyPurseDetailActivity target) {
    // With no source given, the lookup searches the activity window's decor view, so the content
    // layout must already be set or the required-view lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCompanyPurseDetailActivity_ViewBinding(MyCompanyPurseDetailActivity target,
      View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvList'", RecyclerView.class);
    target.rlRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'rlRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCompanyPurseDetailActivity target = this.target;
    // A null target means unbind has already run, so a repeated call fails loudly instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.rlRefresh = null;
  }
}
