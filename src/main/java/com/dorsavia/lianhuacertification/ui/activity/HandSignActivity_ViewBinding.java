/*
 * Looks up each annotated view of HandSignActivity by id and assigns it to the matching field;
 * findRequiredViewAsType fails if a view is missing or of another type. unbind sets every field
 * back to null. The one-argument constructor searches the activity window's decor view.
 * ButterKnife.bind(this) in HandSignActivity.initView creates this binding.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.f1reking.signatureview.SignatureView;
import com.dorsavia.lianhuacertification.R;

public class HandSignActivity_ViewBinding implements Unbinder {
  private HandSignActivity target;

  public HandSignActivity_ViewBinding(HandSignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HandSignActivity_ViewBinding(HandSignActivity target, View source) {
    this.target = target;

    target.handSignView = Utils.findRequiredViewAsType(source, R.id.hand_sign_view, "field 'handSignView'", SignatureView.class);
    target.closeIv = Utils.findRequiredViewAsType(source, R.id.close_iv, "field 'closeIv'", AppCompatImageView.class);
    target.actSignSure = Utils.findRequiredViewAsType(source, R.id.act_sign_sure, "field 'actSignSure'", AppCompatTextView.class);
    target.actSignReset = Utils.findRequiredViewAsType(source, R.id.act_sign_reset, "field 'actSignReset'", AppCompatTextView.class);
    // viewHeader is a plain View, so it goes through findRequiredView with no type check.
    target.viewHeader = Utils.findRequiredView(source, R.id.view_header, "field 'viewHeader'");
  }

  @Override
  public void unbind() {
    HandSignActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.handSignView = null;
    target.closeIv = null;
    target.actSignSure = null;
    target.actSignReset = null;
    target.viewHeader = null;
  }
}
