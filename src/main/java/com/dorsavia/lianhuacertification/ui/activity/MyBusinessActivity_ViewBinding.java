/*
 * Links MyBusinessActivity's view fields to the layout by id and attaches the click handlers for
 * the company purse row and the unbind text. The constructor looks up each view, assigns it to the
 * activity's field, and keeps the two clickable views so their listeners can be removed later.
 * unbind() clears every field and detaches those listeners, and it may run only once per instance.
 * The required lookups throw if an id is missing or the view has the wrong type.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.widget.layout.SettingBar;

public class MyBusinessActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which marks the bindings as cleared and makes a second call fail.
   */
  private MyBusinessActivity target;

  /**
   * Kept only so unbind can remove the listeners set in the constructor.
   */
  private View bagClickView;
  private View unbindClickView;

  @UiThread
  public MyBusinessActivity_ViewBinding(MyBusinessActivity target) {
    // The window's decor view is the search root, so an id anywhere in the activity's window can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBusinessActivity_ViewBinding(MyBusinessActivity target, View source) {
    this.target = target;

    View view;
    target.tbTitleMyBusiness = Utils.findRequiredViewAsType(source, R.id.tb_title_my_business, "field 'tbTitleMyBusiness'", TitleBar.class);
    target.aivNull = Utils.findRequiredViewAsType(source, R.id.aiv_null, "field 'aivNull'", AppCompatImageView.class);
    target.atvNull = Utils.findRequiredViewAsType(source, R.id.atv_null, "field 'atvNull'", AppCompatTextView.class);
    target.btnGoToJoinTheCompany = Utils.findRequiredViewAsType(source, R.id.btn_go_to_Join_the_company, "field 'btnGoToJoinTheCompany'", AppCompatButton.class);
    target.rlMyBusinessNull = Utils.findRequiredViewAsType(source, R.id.rl_my_business_null, "field 'rlMyBusinessNull'", RelativeLayout.class);
    target.iconMyBusinessIv = Utils.findRequiredViewAsType(source, R.id.icon_my_business_iv, "field 'iconMyBusinessIv'", ImageView.class);
    target.actMyBusinessName = Utils.findRequiredViewAsType(source, R.id.act_my_business_name, "field 'actMyBusinessName'", AppCompatTextView.class);
    target.actMyBusinessLegalName = Utils.findRequiredViewAsType(source, R.id.act_my_business_legal_name, "field 'actMyBusinessLegalName'", AppCompatTextView.class);
    target.sbMyBusinessContractManage = Utils.findRequiredViewAsType(source, R.id.sb_my_business_contract_manage, "field 'sbMyBusinessContractManage'", SettingBar.class);
    target.sbMyBusinessSealManage = Utils.findRequiredViewAsType(source, R.id.sb_my_business_seal_manage, "field 'sbMyBusinessSealManage'", SettingBar.class);
    target.sbMyBusinessCompanyMember = Utils.findRequiredViewAsType(source, R.id.sb_my_business_company_member, "field 'sbMyBusinessCompanyMember'", SettingBar.class);
    target.sbMyBusinessMemberApply = Utils.findRequiredViewAsType(source, R.id.sb_my_business_member_apply, "field 'sbMyBusinessMemberApply'", SettingBar.class);
    target.myBusinessContentLl = Utils.findRequiredViewAsType(source, R.id.my_business_content_ll, "field 'myBusinessContentLl'", LinearLayout.class);
    target.tvSwitchCompany = Utils.findRequiredViewAsType(source, R.id.act_switch_company, "field 'tvSwitchCompany'", AppCompatTextView.class);
    // A single lookup serves both the field and the click method, and the description passed here
    // names both in any error.
    view = Utils.findRequiredView(source, R.id.sb_my_company_bag, "field 'companyBag' and method 'onBagClick'");
    target.companyBag = Utils.castView(view, R.id.sb_my_company_bag, "field 'companyBag'", SettingBar.class);
    bagClickView = view;
    // The debouncing listener drops a second click that comes before the first has been handled,
    // so onBagClick does not run twice from a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBagClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unbind, "field 'tv_unbind' and method 'onUnbindClick'");
    target.tv_unbind = Utils.castView(view, R.id.tv_unbind, "field 'tv_unbind'", TextView.class);
    unbindClickView = view;
    // The unbind text gets its click only here, because initView's setOnClickListener list does
    // not include it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnbindClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBusinessActivity target = this.target;
    // A second unbind call throws instead of running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the instance counts as unbound from this point.
    this.target = null;

    target.tbTitleMyBusiness = null;
    target.aivNull = null;
    target.atvNull = null;
    target.btnGoToJoinTheCompany = null;
    target.rlMyBusinessNull = null;
    target.iconMyBusinessIv = null;
    target.actMyBusinessName = null;
    target.actMyBusinessLegalName = null;
    target.sbMyBusinessContractManage = null;
    target.sbMyBusinessSealManage = null;
    target.sbMyBusinessCompanyMember = null;
    target.sbMyBusinessMemberApply = null;
    target.myBusinessContentLl = null;
    target.tvSwitchCompany = null;
    target.companyBag = null;
    target.tv_unbind = null;

    // Removing the listeners stops the views from calling into the activity once the bindings are
    // cleared.
    bagClickView.setOnClickListener(null);
    bagClickView = null;
    unbindClickView.setOnClickListener(null);
    unbindClickView = null;
  }
}
