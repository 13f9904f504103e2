/*
 * Renders one expandable partner event row. It shows the title, address, date and time lines, a
 * short day/month date, the programme section extracted from the event's HTML, and either a
 * register/details button or an add-to-calendar button, plus an optional share card. newInstance
 * inflates the item layout and the constructor binds the views through ButterKnife. After that,
 * update fills them from a PartnerEventListItem and installs click listeners that forward to the
 * presenter. The listeners read currentItem when clicked but capture the position given at bind
 * time.
 */
package com.jaldevan.balthazar.android.ui.main.partners.events;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldevan.balthazar.android.R;
import com.jaldevan.balthazar.android.core.model.events.Event;
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder;
import com.jaldevan.balthazar.android.ui.core.views.ExpandableLayout;
import com.jaldevan.balthazar.android.utils.FormatUtils;
import com.jaldevan.balthazar.android.utils.UIUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

/**
 * ViewHolder for one item in list of partner events
 */
class PartnerEventListViewHolder extends BaseListViewHolder<Object> {

    private final PartnerEventsListMvp.IPresenter presenter;
    /**
     * Holds the item bound most recently; the register, calendar and share listeners read it when
     * clicked, not when they are created.
     */
    private PartnerEventListItem currentItem;
    /**
     * Turns the start date into day/month, so 5 March gives "05/03".
     */
    private SimpleDateFormat dateFormatShort;

