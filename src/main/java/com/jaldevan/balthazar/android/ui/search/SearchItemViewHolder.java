/*
 * Shows one search result row and sends taps on it to the presenter. update stores the row's
 * SearchItem and picks title, subtitle and icon file by the runtime type of its content; onClick
 * reads the same stored item and calls the presenter method for that type with the relevant id or
 * content type. Every field is set on each update, so a recycled holder never keeps the previous
 * row's values.
 */
package com.jaldevan.balthazar.android.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.content.AnnalsInfo;
import com.jaldevan.balthazar.android.core.model.content.Category;
import com.jaldevan.balthazar.android.core.model.content.Post;
import com.jaldevan.balthazar.android.core.model.content.Quiz;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.core.model.sponsors.SponsorWithLogo;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.utils.FormatUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

public class SearchItemViewHolder extends BaseListViewHolder<Object> implements View.OnClickListener {

    private SearchMvp.IPresenter presenter;
    /**
     * Null until the first update, which is why onClick checks it.
     */
    private SearchItem model;
    /**
     * Pixel size used for both width and height of the icon, read once per holder.
     */
    private int disciplineIconSize;

    @BindView(R.id.discipline_icon)
    ImageView disciplineIcon;

    @BindView(R.id.search_title)
    TextView searchTitle;

    @BindView(R.id.search_sub_title)
    TextView searchSubTitle;

    static SearchItemViewHolder newInstance(Context context, ViewGroup parent, SearchMvp.IPresenter presenter) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_list, parent, false);
        return new SearchItemViewHolder(itemView, presenter);
    }

    /**
     * The whole row is the click target, with this holder as its listener.
     */
    public SearchItemViewHolder(View itemView, SearchMvp.IPresenter presenter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.presenter = presenter;
        itemView.setOnClickListener(this);
        disciplineIconSize = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.discipline_icon_size_small);
    }


    /**
     * Taps before any bind, or on items without content, do nothing. For sponsors, the id comes
     * from the nested sponsor object; annals and unknown types fall through with no call.
     */
    @Override
    public void onClick(View v) {
        if (model == null || model.content() == null) return;
        Object model = this.model.content();
        if (model instanceof Category) {
            presenter.onCategoryClicked(((Category) model).contentType());
        } else if (model instanceof Post) {
            presenter.onCourseCLicked(((Post) model).id());
        } else if (model instanceof Quiz) {
            presenter.onQuizCLicked(((Quiz) model).id());
        } else if (model instanceof SponsorWithLogo) {
            presenter.onSponsorClicked(((SponsorWithLogo) model).sponsor().id());
        } else if (model instanceof Event) {
            presenter.onEventClicked(((Event) model).id());
        } else if (model instanceof AnnalsInfo) {
            // Annals have no click action
        }
    }

    /**
     * Every item bound through this holder must be a SearchItem; any other object fails on this
     * cast.
     */
    @Override
    public void update(int index, Object model) {
        update(index, (SearchItem) model);
    }

    /**
     * Posts and quizzes use their parent category's title as the title and their own title as the
     * subtitle, so they need a non-null parentCategory. Categories show only a title, and events
     * show their title with their formatted start time.
     */
    public void update(int index, SearchItem model) {
        this.model = model;
        String title = null;
        String subTitle = null;
        File drawable = null;
        if (model.content() instanceof Category) {
            title = ((Category) model.content()).title();
            drawable = model.icon();
        } else if (model.content() instanceof Post) {
            title = model.parentCategory().category().title();
            subTitle = ((Post) model.content()).title();
            drawable = model.icon();
        } else if (model.content() instanceof Quiz) {
            title = model.parentCategory().category().title();
            subTitle = ((Quiz) model.content()).title();
            drawable = model.icon();
        } else if (model.content() instanceof SponsorWithLogo) {
            title = ((SponsorWithLogo) model.content()).sponsor().title();
            subTitle = ((SponsorWithLogo) model.content()).sponsor().excerpt();
            // Sponsors without a logo get no icon file, and the icon is hidden below.
            if (((SponsorWithLogo) model.content()).logo() != null) {
                drawable = ((SponsorWithLogo) model.content()).logo().mediaFile();
            }
        } else if (model.content() instanceof Event) {
            title = ((Event) model.content()).title();
            subTitle = FormatUtils.formatTime(((Event) model.content()).dateStart());
        } else if (model.content() instanceof AnnalsInfo) {
            // Annals show no title, subtitle or icon
        }

        // A missing file reference or a file not present on disk hides the icon with GONE, so the
        // text takes its space. Otherwise the image is scaled to fit inside a square of
        // disciplineIconSize.
        if (drawable == null || !drawable.exists()) {
            disciplineIcon.setVisibility(View.GONE);
        } else {
            disciplineIcon.setVisibility(View.VISIBLE);
            Picasso.get().load(drawable).centerInside().resize(disciplineIconSize, disciplineIconSize).into(disciplineIcon);
        }
        // Null values clear the text views, which keeps a recycled row from showing old text for
        // types that set no title or subtitle.
        searchTitle.setText(title);
        searchSubTitle.setText(subTitle);
    }
}
