/*
 * Keeps a horizontal strip of domain tags in step with a vertical list grouped under domain
 * headers, and moves a highlight border under the selected tag. Vertical scrolling finds the
 * domain at the top and calls onDomainHeaderScrolledVertically, which selects the tag, resizes the
 * border, smooth-scrolls the strip and places the border; a tag click runs the same steps from
 * onDomainClicked and also scrolls the vertical list. One of two horizontal scroll listeners is
 * attached at a time: user drags move the border by the scroll delta, programmatic scrolls place
 * it by selected position. setupHorizontalRecyclerView must run after onViewCreated.
 */
package com.jaldevan.balthazar.android.ui.main.domains;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.job.Job;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithLogo;
import com.jaldevan.balthazar.android.ui.core.mvp.Mvp;
import com.jaldevan.balthazar.android.ui.main.AbstractMainFragment;
import com.jaldevan.balthazar.android.utils.AnimateUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;

import timber.log.Timber;

public abstract class AbstractDomainList<T extends Mvp.IPresenter> extends AbstractMainFragment<T> {

    private static final int ANIM_WIDTH_DURATION = 100;
    private static final int ANIM_X_DURATION_SHORT = 30;
    private static final int ANIM_X_DURATION_LONG = 350;
    private static final int SCROLL_DOWN_TRESHOLD = 3;
    private static final float HORIZONTAL_SCROLL_MILLIS_PER_INCH = 200f;
    private static final int HORIZONTAL_SCROLL_OFFSET_PADDING_START = 100;
    /**
     * Width in pixels last applied to the border for a laid-out tag; 0 also means the border has
     * not been placed yet, which the programmatic scroll listener checks.
     */
    protected int lastSelectedDomainWidth = 0;
    /**
     * Index of the highlighted tag in the strip, -1 until a selection is made; refreshed from the
     * adapter before the border is positioned.
     */
    protected int selectedDomainPosition = -1;
    /**
     * Border X relative to its parent, captured on the first programmatic scroll; the base for
     * placing the border when the strip can still scroll.
     */
    protected float initialBorderX;
    /**
     * True for 1.5 s after a tag click so the vertical listener ignores the scroll the click
     * itself started.
     */
    protected boolean isVerticallyScrolling;
    @BindView(R.id.border)
    protected View border;
    /**
     * Not created in this class, so a subclass must assign it before the vertical listener or
     * onDomainClicked run.
     */
    protected LinearLayoutManager verticalLayoutManager;

