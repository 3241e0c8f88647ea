// Stand-in for the listeners of android-pdf-viewer (com.github.barteksc.pdfviewer.listener); the
// served viewer needs native pdfium. See PDFView.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
