/*
 * Binds WatchFileActivity's three view fields by id from a root view, the decor view by default,
 * and clears them in unbind. A lookup throws if an id is missing or has the wrong type. A second
 * unbind throws because target is already null.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;

public class WatchFileActivity_ViewBinding implements Unbinder {
  private WatchFileActivity target;

  public WatchFileActivity_ViewBinding(WatchFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WatchFileActivity_ViewBinding(WatchFileActivity target, View source) {
    this.target = target;

    target.actContractName = Utils.findRequiredViewAsType(source, R.id.act_contract_name, "field 'actContractName'", AppCompatTextView.class);
    target.watchPdf = Utils.findRequiredViewAsType(source, R.id.watch_pdf, "field 'watchPdf'", PDFView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    WatchFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actContractName = null;
    target.watchPdf = null;
    target.titleBar = null;
  }
}
