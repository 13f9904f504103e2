// A plain stand-in for the Batch push SDK (com.batch.android), which no registry serves: it does nothing but let the code run.
package com.batch.android;

/** The service's settings: its API key. */
public class Config {

    public Config(String apiKey) {
    }
}
