// Stand-in for the listeners of android-pdf-viewer (com.github.barteksc.pdfviewer.listener); the
// served viewer needs native pdfium. See PDFView.
package com.github.barteksc.pdfviewer.listener;

import android.graphics.Canvas;

public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
