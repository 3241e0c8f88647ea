/*
 * Looks up the seal authorization screen's views by id and stores them in SealImpowerActivity's
 * fields, then releases them again on unbind, acting as its ButterKnife Unbinder. Each lookup
 * requires a view of the expected type to exist, so the layout must contain all twelve ids before
 * construction. unbind clears the same fields and works only once per instance.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorsavia.lianhuacertification.R;
import com.dorsavia.widget.layout.SettingBar;
import com.dorsavia.widget.view.AllRoundImageView;
import com.dorsavia.widget.view.SwitchButton;

/**
 * 电子签章授权界面的ViewBinding类
 */
public class SealImpowerActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set by the constructor and nulled by unbind; a null value is how a
   * repeated unbind is detected.
   */
  private SealImpowerActivity target;

  public SealImpowerActivity_ViewBinding(SealImpowerActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this constructor runs, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public SealImpowerActivity_ViewBinding(SealImpowerActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class fails here instead of
    // leaving a field null.
    target.rvSelectSeal = Utils.findRequiredViewAsType(source, R.id.rv_select_seal, "field 'rvSelectSeal'", RecyclerView.class);
    target.actSealImpowerStartTime = Utils.findRequiredViewAsType(source, R.id.act_seal_impower_start_time, "field 'actSealImpowerStartTime'", AppCompatTextView.class);
    target.ssSealImpowerStartTime = Utils.findRequiredViewAsType(source, R.id.ss_seal_impower_start_time, "field 'ssSealImpowerStartTime'", SettingBar.class);
    target.actSealImpowerEndTime = Utils.findRequiredViewAsType(source, R.id.act_seal_impower_end_time, "field 'actSealImpowerEndTime'", AppCompatTextView.class);
    target.ssSealImpowerEndTime = Utils.findRequiredViewAsType(source, R.id.ss_seal_impower_end_time, "field 'ssSealImpowerEndTime'", SettingBar.class);
    target.addIv = Utils.findRequiredViewAsType(source, R.id.add_iv, "field 'addIv'", AppCompatImageView.class);
    target.selectPeopleIv = Utils.findRequiredViewAsType(source, R.id.select_people_iv, "field 'selectPeopleIv'", AllRoundImageView.class);
    target.selectPeopleTv = Utils.findRequiredViewAsType(source, R.id.select_people_tv, "field 'selectPeopleTv'", AppCompatTextView.class);
    target.selectPeopleLl = Utils.findRequiredViewAsType(source, R.id.select_people_ll, "field 'selectPeopleLl'", RelativeLayout.class);
    target.iv_delete_select_people = Utils.findRequiredViewAsType(source, R.id.iv_delete_select_people, "field 'iv_delete_select_people'", AppCompatImageView.class);
    target.btn_commit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btn_commit'", AppCompatButton.class);
    target.sb_find_switch = Utils.findRequiredViewAsType(source, R.id.sb_find_switch, "field 'sb_find_switch'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    SealImpowerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so a second call hits the check above.
    this.target = null;

    // Nulling every bound field means the activity no longer holds its views once unbind returns.
    target.rvSelectSeal = null;
    target.actSealImpowerStartTime = null;
    target.ssSealImpowerStartTime = null;
    target.actSealImpowerEndTime = null;
    target.ssSealImpowerEndTime = null;
    target.addIv = null;
    target.selectPeopleIv = null;
    target.selectPeopleTv = null;
    target.selectPeopleLl = null;
    target.iv_delete_select_people = null;
    target.btn_commit = null;
    target.sb_find_switch = null;
  }
}
