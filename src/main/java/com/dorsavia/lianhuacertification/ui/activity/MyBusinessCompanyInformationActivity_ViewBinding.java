/*
 * Connects the activity's view fields to layout views by id and wires the search button to
 * onSearchClick; unbind undoes both. Each lookup is required, so a missing id or a view of the
 * wrong type throws with a message naming the field or method. The one-argument constructor
 * searches from the window's decor view, so the layout must already be set when it runs.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;
import com.dorsavia.lianhuacertification.widget.DragLinearView;
import com.dorsavia.widget.layout.SettingBar;

/** MyBusinessCompanyInformationActivity ButterKnife view 绑定. */
public class MyBusinessCompanyInformationActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which sets it to null; null marks the binding as cleared.
   */
  private MyBusinessCompanyInformationActivity target;

  /**
   * Held only here, not on the activity, so unbind can detach the click listener.
   */
  private View btnSearchView;

  public MyBusinessCompanyInformationActivity_ViewBinding(
      MyBusinessCompanyInformationActivity target) {
    // Uses the decor view as the root, so every id is looked up in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public MyBusinessCompanyInformationActivity_ViewBinding(
      final MyBusinessCompanyInformationActivity target, View source) {
    this.target = target;

    // A missing view or a view of another class throws, and the quoted text says which field
    // failed.
    target.businessInfoLl =
        Utils.findRequiredViewAsType(source, R.id.business_info_ll, "field 'businessInfoLl'", LinearLayout.class);
    target.tabTitle =
        Utils.findRequiredViewAsType(source, R.id.tb_title_my_business, "field 'tabTitle'", TitleBar.class);
    target.atvMyBusinessCue =
        Utils.findRequiredViewAsType(source, R.id.atv_my_business_cue, "field 'atvMyBusinessCue'", AppCompatTextView.class);
    target.aceCompanyName =
        Utils.findRequiredViewAsType(source, R.id.ace_company_name, "field 'aceCompanyName'", AppCompatEditText.class);
    target.sbCompanyName =
        Utils.findRequiredViewAsType(source, R.id.sb_company_name, "field 'sbCompanyName'", SettingBar.class);
    target.aceJoinCompanyNumber =
        Utils.findRequiredViewAsType(source, R.id.ace_join_company_number, "field 'aceJoinCompanyNumber'", AppCompatEditText.class);
    target.sbJoinCompanyNumber =
        Utils.findRequiredViewAsType(source, R.id.sb_join_company_number, "field 'sbJoinCompanyNumber'", SettingBar.class);
    target.atvMyBusinessCorporateInformation =
        Utils.findRequiredViewAsType(source, R.id.atv_my_business_corporate_information, "field 'atvMyBusinessCorporateInformation'", AppCompatTextView.class);
    target.aceMyBusinessCorporateName =
        Utils.findRequiredViewAsType(source, R.id.ace_my_business_corporate_name, "field 'aceMyBusinessCorporateName'", AppCompatEditText.class);
    target.sbMyBusinessCorporateName =
        Utils.findRequiredViewAsType(source, R.id.sb_my_business_corporate_name, "field 'sbMyBusinessCorporateName'", SettingBar.class);
    target.aceMyBusinessJoinCorporateNumber =
        Utils.findRequiredViewAsType(source, R.id.ace_my_business_join_corporate_number, "field 'aceMyBusinessJoinCorporateNumber'", AppCompatEditText.class);
    target.sbMyBusinessJoinCorporateNumber =
        Utils.findRequiredViewAsType(source, R.id.sb_my_business_join_corporate_number, "field 'sbMyBusinessJoinCorporateNumber'", SettingBar.class);
    target.aceMyBusinessCorporateIDNumber =
        Utils.findRequiredViewAsType(source, R.id.ace_my_business_corporate_ID_number, "field 'aceMyBusinessCorporateIDNumber'", AppCompatEditText.class);
    target.sbMyBusinessCorporateIDNumber =
        Utils.findRequiredViewAsType(source, R.id.sb_my_business_corporate_ID_number, "field 'sbMyBusinessCorporateIDNumber'", SettingBar.class);
    target.dragLv = Utils.findRequiredViewAsType(source, R.id.drag_lv, "field 'dragLv'", DragLinearView.class);
    target.btnCommitNext =
        Utils.findRequiredViewAsType(source, R.id.btn_commit_next, "field 'btnCommitNext'", AppCompatButton.class);
    target.actCompanyType =
        Utils.findRequiredViewAsType(source, R.id.ace_join_company_type, "field 'actCompanyType'", AppCompatEditText.class);

    // The description names the method, so a missing button is reported as a failed binding for
    // onSearchClick.
    btnSearchView =
        Utils.findRequiredView(source, R.id.btn_search, "method 'onSearchClick'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so one tap sends only one search request.
    btnSearchView.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onSearchClick();
          }
        });
  }

  @Override
  public void unbind() {
    MyBusinessCompanyInformationActivity target = this.target;
    // A second unbind throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so a repeated call is caught by the check above.
    this.target = null;

    target.businessInfoLl = null;
    target.tabTitle = null;
    target.atvMyBusinessCue = null;
    target.aceCompanyName = null;
    target.sbCompanyName = null;
    target.aceJoinCompanyNumber = null;
    target.sbJoinCompanyNumber = null;
    target.atvMyBusinessCorporateInformation = null;
    target.aceMyBusinessCorporateName = null;
    target.sbMyBusinessCorporateName = null;
    target.aceMyBusinessJoinCorporateNumber = null;
    target.sbMyBusinessJoinCorporateNumber = null;
    target.aceMyBusinessCorporateIDNumber = null;
    target.sbMyBusinessCorporateIDNumber = null;
    target.dragLv = null;
    target.btnCommitNext = null;
    target.actCompanyType = null;

    // The anonymous listener captures target, so removing it stops the button from keeping the
    // activity reachable.
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
