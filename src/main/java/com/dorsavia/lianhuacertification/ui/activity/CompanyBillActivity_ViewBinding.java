/*
 * Connects CompanyBillActivity to its layout by looking up the refresh layout, the list and the
 * empty view by id and storing them in the activity's fields. No click handlers are bound. unbind
 * nulls the three fields and may run only once.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class CompanyBillActivity_ViewBinding implements Unbinder {
  private CompanyBillActivity target;

  @UiThread
  public CompanyBillActivity_ViewBinding(CompanyBillActivity target) {
    // Lookup starts from the decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyBillActivity_ViewBinding(CompanyBillActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the view is missing or has another type.
    target.sr_layout = Utils.findRequiredViewAsType(source, R.id.sr_layout, "field 'sr_layout'", SmartRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyBillActivity target = this.target;
    // A repeated unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sr_layout = null;
    target.rv_list = null;
    target.ll_empty = null;
  }
}
