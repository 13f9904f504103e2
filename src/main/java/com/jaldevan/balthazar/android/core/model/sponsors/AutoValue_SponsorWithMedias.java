/*
 * Value type pairing a sponsor with its media list, with field-based equals and hashCode and its
 * own Parcelable support. The Parcel constructor goes through the main constructor, so the null
 * checks also run on unparcelled data.
 */
package com.jaldevan.balthazar.android.core.model.sponsors;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaldevan.balthazar.android.core.model.content.media.MediaWithFile;

import java.util.List;

/**
 * Parcelable value pairing a required sponsor with its required (possibly empty) media list.
 */
final class AutoValue_SponsorWithMedias extends SponsorWithMedias {

    private final Sponsor sponsor;
    private final List<MediaWithFile> medias;

    AutoValue_SponsorWithMedias(
            Sponsor sponsor,
            List<MediaWithFile> medias) {
        // Failing here lets the accessors, equals and hashCode dereference both fields without
        // checks. An empty list is accepted.
        if (sponsor == null) {
            throw new NullPointerException("Null sponsor");
        }
        this.sponsor = sponsor;
        if (medias == null) {
            throw new NullPointerException("Null medias");
        }
        this.medias = medias;
    }

    @Override
    public Sponsor sponsor() {
        return sponsor;
    }

    @Override
    public List<MediaWithFile> medias() {
        return medias;
    }

    @Override
    public String toString() {
        return "SponsorWithMedias{"
                + "sponsor=" + sponsor + ", "
                + "medias=" + medias
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SponsorWithMedias) {
            SponsorWithMedias that = (SponsorWithMedias) o;
            // Any SponsorWithMedias implementation can be equal, since the other side is read
            // through its accessors. The media list is compared in order.
            return (this.sponsor.equals(that.sponsor()))
                    && (this.medias.equals(that.medias()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For each field, h is multiplied by 1000003 and then XOR-ed with the field's hash; int
        // overflow wraps silently. Because of the multiply, swapping the two field hashes gives a
        // different result.
        int h = 1;
        h *= 1000003;
        h ^= sponsor.hashCode();
        h *= 1000003;
        h ^= medias.hashCode();
        return h;
    }

    /**
     * Handed to readValue so that the app's own Sponsor and MediaWithFile classes can be found
     * while unparcelling.
     */
    private static final ClassLoader CL = AutoValue_SponsorWithMedias.class.getClassLoader();

    public static final Parcelable.Creator<AutoValue_SponsorWithMedias> CREATOR = new Parcelable.Creator<AutoValue_SponsorWithMedias>() {
        @Override
        public AutoValue_SponsorWithMedias createFromParcel(Parcel in) {
            return new AutoValue_SponsorWithMedias(in);
        }

        @Override
        public AutoValue_SponsorWithMedias[] newArray(int size) {
            return new AutoValue_SponsorWithMedias[size];
        }
    };

    /**
     * Reads values in exactly the order writeToParcel writes them.
     */
    @SuppressWarnings("unchecked")
    private AutoValue_SponsorWithMedias(Parcel in) {
        // A parcel holding a null sponsor or list throws NullPointerException here instead of
        // building a broken value. The list cast is unchecked.
        this(
                (Sponsor) in.readValue(CL),
                (List<MediaWithFile>) in.readValue(CL));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: sponsor first, then medias.
        dest.writeValue(sponsor);
        dest.writeValue(medias);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
