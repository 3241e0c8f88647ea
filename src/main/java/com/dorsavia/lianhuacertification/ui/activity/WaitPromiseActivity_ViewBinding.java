/*
 * Binds WaitPromiseActivity's tab layout, pager and title bar to their layout views and clears
 * them again. The one-argument constructor searches the window's decor view, and each lookup
 * throws if the id is missing or the view has another type. unbind() drops the target first, so a
 * second call hits the null check and throws IllegalStateException.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;

public final class WaitPromiseActivity_ViewBinding implements Unbinder {
  private WaitPromiseActivity target;


  public WaitPromiseActivity_ViewBinding(WaitPromiseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WaitPromiseActivity_ViewBinding(WaitPromiseActivity target, View source) {
    this.target = target;
    target.tab_device = Utils.findRequiredViewAsType(source, R.id.tab_device, "field 'tab_device'", TabLayout.class);
    target.vp_device = Utils.findRequiredViewAsType(source, R.id.vp_device, "field 'vp_device'", ViewPager.class);
    target.tb_title = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tb_title'", TitleBar.class);
  }

  @Override
  public void unbind() {
    WaitPromiseActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.tab_device = null;
      target.vp_device = null;
      target.tb_title = null;
    }
  }
}
