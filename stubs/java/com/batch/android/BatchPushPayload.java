// A plain stand-in for the Batch push SDK (com.batch.android), which no registry serves: it does nothing but let the code run.
package com.batch.android;

import android.content.Intent;
import android.os.Bundle;

/** The content of a received push: the intent's extras, and no deeplink. */
public class BatchPushPayload {

    private final Bundle pushBundle;

    private BatchPushPayload(Bundle pushBundle) {
        this.pushBundle = pushBundle;
    }

    /** Thrown when an intent holds no push. */
    public static class ParsingException extends Exception {
        public ParsingException(String message) {
            super(message);
        }
    }

    public static BatchPushPayload payloadFromReceiverIntent(Intent intent) throws ParsingException {
        if (intent == null) {
            throw new ParsingException("No intent");
        }
        return new BatchPushPayload(intent.getExtras());
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }

    public boolean hasDeeplink() {
        return false;
    }

    public String getDeeplink() {
        return null;
    }
}
