/*
 * Maps a sponsor form's progress to and from the string used in the API. fromApiValue falls back
 * to NOT_COMPLETED for any input it does not recognise.
 */
package com.jaldevan.balthazar.android.core.model.content.progression;

import com.jaldevan.balthazar.android.core.utils.TextUtils;

public enum SponsorFormProgressionStatus {
  NOT_COMPLETED("notsubmitted"),
  COMPLETED("submitted");

  private final String apiValue;

  SponsorFormProgressionStatus(String apiValue) {
    this.apiValue = apiValue;
  }

  public static SponsorFormProgressionStatus fromApiValue(String value) {
    // Empty input, as judged by TextUtils.isEmpty, is treated as not completed rather than
    // rejected.
    if (TextUtils.isEmpty(value)) {
      return NOT_COMPLETED;
    }

    for (SponsorFormProgressionStatus formProgressionStatus: SponsorFormProgressionStatus.values()){
      // The match is exact and case-sensitive: "submitted" gives COMPLETED, but "SUBMITTED" gives
      // NOT_COMPLETED.
      if (value.equals(formProgressionStatus.apiValue)){
        return formProgressionStatus;
      }
    }

    // Unrecognised values fall back to NOT_COMPLETED, so this method never returns null or throws
    // for a non-empty string.
    return NOT_COMPLETED;
  }

  public String apiValue() {
    return apiValue;
  }

}
