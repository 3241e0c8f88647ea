/*
 * Connects CompanyWithdrawWActivity's annotated fields and its withdraw click handler to views in
 * the inflated layout, and undoes that link in unbind. The one-argument constructor searches the
 * activity window's decor view. The two-argument constructor fills the three view fields and
 * attaches a debouncing listener that calls onWithDrawClick. unbind clears those fields and the
 * listener, and a second call throws because target is already null.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class CompanyWithdrawWActivity_ViewBinding implements Unbinder {
  private CompanyWithdrawWActivity target;

  /**
   * Kept so that unbind can detach the click listener it attached.
   */
  private View tvWithdrawView;

  public CompanyWithdrawWActivity_ViewBinding(CompanyWithdrawWActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CompanyWithdrawWActivity_ViewBinding(final CompanyWithdrawWActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // field description is used in that error message.
    target.sr_layout = Utils.findRequiredViewAsType(source, R.id.sr_layout, "field 'sr_layout'", SmartRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_withdraw, "method 'onWithDrawClick'");
    tvWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWithDrawClick();
      }
    });
  }

  @Override
  public void unbind() {
    CompanyWithdrawWActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sr_layout = null;
    target.rv_list = null;
    target.ll_empty = null;

    tvWithdrawView.setOnClickListener(null);
    tvWithdrawView = null;
  }
}
