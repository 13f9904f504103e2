package com.jaldevan.balthazar.android;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The host's part: on a device the app runs on Android's VM, whose name Retrofit and OkHttp read to
 * pick their platform (there, Retrofit hands its callbacks to the main thread). The JVM's own name
 * can't be set on the command line, so it is set before the first test starts.
 */
public class AndroidVmName extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        System.setProperty("java.vm.name", "Dalvik");
    }
}
