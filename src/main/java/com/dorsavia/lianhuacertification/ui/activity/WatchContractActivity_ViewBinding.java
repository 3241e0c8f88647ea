/*
 * Connects WatchContractActivity's nine view fields to the views in its layout and clears them
 * again. The one-argument constructor searches the window's decor view, and the two-argument one
 * searches any given root. Each match is stored cast to its field's type. unbind nulls every field
 * and drops the activity reference.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;

public class WatchContractActivity_ViewBinding implements Unbinder {
  private WatchContractActivity target;

  public WatchContractActivity_ViewBinding(WatchContractActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WatchContractActivity_ViewBinding(WatchContractActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent or the view has
    // another type. The layout must therefore contain all nine ids with matching view types.
    target.actContractName = Utils.findRequiredViewAsType(source, R.id.act_contract_name, "field 'actContractName'", AppCompatTextView.class);
    target.watchPdf = Utils.findRequiredViewAsType(source, R.id.watch_pdf, "field 'watchPdf'", PDFView.class);
    target.tvHaveDiff = Utils.findRequiredViewAsType(source, R.id.tv_have_diff, "field 'tvHaveDiff'", TextView.class);
    target.tvNoDiff = Utils.findRequiredViewAsType(source, R.id.tv_no_diff, "field 'tvNoDiff'", TextView.class);
    target.llIsHaveDiff = Utils.findRequiredViewAsType(source, R.id.ll_is_have_diff, "field 'llIsHaveDiff'", LinearLayout.class);
    target.llDownload = Utils.findRequiredViewAsType(source, R.id.ll_download, "field 'llDownload'", LinearLayout.class);
    target.tvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tvWithdraw'", TextView.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    WatchContractActivity target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actContractName = null;
    target.watchPdf = null;
    target.tvHaveDiff = null;
    target.tvNoDiff = null;
    target.llIsHaveDiff = null;
    target.llDownload = null;
    target.tvWithdraw = null;
    target.tvDownload = null;
    target.titleBar = null;
  }
}
