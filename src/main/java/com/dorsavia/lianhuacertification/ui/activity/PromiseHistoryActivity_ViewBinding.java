/*
 * Binds PromiseHistoryActivity's two ButterKnife fields and clears them again. The one-argument
 * constructor looks the views up from the window's decor view. findRequiredViewAsType fails if a
 * view is missing or has another type. unbind nulls both fields and throws IllegalStateException
 * if it is called a second time.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PromiseHistoryActivity_ViewBinding implements Unbinder {
  private PromiseHistoryActivity target;

  public PromiseHistoryActivity_ViewBinding(PromiseHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PromiseHistoryActivity_ViewBinding(PromiseHistoryActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvList'", RecyclerView.class);
    target.rlRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'rlRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    PromiseHistoryActivity target = this.target;
    // target is set to null below, so a second unbind sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.rlRefresh = null;
  }
}