    @BindView(R.id.expandablelayout)
    ExpandableLayout expandableLayout;
    @BindView(com.jaldevan.cahiersdevacances.R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_description)
    TextView txtDescription;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.txt_address)
    TextView txtAddress;
    @BindView(R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.btn_events)
    TextView btnSubscribe;
    @BindView(R.id.icon_arrow)
    ImageView iconArrow;
    @BindView(R.id.group_expandable)
    LinearLayout groupExpandable;
    @BindView(R.id.events_details_address_container)
    ViewGroup groupAddress;
    @BindView(R.id.group_time)
    ViewGroup groupTime;
    @BindView(R.id.events_details_share_container)
    ViewGroup groupSharing;
    @BindView(R.id.txt_share_event)
    TextView txtShareEvent;
    @BindView(R.id.btn_add_to_calendar)
    TextView btnAddToCalendar;

    private PartnerEventListViewHolder(View itemView, PartnerEventsListMvp.IPresenter presenter) {
        super(itemView);

        this.presenter = presenter;
        // The locale is fixed when the holder is created.
        dateFormatShort = new SimpleDateFormat("dd/MM", Locale.getDefault());

        ButterKnife.bind(this, itemView);
    }

    static PartnerEventListViewHolder newInstance(Context context, ViewGroup parent, PartnerEventsListMvp.IPresenter presenter) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sponsor_event_expandable, parent, false);
        return new PartnerEventListViewHolder(view, presenter);
    }

    @Override
    public void update(final int position, Object item) {
        // Items of any other type are ignored, and the row keeps whatever it showed before.
        if (item instanceof PartnerEventListItem) {
            currentItem = (PartnerEventListItem) item;
            final Event event = currentItem.event().event();

            txtTitle.setText(event.title());

            // address
            updateAddress(event);

            // dates
            txtTime.setText("");
            if (event.dateStart() != null) {
                // The time view ends up with two lines: the date text from formatEventDate, a
                // newline, then the clock text. A same-day 10:00 to 12:00 event gives the
                // single-date string, then "10:00 - 12:00" on the next line.
                txtTime.setText(formatEventDate(txtTime.getContext(), event.dateStart(), event.dateEnd()));
                txtTime.append("\n");
                txtTime.append(formartEventTime(txtTime.getContext(), event.dateStart(), event.dateEnd()));

                groupTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the address text as displayed when clicked, or an empty string
                        // when the view has no text.
                        presenter.onDateClicked(event, txtAddress.getText() != null ? txtAddress.getText().toString() : "");

                    }
                });

                // The start's millisecond value is passed, and SimpleDateFormat accepts a Number
                // as well as a Date.
                txtDate.setText(dateFormatShort.format(event.dateStart().getTime()));
            }


            // The description is shown only when a programme section is found, and its HTML is
            // rendered through Html.fromHtml.
            String programme = getProgramme(event);
            if (programme != null) {
                txtDescription.setVisibility(View.VISIBLE);
                txtDescription.setText(Html.fromHtml(programme));
            } else {
                txtDescription.setVisibility(View.GONE);
            }

            updateRegisterButton(position);
            updateSharing(position);
        }
    }

    private void updateAddress(final Event event) {
        // Cleared first because the view is reused across rows and the lines below only append.
        txtAddress.setText("");
        // With street "1 rue X", zip "75001" and city "Paris", the text becomes "1 rue X\n75001,
        // Paris". Without a zip it becomes "1 rue X\nParis", and with only a city it is just
        // "Paris".
        if (event.address() != null) {
            if (!TextUtils.isEmpty(event.address().streetAddress())) {
                txtAddress.append(event.address().streetAddress());
            }
            if (!TextUtils.isEmpty(event.address().zipCode())) {
                txtAddress.append("\n" + event.address().zipCode());
                if (!TextUtils.isEmpty(event.address().cityName())) {
                    txtAddress.append(", ");
                }
            }

            if (!TextUtils.isEmpty(event.address().cityName())) {
                // The newline is added only when something already precedes the city, so a
                // city-only address has no leading blank line.
                if (TextUtils.isEmpty(event.address().zipCode()) && txtAddress.length() > 0) {
                    txtAddress.append("\n");
                }
                txtAddress.append(event.address().cityName());
            }

            // The tap handler is attached only when the event has an address; it reports the
            // assembled address text.
            groupAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onAddressClicked(event, txtAddress.getText().toString());
                }
            });
        }
    }

    /**
     * Exactly one of btnSubscribe and btnAddToCalendar ends up visible, decided by
     * hasRegisterButton.
     */
    private void updateRegisterButton(final int position) {
        if (currentItem.hasRegisterButton()) {
            btnSubscribe.setVisibility(View.VISIBLE);

            // The same button shows either a details label or a register label, and its click goes
            // to the matching presenter method with the captured position.
            if (currentItem.isShowRegisterButtonAsDetails()) {
                btnSubscribe.setText(R.string.eventDetail_detailsButton_title);
                btnSubscribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onMoreDetailsEventButtonClicked(currentItem, position);
                    }
                });
            } else {
                btnSubscribe.setText(R.string.eventDetail_registerButton_title);
                btnSubscribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onSubscribeEventButtonClicked(currentItem, position);
                    }
                });
            }

            btnAddToCalendar.setVisibility(View.GONE);

        } else {
            btnAddToCalendar.setVisibility(View.VISIBLE);

            btnAddToCalendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Re-checks the chain at click time because currentItem may have been replaced
                   // since binding.
                   if (currentItem != null && currentItem.event() != null && currentItem.event().event() != null)
                    presenter.onAddToCalendarButtonClicked(currentItem.event().event());
                }
            });

            btnSubscribe.setVisibility(View.GONE);
        }
    }

    private void updateSharing(final int position) {
        // When sharing is off, the whole share card is hidden; otherwise a click reports the
        // current item and the captured position.
        if (currentItem.isShowSharing()) {
            groupSharing.setVisibility(View.VISIBLE);
            groupSharing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onShareButtonClicked(currentItem, position);
                }
            });

            txtShareEvent.setText(UIUtils.getLabelWithSmiley(txtShareEvent.getContext(),
                    R.string.eventDetailsScreen_sharingCard_text,
                    R.string.eventDetailsScreen_sharingCard_text_no_smiley));
        } else {
            groupSharing.setVisibility(View.GONE);
        }

    }

    /**
     * Returns "" when start is null. With a start and no end, it returns the start date with its
     * year. With an end on the same calendar day, it wraps one date in common_date_single.
     * Otherwise it fills the several-days string with both dates formatted by FormatUtils.
     */
    private String formatEventDate(Context context, Date start, Date end) {
        String dateString = "";

        final int dateFormatFlag = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
        if (start != null && end == null) {
            dateString = DateUtils.formatDateTime(context, start.getTime(), dateFormatFlag);
        } else if (start != null) {
            // LocalDate drops the time of day, so 09:00 and 18:00 on the same day compare equal
            // and take the single-date branch.
            LocalDate startDate = new LocalDate(start);
            LocalDate endDate = new LocalDate(end);
            if (startDate.isEqual(endDate)) {
                String startDateString = DateUtils.formatDateTime(context, start.getTime(), dateFormatFlag);
                dateString = context.getString(R.string.common_date_single, startDateString);
            } else {
                dateString = context.getString(R.string.eventDetail_severalDaysWithStartAndEndDate_text, FormatUtils.formatDate(start), FormatUtils.formatDate(end));
            }
        }
        return dateString;
    }

    /**
     * Gives "start - end" in the device's time format when both are set, only the start time when
     * end is null, and "" when start is null.
     */
    private String formartEventTime(Context context, Date start, Date end) {
        String timeString = "";

        final int timeFormatFlag = DateUtils.FORMAT_SHOW_TIME;
        if (start != null && end != null) {
            timeString = DateUtils.formatDateTime(context, start.getTime(), timeFormatFlag) + " - " + DateUtils.formatDateTime(context, end.getTime(), timeFormatFlag);
        } else if (start != null) {
            timeString = DateUtils.formatDateTime(context, start.getTime(), timeFormatFlag);
        }

        return timeString;
    }

    private String getProgramme(Event event) {
        if (event.content() != null) {
            // Jsoup's :contains matches heading text case-insensitively, and first() yields null
            // when no h4 matches.
            Element title = Jsoup.parse(event.content()).select("h4:contains(Programme)").first();
            if (title != null) {
                // nextElementSibling skips text nodes, so "<h4>Programme</h4> <p>Visit</p>"
                // returns "<p>Visit</p>"; a heading with no following element yields null.
                Node contentNode = title.nextElementSibling();
                if (contentNode != null) {
                    return contentNode.toString();
                }
            }
        }

        return null;
    }
}
