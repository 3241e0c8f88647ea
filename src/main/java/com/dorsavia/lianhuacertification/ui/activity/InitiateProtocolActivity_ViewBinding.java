/*
 * Attaches the views of InitiateProtocolActivity's layout to that activity's fields and wires a
 * click handler onto one of them. The constructor runs first: it looks up each view by ID under a
 * root view and assigns it to the matching field on the target. It also registers a debounced
 * listener on the tv_change view that calls the activity's onChangeClick. unbind() reverses this
 * by nulling every field and removing that listener, and it may run only once per binding.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.widget.layout.SettingBar;
import com.dorsavia.widget.view.SwitchButton;

/**
 * The binding keeps the activity in target from construction until unbind(); a null target means
 * the bindings are already cleared.
 */
public class InitiateProtocolActivity_ViewBinding implements Unbinder {
  private InitiateProtocolActivity target;

  /**
   * Kept only so unbind() can detach the click listener. tv_change is the only view here that gets
   * a listener.
   */
  private View tvChangeView;

  /**
   * Searches from the window's decor view, so the activity's layout must already be inflated.
   * Otherwise the required lookups fail.
   */
  public InitiateProtocolActivity_ViewBinding(InitiateProtocolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call throws if no view with that ID exists under source or if the
   * view is not of the given class. The quoted string names the field in that error message.
   */
  public InitiateProtocolActivity_ViewBinding(final InitiateProtocolActivity target, View source) {
    this.target = target;

    View view;
    target.actContractName = Utils.findRequiredViewAsType(source, R.id.act_contract_name, "field 'actContractName'", AppCompatTextView.class);
    target.llFileBaseInfo = Utils.findRequiredViewAsType(source, R.id.ll_file_base_info, "field 'llFileBaseInfo'", LinearLayout.class);
    target.ivAddFile = Utils.findRequiredViewAsType(source, R.id.iv_add_file, "field 'ivAddFile'", AppCompatImageView.class);
    target.cs_file_layout = Utils.findRequiredViewAsType(source, R.id.cs_file_layout, "field 'cs_file_layout'", ConstraintLayout.class);
    target.actSelectFile = Utils.findRequiredViewAsType(source, R.id.act_select_file, "field 'actSelectFile'", AppCompatTextView.class);
    target.actInitiatorType = Utils.findRequiredViewAsType(source, R.id.act_initiator_type, "field 'actInitiatorType'", AppCompatTextView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.rgInitiator = Utils.findRequiredViewAsType(source, R.id.rg_initiator, "field 'rgInitiator'", RadioGroup.class);
    target.llInitiatorPerson = Utils.findRequiredViewAsType(source, R.id.ll_initiator_person, "field 'llInitiatorPerson'", LinearLayout.class);
    // The field names and IDs do not always match. Here sbInitiatorPersonName uses
    // sb_personal_initiator_person_name, and ll_main below uses ll_signer_list, so search by ID
    // when tracing a view.
    target.sbInitiatorPersonName = Utils.findRequiredViewAsType(source, R.id.sb_personal_initiator_person_name, "field 'sbInitiatorPersonName'", SettingBar.class);
    target.sbSettingSign = Utils.findRequiredViewAsType(source, R.id.sb_setting_sign, "field 'sbSettingSign'", SettingBar.class);
    target.sbInitiatorPersonPhone = Utils.findRequiredViewAsType(source, R.id.sb_initiator_person_phone, "field 'sbInitiatorPersonPhone'", SettingBar.class);
    target.sbInitiatorPeopleName = Utils.findRequiredViewAsType(source, R.id.sb_initiator_people_name, "field 'sbInitiatorPeopleName'", SettingBar.class);
    target.sbInitiatorPhone = Utils.findRequiredViewAsType(source, R.id.sb_initiator_phone, "field 'sbInitiatorPhone'", SettingBar.class);
    target.sbInitiatorCompanyName = Utils.findRequiredViewAsType(source, R.id.sb_initiator_company_name, "field 'sbInitiatorCompanyName'", SettingBar.class);
    target.sbInitiatorCompanyNum = Utils.findRequiredViewAsType(source, R.id.sb_initiator_company_num, "field 'sbInitiatorCompanyNum'", SettingBar.class);
    target.llInitiatorCompany = Utils.findRequiredViewAsType(source, R.id.ll_initiator_company, "field 'llInitiatorCompany'", LinearLayout.class);
    target.actSignDeadline = Utils.findRequiredViewAsType(source, R.id.act_sign_deadline, "field 'actSignDeadline'", AppCompatTextView.class);
    target.actContractValid = Utils.findRequiredViewAsType(source, R.id.act_contract_valid, "field 'actContractValid'", AppCompatTextView.class);
    target.btnInitiate = Utils.findRequiredViewAsType(source, R.id.btn_initiate, "field 'btnInitiate'", AppCompatButton.class);
    target.llViewgroupAddElseSigner = Utils.findRequiredViewAsType(source, R.id.ll_viewgroup_add_else_signer, "field 'llViewgroupAddElseSigner'", LinearLayout.class);
    target.llAddElseSigner = Utils.findRequiredViewAsType(source, R.id.ll_add_else_signer, "field 'llAddElseSigner'", LinearLayout.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_signer_list, "field 'll_main'", LinearLayout.class);
    target.ll_other_setting = Utils.findRequiredViewAsType(source, R.id.ll_other_setting, "field 'll_other_setting'", LinearLayout.class);
    target.act_title = Utils.findRequiredViewAsType(source, R.id.act_title, "field 'act_title'", AppCompatTextView.class);
    target.atv_prompt = Utils.findRequiredViewAsType(source, R.id.atv_prompt, "field 'atv_prompt'", AppCompatTextView.class);
    target.signSwitch = Utils.findRequiredViewAsType(source, R.id.sb_setting_sign_switch, "field 'signSwitch'", SwitchButton.class);
    // The lookup and the cast are separate steps because the same View is needed uncast, both to
    // keep in tvChangeView and to receive the listener.
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tv_change' and method 'onChangeClick'");
    target.tv_change = Utils.castView(view, R.id.tv_change, "field 'tv_change'", TextView.class);
    tvChangeView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled, so a double tap does not run onChangeClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeClick();
      }
    });
    target.tvOpenFile = Utils.findRequiredViewAsType(source, R.id.tv_open_file, "field 'tvOpenFile'", TextView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'imgClose'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local and then set to null before clearing anything else, so a
    // second unbind() call hits the null check and throws instead of clearing again.
    InitiateProtocolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from referencing its views after unbind. Code that
    // touches these fields afterwards gets a NullPointerException.
    target.actContractName = null;
    target.llFileBaseInfo = null;
    target.ivAddFile = null;
    target.cs_file_layout = null;
    target.actSelectFile = null;
    target.actInitiatorType = null;
    target.titlebar = null;
    target.rgInitiator = null;
    target.llInitiatorPerson = null;
    target.sbInitiatorPersonName = null;
    target.sbSettingSign = null;
    target.sbInitiatorPersonPhone = null;
    target.sbInitiatorPeopleName = null;
    target.sbInitiatorPhone = null;
    target.sbInitiatorCompanyName = null;
    target.sbInitiatorCompanyNum = null;
    target.llInitiatorCompany = null;
    target.actSignDeadline = null;
    target.actContractValid = null;
    target.btnInitiate = null;
    target.llViewgroupAddElseSigner = null;
    target.llAddElseSigner = null;
    target.ll_main = null;
    target.ll_other_setting = null;
    target.act_title = null;
    target.atv_prompt = null;
    target.signSwitch = null;
    target.tv_change = null;
    target.tvOpenFile = null;
    target.imgClose = null;

    // The anonymous listener captures target, so removing it drops the view's reference back to
    // the activity.
    tvChangeView.setOnClickListener(null);
    tvChangeView = null;
  }
}
