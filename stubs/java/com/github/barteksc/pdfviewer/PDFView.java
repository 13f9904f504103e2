// Plain stand-in for the android-pdf-viewer library (com.github.barteksc.pdfviewer), which no registry serves.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

/**
 * A view that would render a PDF document. This stand-in keeps the document it is given and shows
 * nothing: it has no pages and stays on page 0.
 */
public class PDFView extends View {

    private File file;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getCurrentPage() {
        return 0;
    }

    public int getPageCount() {
        return 0;
    }

    /** Loading options of one document; {@link #load()} hands the document to the view. */
    public class Configurator {

        private final File document;

        private Configurator(File document) {
            this.document = document;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator swipeVertical(boolean swipeVertical) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            return this;
        }

        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            return this;
        }

        public void load() {
            file = document;
        }
    }
}
