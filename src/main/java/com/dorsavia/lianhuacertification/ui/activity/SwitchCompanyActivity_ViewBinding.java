/*
 * Connects SwitchCompanyActivity's four view fields to views in its layout and releases them
 * again. A constructor looks each view up by id under a root view and casts it to the field's
 * type. unbind() nulls those fields and the stored target, and calling it a second time throws.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SwitchCompanyActivity_ViewBinding implements Unbinder {
  private SwitchCompanyActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity must already have its content
   * view set.
   */
  public SwitchCompanyActivity_ViewBinding(SwitchCompanyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SwitchCompanyActivity_ViewBinding(SwitchCompanyActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    // The field names differ from their ids: rvList comes from R.id.rv and rlRefresh from
    // R.id.refresh.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rvList'", RecyclerView.class);
    target.rlRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'rlRefresh'", SmartRefreshLayout.class);
    target.tvSettingDefault = Utils.findRequiredViewAsType(source, R.id.tv_setting_default, "field 'tvSettingDefault'", TextView.class);
  }

  @Override
  public void unbind() {
    SwitchCompanyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.rvList = null;
    target.rlRefresh = null;
    target.tvSettingDefault = null;
  }
}
