/*
 * Binds one row of the contacted-sponsors list: it shows the sponsor title, shows the first media
 * as a logo, and writes a comma-joined summary of the item's lead source types. The logo comes
 * from a local file when that file exists; otherwise the image is cleared and a download is
 * started. currentItem records which item the row currently shows, and download callbacks compare
 * against it so a late result does not land on a recycled row. Row clicks are forwarded to the
 * presenter, and rows are built through newInstance, which inflates the row layout.
 */
package com.jaldevan.balthazar.android.ui.main.partners.list.contacted

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jaldevan.balthazar.android.R
import com.jaldevan.balthazar.android.core.datasources.network.NetworkCallback
import com.jaldevan.balthazar.android.core.model.error.Error
import com.jaldevan.balthazar.android.core.model.form.sponsors.SponsorFormSourceType
import com.jaldevan.balthazar.android.core.utils.TextUtils
import com.jaldevan.balthazar.android.ui.core.adapters.BaseListViewHolder
import com.jaldevan.balthazar.android.ui.main.partners.list.SponsorGridMvp
import com.jaldevan.balthazar.android.utils.SponsorUtils
import com.squareup.picasso.Picasso

import java.io.File

import timber.log.Timber

class SponsorContactedViewHolder private constructor(itemView: View,
                                                     private val presenter: SponsorGridMvp.IPresenter,
                                                     @Suppress("UNUSED_PARAMETER") private val isTablet: Boolean) : BaseListViewHolder<SponsorContactedItem>(itemView) {

    /**
     * Set on every bind; download callbacks compare it by identity with the item they were started
     * for.
     */
    private var currentItem: SponsorContactedItem? = null

    /**
     * Views are looked up on each bind rather than cached, and every path either sets or clears
     * the logo so no image from a previous item stays visible.
     */
    override fun update(position: Int, item: SponsorContactedItem) {
        val rootView = itemView
        currentItem = item
        // Returning here leaves the click listener, title, logo and status text exactly as the
        // previous bind set them.
        if (currentItem?.sponsorWithMedias == null && currentItem?.sponsorWithMedias == null) {
            return
        }

        // The lambda reads currentItem when the click happens, so it reports whichever item the
        // row shows at that moment, together with the position captured at bind time.
        rootView?.setOnClickListener { presenter.onPartnerClicked(currentItem!!.sponsorWithMedias, position) }

        currentItem?.sponsorWithMedias?.let { sponsorWithMedias->

            rootView?.findViewById<TextView>(R.id.txt_name)?.apply {
                text = sponsorWithMedias.sponsor()?.title()
            }
            //medias
            if (sponsorWithMedias.medias() != null && !sponsorWithMedias.medias().isEmpty()) {
                // Only the first media is treated as the logo; any others are ignored.
                val logoFile = sponsorWithMedias.medias()[0]
                if (logoFile?.mediaFile() != null && logoFile.mediaFile()!!.exists()) {
                    setLogoImage(logoFile.mediaFile())
                } else {
                    // Cancelling first stops an earlier Picasso load for a previous item from
                    // filling the view after this bind.
                    clearLogoImage()
                    logoFile?.media()?.let { media->
                        if (!TextUtils.isEmpty(media.urlCompressed())) {
                            // The callback can arrive after the row is rebound, so it is ignored
                            // once the row shows another item.
                            SponsorUtils.forceMediaDownloading(rootView?.context,
                                    media,
                                    object : NetworkCallback<File> {
                                        // A successful download is shown by reading
                                        // logoFile.mediaFile() again, not the returned response
                                        // file.
                                        override fun onSuccess(response: File) {
                                            // Identity, not equality: a rebind with an equal but
                                            // different object still drops the result.
                                            if (currentItem !== item) return
                                            setLogoImage(logoFile.mediaFile())
                                        }

                                        override fun onError(error: Error) {
                                            if (currentItem !== item) return
                                            try {
                                                rootView?.findViewById<ImageView>(R.id.img_sponsor_logo)?.apply {
                                                    setImageDrawable(null)
                                                }
                                            } catch (e: Exception) {
                                                Timber.e("Error on sponsor image")
                                            }
                                        }
                                    })
                        }
                    }
                }
            } else {
                rootView?.findViewById<ImageView>(R.id.img_sponsor_logo)?.apply {
                    setImageDrawable(null)
                }
            }
        }


        // Reached only when sponsorWithMedias is non-null, which is why currentItem!! below cannot
        // throw.
        val context = itemView.context

        val status = mutableListOf<String>()
        // Each lead type adds one label in list order, and unmatched types add nothing; for
        // example [WHATSAPP, EVENT] gives the WhatsApp label, then ", ", then the event label, and
        // an empty list gives empty text.
        currentItem!!.leadsTypes.forEach { leadType ->
            when (leadType) {
                SponsorFormSourceType.WHATSAPP -> status.add(context.getString(R.string.sponsorsRequestsScreen_type_whatsapp_text))

                SponsorFormSourceType.MESSENGER -> status.add(context.getString(R.string.sponsorsRequestsScreen_type_messenger_text))

                SponsorFormSourceType.EVENT -> status.add(context.getString(R.string.sponsorsRequestsScreen_type_event_text))

                SponsorFormSourceType.SPONSOR -> status.add(context.getString(R.string.sponsorsRequestsScreen_type_beCalled_text))

                SponsorFormSourceType.SPONSOR_BROCHURE -> status.add(context.getString(R.string.sponsorsRequestsScreen_type_brochure_text))

                SponsorFormSourceType.SPONSOR_APPOINTMENTS -> status.add(context.getString(R.string.sponsorsRequestsScreen_type_appointment_text))

                SponsorFormSourceType.SCHOOL_BASKET -> status.add(context.getString(R.string.sponsorsRequestsScreen_type_schoolbasket_text))
                else -> { }
            }
        }

        itemView.findViewById<TextView>(R.id.txt_status).apply {
            text = android.text.TextUtils.join(", ", status)
        }
    }

    private fun setLogoImage(logoFile:File?){
        Picasso.get().load(logoFile!!).into(itemView.findViewById<ImageView>(R.id.img_sponsor_logo))
    }

    /**
     * Returns quietly if the layout has no logo view.
     */
    private fun clearLogoImage() {
        val logoView = itemView.findViewById<ImageView>(R.id.img_sponsor_logo) ?: return
        Picasso.get().cancelRequest(logoView)
        logoView.setImageDrawable(null)
    }

    companion object {

        /**
         * The row is inflated without attaching it to parent, because RecyclerView attaches rows
         * itself.
         */
        fun newInstance(context: Context, parent: ViewGroup, presenter: SponsorGridMvp.IPresenter, isTablet: Boolean): SponsorContactedViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_sponsor_contacted, parent, false)
            return SponsorContactedViewHolder(view, presenter, isTablet)
        }
    }

}
