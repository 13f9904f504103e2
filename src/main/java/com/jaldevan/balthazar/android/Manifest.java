package com.jaldevan.balthazar.android;

/**
 * Permission names are tied to the application id, so they must change with it.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission to register with Google's messaging service
     */
    public static final String C2D_MESSAGE = "com.jaldevan.cahiersdevacances.permission.C2D_MESSAGE";
    /**
     * Internal BATCH permission to securely broadcast events to your application
     */
    public static final String INTERNAL_BROADCAST = "com.jaldevan.cahiersdevacances.batch.permission.INTERNAL_BROADCAST";
  }
}
