// Stand-in for ScrollHandle of android-pdf-viewer (com.github.barteksc.pdfviewer.scroll); the app
// only passes null. See PDFView.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
