/*
 * Implements the abstract AppConfigurations accessors by storing the thirteen constructor
 * arguments in final fields and returning them unchanged. Value semantics come from equals and
 * hashCode, which walk the fields in the same order and agree on nulls, floats and booleans, so
 * equal objects hash alike. toString prints each field in that same order. Instances are built
 * through AppConfigurations.create, which lives in this package.
 */
package com.jaldevan.balthazar.android.core.model.others;

import androidx.annotation.Nullable;

import java.util.List;

final class AutoValue_AppConfigurations extends AppConfigurations {

  private final String appId;
  private final List<ExtraApp> extraApps;
  private final List<AppAssociation> appAssociations;
  private final float progressionSynchroFrequencyInMin;
  private final float contentSynchroFrequencyInDays;
  private final int multiProgressionLimit;
  private final int numberOfHomeDisplayBeforeGDPR;
  private final boolean isBundleModeEnabled;
  private final boolean isDegradedModeEnabled;
  private final String bundleBaseUrl;
  private final Timebomb timebomb;
  private final boolean isBristolModeEnabled;
  private final String oxfordSponsorinfoId;

  /**
   * Package-private, so code outside this package goes through AppConfigurations.create. No
   * argument is checked, and the lists and Timebomb are kept as the references passed, so if a
   * passed list is later changed, the change shows through extraApps(), equals and hashCode.
   */
  AutoValue_AppConfigurations(
      @Nullable String appId,
      @Nullable List<ExtraApp> extraApps,
      @Nullable List<AppAssociation> appAssociations,
      float progressionSynchroFrequencyInMin,
      float contentSynchroFrequencyInDays,
      int multiProgressionLimit,
      int numberOfHomeDisplayBeforeGDPR,
      boolean isBundleModeEnabled,
      boolean isDegradedModeEnabled,
      @Nullable String bundleBaseUrl,
      @Nullable Timebomb timebomb,
      boolean isBristolModeEnabled,
      @Nullable String oxfordSponsorinfoId) {
    this.appId = appId;
    this.extraApps = extraApps;
    this.appAssociations = appAssociations;
    this.progressionSynchroFrequencyInMin = progressionSynchroFrequencyInMin;
    this.contentSynchroFrequencyInDays = contentSynchroFrequencyInDays;
    this.multiProgressionLimit = multiProgressionLimit;
    this.numberOfHomeDisplayBeforeGDPR = numberOfHomeDisplayBeforeGDPR;
    this.isBundleModeEnabled = isBundleModeEnabled;
    this.isDegradedModeEnabled = isDegradedModeEnabled;
    this.bundleBaseUrl = bundleBaseUrl;
    this.timebomb = timebomb;
    this.isBristolModeEnabled = isBristolModeEnabled;
    this.oxfordSponsorinfoId = oxfordSponsorinfoId;
  }

  @Nullable
  @Override
  public String appId() {
    return appId;
  }

  @Nullable
  @Override
  public List<ExtraApp> extraApps() {
    return extraApps;
  }

  @Nullable
  @Override
  public List<AppAssociation> appAssociations() {
    return appAssociations;
  }

  @Override
  public float progressionSynchroFrequencyInMin() {
    return progressionSynchroFrequencyInMin;
  }

  @Override
  public float contentSynchroFrequencyInDays() {
    return contentSynchroFrequencyInDays;
  }

  @Override
  public int multiProgressionLimit() {
    return multiProgressionLimit;
  }

  @Override
  public int numberOfHomeDisplayBeforeGDPR() {
    return numberOfHomeDisplayBeforeGDPR;
  }

  @Override
  public boolean isBundleModeEnabled() {
    return isBundleModeEnabled;
  }

  @Override
  public boolean isDegradedModeEnabled() {
    return isDegradedModeEnabled;
  }

  @Nullable
  @Override
  public String bundleBaseUrl() {
    return bundleBaseUrl;
  }

  @Nullable
  @Override
  public Timebomb timebomb() {
    return timebomb;
  }

  @Override
  public boolean isBristolModeEnabled() {
    return isBristolModeEnabled;
  }

  @Nullable
  @Override
  public String oxfordSponsorinfoId() {
    return oxfordSponsorinfoId;
  }

