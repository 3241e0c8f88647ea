// Stand-in for SizeF of pdfium-android (com.shockwave.pdfium.util), which android-pdf-viewer's
// PDFView.getPageSize returns; the served library is native. See PDFView.
package com.shockwave.pdfium.util;

public class SizeF {

    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
