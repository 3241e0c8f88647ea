/*
 * Connects `ContractTemplateReviewActivity`'s package-private title bar, PDF view and download row
 * to views in its layout. The constructor looks each one up by id and checks it against the
 * expected type. `unbind` nulls all three fields and refuses to run a second time.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;

public class ContractTemplateReviewActivity_ViewBinding implements Unbinder {
  private ContractTemplateReviewActivity target;

  @UiThread
  public ContractTemplateReviewActivity_ViewBinding(ContractTemplateReviewActivity target) {
    // The decor view is the search root here, so the ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContractTemplateReviewActivity_ViewBinding(ContractTemplateReviewActivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.previewPdf = Utils.findRequiredViewAsType(source, R.id.preview_pdf, "field 'previewPdf'", PDFView.class);
    target.llDownload = Utils.findRequiredViewAsType(source, R.id.ll_download, "field 'llDownload'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContractTemplateReviewActivity target = this.target;
    // Clearing `target` on the first call makes any later `unbind` throw `IllegalStateException`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.previewPdf = null;
    target.llDownload = null;
  }
}
