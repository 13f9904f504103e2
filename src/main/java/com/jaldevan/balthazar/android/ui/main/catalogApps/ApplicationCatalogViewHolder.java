/*
 * Renders one row of an application list. update fills the icon, the title and the open or
 * download label from an ApplicationCatalogItem and remembers that item. A click anywhere on the
 * row sends the remembered item to the shared presenter. Because rows are reused for different
 * items, update sets all three views every time and leaves none from the previous item.
 */
package com.jaldevan.balthazar.android.ui.main.catalogApps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.media.Media;
import com.jaldevan.balthazar.android.core.model.others.ApplicationDescription;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.squareup.picasso.Picasso;

public class ApplicationCatalogViewHolder extends BaseListViewHolder<ApplicationCatalogItem> implements View.OnClickListener {

    /**
     * Shared with the other rows; every click is reported through this one presenter.
     */
    private final ApplicationCatalogMvp.IPresenter presenter;
    @BindView(R.id.application_catalog_icon_imageview)
    ImageView iconImageView;
    @BindView(R.id.application_catalog_title_textview)
    TextView titleTextView;
    @BindView(R.id.application_catalog_install_button_textview)
    TextView installButton;

    /**
     * The item most recently given to update; onClick sends it. It stays null until the first
     * update.
     */
    private ApplicationCatalogItem currentItem;

    public ApplicationCatalogViewHolder(View view, ApplicationCatalogMvp.IPresenter presenter) {
        super(view);
        this.presenter = presenter;
        ButterKnife.bind(this, view);
        // Sets the listener on the whole row view, so the row's click handling is its onClick
        // method.
        view.setOnClickListener(this);
    }

    static ApplicationCatalogViewHolder newInstance(Context context,
                                                    ViewGroup parent,
                                                    ApplicationCatalogMvp.IPresenter presenter) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_application_catalog, parent, false);
        return new ApplicationCatalogViewHolder(view, presenter);
    }

    @Override
    public void update(int position, ApplicationCatalogItem item) {
        this.currentItem = item;

        ApplicationDescription applicationDescription = item.applicationDescription();
        Media icon = applicationDescription.icon();
        // A recycled row may still have a load pending for the previous item's icon. Cancelling it
        // keeps that image from arriving later, and clearing the drawable removes the old icon.
        if (icon == null) {
            Picasso.get().cancelRequest(iconImageView);
            iconImageView.setImageDrawable(null);
        }
        else {
            Picasso.get().load(icon.url()).into(iconImageView);
        }
        titleTextView.setText(applicationDescription.title());

        // An installed app gets the open label and any other app gets the download label, so the
        // button text follows the item's installed flag.
        if (item.isApplicationInstalled()) {
            installButton.setText(R.string.catalogAppScreen_openAppButton_title);
        }
        else {
            installButton.setText(R.string.catalogAppScreen_downloadButton_title);
        }
    }

    @Override
    public void onClick(View v) {
        presenter.onApplicationClicked(currentItem);
    }

}
