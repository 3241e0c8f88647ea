/*
 * Connects PromiseTemplatePreviewActivity's four view fields (the PDF view, the input button, the
 * name label and the title bar) to the views with the matching ids. The one-argument constructor
 * looks them up in the activity's decor view, and findRequiredViewAsType fails when an id is
 * absent or the view has another type. unbind sets all four fields to null and rejects a second
 * call.
 */
package com.dorsavia.lianhuacertification.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.hjq.bar.TitleBar;
import com.dorsavia.lianhuacertification.R;

public class PromiseTemplatePreviewActivity_ViewBinding implements Unbinder {
  private PromiseTemplatePreviewActivity target;

  public PromiseTemplatePreviewActivity_ViewBinding(PromiseTemplatePreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PromiseTemplatePreviewActivity_ViewBinding(PromiseTemplatePreviewActivity target,
      View source) {
    this.target = target;

    target.previewPdf = Utils.findRequiredViewAsType(source, R.id.preview_pdf, "field 'previewPdf'", PDFView.class);
    target.btnInputInfo = Utils.findRequiredViewAsType(source, R.id.btn_input_info, "field 'btnInputInfo'", AppCompatButton.class);
    target.actContractName = Utils.findRequiredViewAsType(source, R.id.act_contract_name, "field 'actContractName'", AppCompatTextView.class);
    target.tb_title = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tb_title'", TitleBar.class);
  }

  @Override
  public void unbind() {
    PromiseTemplatePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the check above with
    // IllegalStateException.
    this.target = null;

    target.previewPdf = null;
    target.btnInputInfo = null;
    target.actContractName = null;
    target.tb_title = null;
  }
}
