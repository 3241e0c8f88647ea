/*
 * Binds the record list and refresh layout of MyPurseDetailActivity by view id, and clears them
 * again in unbind. It is what ButterKnife.bind(this) in that activity uses to fill its rvList and
 * rlRefresh fields.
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

public class MyPurseDetailActivity_ViewBinding implements Unbinder {
  private MyPurseDetailActivity target;

  @UiThread
  public MyPurseDetailActivity_ViewBinding(MyPurseDetailActivity target) {
    // Without an explicit source, the views are looked up in the window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPurseDetailActivity_ViewBinding(MyPurseDetailActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvList'", RecyclerView.class);
    target.rlRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'rlRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPurseDetailActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.rlRefresh = null;
  }
}
