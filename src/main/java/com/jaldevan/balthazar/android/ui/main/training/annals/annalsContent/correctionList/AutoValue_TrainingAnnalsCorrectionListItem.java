/*
 * Holds one correction row's Post. The constructor rejects a null Post, and equals, hashCode and
 * toString all derive from that Post alone. Progression and grade, set later on the base class,
 * therefore never affect equality or hashing.
 */
package com.jaldevan.balthazar.android.ui.main.training.annals.annalsContent.correctionList;

import com.jaldevan.balthazar.android.core.model.content.Post;

@SuppressWarnings("all")
final class AutoValue_TrainingAnnalsCorrectionListItem extends TrainingAnnalsCorrectionListItem {

    private final Post correction;

    AutoValue_TrainingAnnalsCorrectionListItem(final Post correction) {
        // A null Post fails here with NullPointerException, so correction() never returns null.
        if (correction == null) {
            throw new NullPointerException("Null correction");
        }
        this.correction = correction;
    }

    @Override
    Post correction() {
        return correction;
    }

    @Override
    public String toString() {
        return "TrainingAnnalsCorrectionListItem{"
                + "correction=" + correction
                + "}";
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof TrainingAnnalsCorrectionListItem) {
            final TrainingAnnalsCorrectionListItem that = (TrainingAnnalsCorrectionListItem) o;
            return (this.correction.equals(that.correction()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash starts at 1, is multiplied by 1000003 and is XOR-ed with the Post hash; a Post
        // hashing to 0 gives 1000003.
        int h = 1;
        h *= 1000003;
        h ^= this.correction.hashCode();
        return h;
    }

}
