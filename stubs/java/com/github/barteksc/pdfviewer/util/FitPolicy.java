// Stand-in for FitPolicy of android-pdf-viewer (com.github.barteksc.pdfviewer.util); the served
// viewer needs native pdfium. See PDFView.
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
