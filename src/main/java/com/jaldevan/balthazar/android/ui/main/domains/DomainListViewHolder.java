/*
 * Shows one domain tag in the horizontal strip: it displays the domain name, forwards clicks to
 * the presenter, and fades the text from the orange unselected colour to white when the adapter's
 * selected position reaches it, resetting it to orange when the selection leaves. Instances come
 * from newInstance, which inflates the tag layout.
 */
package com.jaldevan.balthazar.android.ui.main.domains;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.sponsors.Domain;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;

class DomainListViewHolder extends BaseListViewHolder<Domain> {
    private static final int ANIM_TEXTCOLOR_DURATION = 100;
    @BindView(com.jaldevan.cahiersdevacances.R.id.txt_title)
    TextView titleTextView;
    @BindColor(R.color.orange_app)
    int colorTextUnselected;
    /**
     * Receives tag clicks with the domain and position captured at bind time.
     */
    private final DomainsListMvp.IPresenter presenter;
    /**
     * Latest colour fade, kept so a running fade is not restarted and can be cancelled when the
     * tag loses selection.
     */
    private ObjectAnimator alphaAnimator;

    private DomainListViewHolder(View itemView, DomainsListMvp.IPresenter presenter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.presenter = presenter;
    }

    static DomainListViewHolder newInstance(Context context, ViewGroup parent, DomainsListMvp.IPresenter presenter) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_domain_tag, parent, false);
        return new DomainListViewHolder(view, presenter);
    }

    /**
     * Left empty; the adapter calls the three-argument update, which also needs the selected
     * position.
     */
    @Override
    public void update(int position, Domain domain) {

    }

    /**
     * Runs on every rebind, replacing the click listener so it carries the current domain and
     * position; a null domain leaves the view as it was.
     */
    public void update(int position, final Domain domain, int selectedPosition) {
        if (domain != null) {
            titleTextView.setText(domain.getDisplayName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onDomainClicked(domain, position);
                }
            });

            // When the current view is the selected domain and not already WHITE, we animate the color to white
            // If the alphaAnimator is running, we dont launch a new animation
            if (position == selectedPosition && titleTextView.getCurrentTextColor() != Color.WHITE && (alphaAnimator == null || !alphaAnimator.isRunning())) {
                // ArgbEvaluator interpolates the textColor property channel by channel over 100
                // ms.
                ObjectAnimator colorFade = ObjectAnimator.ofObject(titleTextView, "textColor", new ArgbEvaluator(), colorTextUnselected, Color.WHITE);
                colorFade.setDuration(ANIM_TEXTCOLOR_DURATION);
                alphaAnimator = colorFade;
                colorFade.start();
                //if the current view is not the selected domain and is white or fading to white, we reset its color to orange
            } else if (position != selectedPosition && (titleTextView.getCurrentTextColor() == Color.WHITE || (alphaAnimator != null && alphaAnimator.isRunning()))) {
                if (alphaAnimator != null) {
                    alphaAnimator.cancel();
                }
                titleTextView.setTextColor(colorTextUnselected);
            }
        }
    }
}