  @Override
  public String toString() {
    // String concatenation prints null fields as the word null and delegates to each element's
    // toString for the lists and Timebomb.
    return "AppConfigurations{"
        + "appId=" + appId + ", "
        + "extraApps=" + extraApps + ", "
        + "appAssociations=" + appAssociations + ", "
        + "progressionSynchroFrequencyInMin=" + progressionSynchroFrequencyInMin + ", "
        + "contentSynchroFrequencyInDays=" + contentSynchroFrequencyInDays + ", "
        + "multiProgressionLimit=" + multiProgressionLimit + ", "
        + "numberOfHomeDisplayBeforeGDPR=" + numberOfHomeDisplayBeforeGDPR + ", "
        + "isBundleModeEnabled=" + isBundleModeEnabled + ", "
        + "isDegradedModeEnabled=" + isDegradedModeEnabled + ", "
        + "bundleBaseUrl=" + bundleBaseUrl + ", "
        + "timebomb=" + timebomb + ", "
        + "isBristolModeEnabled=" + isBristolModeEnabled + ", "
        + "oxfordSponsorinfoId=" + oxfordSponsorinfoId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // Identity shortcut: an object equals itself without comparing all thirteen fields.
    if (o == this) {
      return true;
    }
    // Compares against the abstract type and reads the other side through its accessors, so any
    // AppConfigurations implementation with the same values is equal. A null o fails instanceof
    // and returns false.
    if (o instanceof AppConfigurations) {
      AppConfigurations that = (AppConfigurations) o;
      // Reference fields match when both are null or when equals holds. The lists compare element
      // by element in order, so the same associations in a different order are not equal. Floats
      // are compared by their bit patterns, so NaN equals NaN while 0.0f and -0.0f differ,
      // matching what hashCode mixes in.
      return ((this.appId == null) ? (that.appId() == null) : this.appId.equals(that.appId()))
           && ((this.extraApps == null) ? (that.extraApps() == null) : this.extraApps.equals(that.extraApps()))
           && ((this.appAssociations == null) ? (that.appAssociations() == null) : this.appAssociations.equals(that.appAssociations()))
           && (Float.floatToIntBits(this.progressionSynchroFrequencyInMin) == Float.floatToIntBits(that.progressionSynchroFrequencyInMin()))
           && (Float.floatToIntBits(this.contentSynchroFrequencyInDays) == Float.floatToIntBits(that.contentSynchroFrequencyInDays()))
           && (this.multiProgressionLimit == that.multiProgressionLimit())
           && (this.numberOfHomeDisplayBeforeGDPR == that.numberOfHomeDisplayBeforeGDPR())
           && (this.isBundleModeEnabled == that.isBundleModeEnabled())
           && (this.isDegradedModeEnabled == that.isDegradedModeEnabled())
           && ((this.bundleBaseUrl == null) ? (that.bundleBaseUrl() == null) : this.bundleBaseUrl.equals(that.bundleBaseUrl()))
           && ((this.timebomb == null) ? (that.timebomb() == null) : this.timebomb.equals(that.timebomb()))
           && (this.isBristolModeEnabled == that.isBristolModeEnabled())
           && ((this.oxfordSponsorinfoId == null) ? (that.oxfordSponsorinfoId() == null) : this.oxfordSponsorinfoId.equals(that.oxfordSponsorinfoId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field, multiplies by 1000003 then XORs in the field's hash; int
    // overflow just wraps. For example, with appId null the first step gives 1 * 1000003 =
    // 1000003, XOR 0, still 1000003.
    int h$ = 1;
    h$ *= 1000003;
    // A null reference field contributes 0, matching the rule in equals that two nulls are equal.
    h$ ^= (appId == null) ? 0 : appId.hashCode();
    h$ *= 1000003;
    h$ ^= (extraApps == null) ? 0 : extraApps.hashCode();
    h$ *= 1000003;
    h$ ^= (appAssociations == null) ? 0 : appAssociations.hashCode();
    h$ *= 1000003;
    // Uses the same bit pattern that equals compares, so equal objects get equal hashes.
    h$ ^= Float.floatToIntBits(progressionSynchroFrequencyInMin);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(contentSynchroFrequencyInDays);
    h$ *= 1000003;
    // Integers are mixed in directly as their own hash.
    h$ ^= multiProgressionLimit;
    h$ *= 1000003;
    h$ ^= numberOfHomeDisplayBeforeGDPR;
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
    h$ ^= isBundleModeEnabled ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isDegradedModeEnabled ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (bundleBaseUrl == null) ? 0 : bundleBaseUrl.hashCode();
    h$ *= 1000003;
    h$ ^= (timebomb == null) ? 0 : timebomb.hashCode();
    h$ *= 1000003;
    h$ ^= isBristolModeEnabled ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (oxfordSponsorinfoId == null) ? 0 : oxfordSponsorinfoId.hashCode();
    return h$;
  }

}