    //Views
    protected RecyclerView recyclerViewDomains;
    protected DomainsListAdapter adapterHorizontalDomains;
    protected TextView textViewInvisible;
    protected LinearLayoutManager horizontalLayoutManager;
    //Animators
    private ValueAnimator widthAnimator;
    private ValueAnimator xAnimator;
    private LinearSmoothScroller horizontalSmoothScroller;
    /**
     * Active while code scrolls the strip: the first scroll event places and fades in the border,
     * later ones realign it to the selected tag.
     */
    protected RecyclerView.OnScrollListener horizontalProgrammaticalScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The recyclerview has scrolled
            if (lastSelectedDomainWidth == 0) {
                //First time; defining default border X and width for this view holder
                initialBorderX = border.getX();
                initBorderWidth(0);
                //Show the middle border
                AnimateUtils.showFadeIn(border, 200);
            } else {
                //Adjust the X position according to scrolling
                adjustBorderXPositionOnScrolling();
            }
        }
    };
    /**
     * Active while the user drags the strip: shifting the border by -dx keeps it under the same
     * tag, e.g. dx 30 moves it 30 px left.
     */
    protected RecyclerView.OnScrollListener horizontalUserScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //Scroll the middle border along the count of items horizontally scrolled
            border.setX(border.getX() - dx);
        }
    };
    /**
     * Drives tag selection from the vertical list; events are ignored while either list
     * smooth-scrolls or a click scroll is in progress, so code-driven scrolls don't re-select
     * tags.
     */
    protected RecyclerView.OnScrollListener verticalScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Treat Header up and Header Down logic separately
            if (!verticalLayoutManager.isSmoothScrolling() && !horizontalLayoutManager.isSmoothScrolling() && !isVerticallyScrolling && dy > SCROLL_DOWN_TRESHOLD) {
                // Scrolling down
                int position = verticalLayoutManager.findFirstVisibleItemPosition();
                Object o = getVerticalAdapterItemAt(position);

                if (o instanceof Domain) {
                    // Resolves the border position when scrolling down a Header inferior to the current selectedPosition Header
                    onDomainHeaderScrolledVertically((Domain) o);
                }
            } else if (!verticalLayoutManager.isSmoothScrolling() && !horizontalLayoutManager.isSmoothScrolling() && !isVerticallyScrolling && dy < 0) {
                // Scrolling up
                int position = verticalLayoutManager.findFirstVisibleItemPosition();
                Object o = getVerticalAdapterItemAt(position);

                // Any upward delta counts; when a job or sponsor row is at the top, its header is
                // above the screen, so the owning domain is looked up from the row.
                if (o instanceof Job || o instanceof SponsorWithLogo) {
                    // Resolves the border position when scrolling up a not-Header object
                    onDomainHeaderScrolledVertically(getDomainForItem(position));
                }
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hidden text view used only to measure how wide a domain name renders.
        textViewInvisible = view.findViewById(R.id.txt_invisible);

        recyclerViewDomains = view
                .findViewById(R.id.recycler_view_domains);
        backgroundRecyclerViewsDomains = view
                .findViewById(R.id.recycler_view_domains_background);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Any exception while cancelling is only logged, so detaching goes on.
        try {
            stopAnimations();
        } catch (Exception e) {
            Timber.e("Could not stop animations on detaching fragment");
        }
    }

    protected View backgroundRecyclerViewsDomains;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The attach methods skip their work once recyclerViewDomains is null.
        backgroundRecyclerViewsDomains = null;
        recyclerViewDomains = null;
        textViewInvisible = null;
        horizontalLayoutManager = null;
        adapterHorizontalDomains = null;
        verticalLayoutManager = null;
    }

    /**
     * Builds the adapter and horizontal layout manager, starts with the programmatic listener and
     * creates the shared smooth scroller.
     */
    protected void setupHorizontalRecyclerView(DomainsListMvp.IPresenter presenter) {
        adapterHorizontalDomains = new DomainsListAdapter(presenter);
        horizontalLayoutManager = new LinearLayoutManager(getContext());
        horizontalLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        recyclerViewDomains.setLayoutManager(horizontalLayoutManager);
        recyclerViewDomains.setAdapter(adapterHorizontalDomains);
        recyclerViewDomains.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // On user horizontal scrolling through the horizontal recycler view, enables the user
                // scroll listener
                if (2 == event.getAction()) {
                    // Action 2 is MotionEvent.ACTION_MOVE, so only a real drag switches to the
                    // user listener; returning false leaves the event to the RecyclerView's own
                    // scrolling.
                    attachUserScrollListener();
                }
                return false;
            }
        });

        recyclerViewDomains.addOnScrollListener(horizontalProgrammaticalScrollListener);
        initHorizontalSmoothScroller();
    }

    /**
     * clearOnScrollListeners removes every listener on the strip, so only the listener added here
     * remains afterwards.
     */
    protected void attachUserScrollListener() {
        if (recyclerViewDomains != null) {
            recyclerViewDomains.clearOnScrollListeners();
            recyclerViewDomains.addOnScrollListener(horizontalUserScrollListener);
        }
    }

    protected void attachProgramaticallScrollListener() {
        if (recyclerViewDomains != null) {
            recyclerViewDomains.clearOnScrollListeners();
            recyclerViewDomains.addOnScrollListener(horizontalProgrammaticalScrollListener);
        }
    }

    /**
     * The strip and border move only when the adapter reports a real change of selection, so
     * repeated events for the same header do nothing.
     */
    protected void onDomainHeaderScrolledVertically(Domain domain) {
        if (domain == null) {
            return;
        }
        int position = adapterHorizontalDomains.getDomainPosition(domain);
        boolean selectedHasChanged = adapterHorizontalDomains
                .setSelectedPosition(position);

        if (selectedHasChanged) {
            selectedDomainPosition = position;

            // animates the middle border with the title of the current Header
            animateBorderWidthForDomain(domain);

            // enables the programmatical scroll listener
            attachProgramaticallScrollListener();

            //scrolls the recycler view
            horizontalSmoothScrollTo(position);

            // and adjust the horizontal position of the border
            adjustBorderXPositionOnScrolling();
        }
    }

    /**
     * When the strip cannot scroll further right, tags stop shifting and the border animates to
     * the selected tag's window X. Otherwise the smooth scroller parks the selected tag 100 px in,
     * so the border goes to initialBorderX + 100, e.g. 40 becomes 140; tag 0, at the start of the
     * strip, keeps initialBorderX.
     */
    protected void adjustBorderXPositionOnScrolling() {
        if (!recyclerViewDomains.canScrollHorizontally(1)) {
            animateSetBorderX(
                    UIUtils.getXLocationOnWindow(border),
                    UIUtils.getXLocationOnWindow(horizontalLayoutManager
                            .findViewByPosition(adapterHorizontalDomains
                                    .getSelectedPosition())),
                    ANIM_X_DURATION_LONG);
        } else {
            selectedDomainPosition = adapterHorizontalDomains
                    .getSelectedPosition();

            if (selectedDomainPosition == 0) {
                //Position 1
                int position = (int) initialBorderX;

                animateSetBorderX(
                        UIUtils.getXLocationOnWindow(border),
                        position,
                        ANIM_X_DURATION_SHORT);
            } else {
                int position = (int) initialBorderX
                        + HORIZONTAL_SCROLL_OFFSET_PADDING_START;

                if (selectedDomainPosition == 1) {
                    //Position 2, no animation to avoid weird behavior gotten by offset +100 to make the border centered
                    animateSetBorderX(
                            UIUtils.getXLocationOnWindow(border),
                            position,
                            0);
                } else {
                    animateSetBorderX(
                            UIUtils.getXLocationOnWindow(border),
                            position,
                            ANIM_X_DURATION_SHORT);
                }
            }
        }
    }

    /**
     * Returns the border to tag 0's width and to a fixed X of 4 dp.
     */
    protected void resetBorderXPosition() {
        initBorderWidth(0);
        border.setX(UIUtils.dpToPx(getContext(), 4));
    }

    /**
     * Selects position and, if its tag view is laid out, animates the border to that tag's width
     * and stores it; with no view on screen nothing else changes.
     */
    protected void initBorderWidth(int position) {

        selectedDomainPosition = position;
        View selectedView = horizontalLayoutManager
                .findViewByPosition(selectedDomainPosition);

        if (selectedView != null) {
            if (lastSelectedDomainWidth == 0) {
                lastSelectedDomainWidth = selectedView.getWidth();
            }

            animateSetBorderWidth(lastSelectedDomainWidth,
                    selectedView.getWidth());

            lastSelectedDomainWidth = selectedView.getWidth();
        }
    }

    /**
     * Sizes the border for a domain name without needing its tag on screen: the name goes into the
     * hidden text view, measured with UNSPECIFIED specs to get its natural width.
     * lastSelectedDomainWidth is not updated here.
     */
    protected void animateBorderWidthForDomain(Domain domain) {

        if (domain != null) {
            textViewInvisible.setText(domain.getDisplayName());
            textViewInvisible.requestLayout();

            final int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            textViewInvisible.measure(widthSpec, widthSpec);
            final int textViewWidth = textViewInvisible.getMeasuredWidth();
            animateSetBorderWidth(lastSelectedDomainWidth, textViewWidth);
        }
    }

    /**
     * Animates from the border's current width to end over 100 ms, writing the width into its
     * layout params on each frame.
     */
    protected void animateSetBorderWidth(int start, final int end) {

        widthAnimator = ValueAnimator.ofInt(border.getWidth(), end);
        widthAnimator.setDuration(ANIM_WIDTH_DURATION);
        widthAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {

                        if (border != null) {
                            border.getLayoutParams().width = (Integer) valueAnimator
                                    .getAnimatedValue();
                            border.requestLayout();
                        }
                    }
                });

        widthAnimator.start();
    }

    /**
     * Cancels any running X animation first. Moving left always takes 350 ms whatever duration is
     * passed, e.g. start 300, end 140; otherwise duration is used, and 0 places the border at
     * once.
     */
    protected void animateSetBorderX(int start, final int end, int duration) {

        if (xAnimator != null) {
            xAnimator.cancel();
        }
        xAnimator = ValueAnimator.ofInt(start, end);
        if (end < start) {
            xAnimator.setDuration(ANIM_X_DURATION_LONG);
        } else {
            xAnimator.setDuration(duration);
        }
        xAnimator
                .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {

                        final int val = (Integer) valueAnimator
                                .getAnimatedValue();
                        if (border != null) {
                            border.setX(val);
                        }

                    }
                });

        xAnimator.start();
    }

    /**
     * The scroller is shared: if a smooth scroll is already running, only its target changes and
     * no new scroll is started.
     */
    protected void horizontalSmoothScrollTo(int position) {
        horizontalSmoothScroller.setTargetPosition(position);
        if (!horizontalLayoutManager.isSmoothScrolling()) {
            horizontalLayoutManager.startSmoothScroll(horizontalSmoothScroller);
        }
    }

    protected void stopAnimations() {
        if (xAnimator != null) {
            xAnimator.cancel();
            xAnimator = null;
        }
        if (widthAnimator != null) {
            widthAnimator.cancel();
            widthAnimator = null;
        }
    }

    /**
     * Domain whose header a vertical item belongs to; used when a non-header row is at the top.
     */
    protected abstract Domain getDomainForItem(int verticalPosition);

    /**
     * Speed is 200 ms per inch, e.g. 0.5 ms per pixel at 400 dpi, and every target is aligned to
     * the strip start plus 100 px rather than just scrolled into view.
     */
    protected void initHorizontalSmoothScroller() {
        horizontalSmoothScroller = new LinearSmoothScroller(getContext()) {
            @Nullable
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return horizontalLayoutManager.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return HORIZONTAL_SCROLL_MILLIS_PER_INCH / displayMetrics.densityDpi;
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Moves the tag start onto boxStart + 100, e.g. viewStart 250, boxStart 0 gives
                // -150, leaving the tag at 100 px.
                return (boxStart - viewStart) + HORIZONTAL_SCROLL_OFFSET_PADDING_START; //+100 to take into account the offset padding
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
    }

    /**
     * Vertical adapter position of the domain's header; onDomainClicked targets the row after it.
     */
    protected abstract int getDomainPosition(Domain domain);

    /**
     * The vertical listener tests the result for Domain, Job or SponsorWithLogo.
     */
    protected abstract Object getVerticalAdapterItemAt(int position);

    /**
     * Updates the strip like a header change but without checking whether the selection changed,
     * then scrolls the vertical list so the header's first row lands at the top;
     * isVerticallyScrolling is cleared by a Handler 1500 ms later.
     */
    protected void onDomainClicked(Domain domain, int position) {
        isVerticallyScrolling = true;

        int dPosition = adapterHorizontalDomains.getDomainPosition(domain);
        adapterHorizontalDomains.setSelectedPosition(dPosition);
        animateBorderWidthForDomain(domain);
        attachProgramaticallScrollListener();
        horizontalSmoothScrollTo(dPosition);

        // +1 to reach position below the header
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        smoothScroller.setTargetPosition(getDomainPosition(domain) + 1);
        verticalLayoutManager.startSmoothScroll(smoothScroller);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isVerticallyScrolling = false;
            }
        }, 1500);

        // The border gets a first X from the new selection at once; the programmatic listener
        // corrects it while the strip scrolls.
        adjustBorderXPositionOnScrolling();
    }
}
