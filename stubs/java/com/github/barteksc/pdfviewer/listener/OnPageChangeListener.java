// Part of a plain stand-in for the android-pdf-viewer library (com.github.barteksc.pdfviewer), which no registry serves.
package com.github.barteksc.pdfviewer.listener;

/**
 * Told when the shown page of a PDFView changes.
 */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
