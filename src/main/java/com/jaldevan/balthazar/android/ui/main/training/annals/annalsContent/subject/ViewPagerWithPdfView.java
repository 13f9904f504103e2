/*
 * A ViewPager that lets an embedded PDFView take horizontal swipes while it still has pages in
 * that direction, so the pager changes tabs only at the first or last page.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.subject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.github.barteksc.pdfviewer.PDFView;

public class ViewPagerWithPdfView extends ViewPager {
    public ViewPagerWithPdfView(Context context) {
        super(context);
    }

    public ViewPagerWithPdfView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        // A positive dx is a swipe toward earlier pages. With 5 pages, a negative dx at page 4
        // gives 4 < 4, which is false, so the pager takes the swipe; at page 2 it gives true and
        // the PDF turns the page. Other views and a dx of 0 use the default check.
        if (view instanceof PDFView) {
            if (dx > 0) {
                PDFView pdfView = (PDFView)view;
                return pdfView.getCurrentPage() != 0;
            } else if (dx < 0) {
                PDFView pdfView = (PDFView)view;
                return pdfView.getCurrentPage() < pdfView.getPageCount() - 1;
            }
        }
        return super.canScroll(view, checkV, dx, x, y);
    }
}
