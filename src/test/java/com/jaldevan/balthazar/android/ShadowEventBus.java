/*
 * Robolectric shadow that wraps EventBus.invokeSubscriber. Before each delivery it digs the
 * java.lang.reflect.Method out of the subscription and makes it accessible, then runs the
 * library's own code for the call.
 */
package com.jaldevan.balthazar.android;

import org.greenrobot.eventbus.SubscriberMethod;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.WithType;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The device's part in EventBus calls: Android's reflection calls a public subscriber method even
 * when its class is package-private (as the app's presenters are), the JVM refuses. Use with
 * {@code @Config(shadows = ShadowEventBus.class, instrumentedPackages = "org.greenrobot.eventbus")}.
 */
@Implements(className = "org.greenrobot.eventbus.EventBus", isInAndroidSdk = false)
public class ShadowEventBus {

    /**
     * The EventBus instance this shadow stands for, used to reach its real method.
     */
    @RealObject
    private Object realBus;

    @Implementation
    protected void invokeSubscriber(@ClassName("org.greenrobot.eventbus.Subscription") Object subscription, Object event) {
        try {
            // Subscription.subscriberMethod and SubscriberMethod.method are read by field name, so
            // a library whose fields are named differently fails here.
            Field field = subscription.getClass().getDeclaredField("subscriberMethod");
            field.setAccessible(true);
            Field method = SubscriberMethod.class.getDeclaredField("method");
            method.setAccessible(true);
            ((Method) method.get(field.get(subscription))).setAccessible(true);
        } catch (ReflectiveOperationException e) {
            // A missing field stops the delivery with an error instead of calling the subscriber
            // without access.
            throw new IllegalStateException(e);
        }
        reflector(EventBusReflector.class, realBus).invokeSubscriber(subscription, event);
    }

    @ForType(className = "org.greenrobot.eventbus.EventBus")
    interface EventBusReflector {
        /**
         * Direct runs the original invokeSubscriber and bypasses this shadow, so the call does not
         * loop back into it.
         */
        @Direct
        void invokeSubscriber(@WithType("org.greenrobot.eventbus.Subscription") Object subscription, Object event);
    }
}
