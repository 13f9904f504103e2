/*
 * Builds a java.lang.reflect.Proxy for a view interface. Its handler appends each interface call,
 * with name and arguments, to a shared list and returns the zero value of the method's return
 * type, so a presenter can be driven without real UI. Tests then look calls up by name, newest
 * first.
 */
package com.jaldevan.balthazar.android;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A presenter's view (any *Mvp.IView interface) that records the calls it gets, with their
 * arguments, and answers them with null, false or 0.
 */
public final class RecordingView<V> {

    /** One recorded call. */
    public static final class Call {
        public final String name;
        public final List<Object> args;

        Call(String name, Object[] args) {
            this.name = name;
            // The proxy passes null args for methods without parameters; they are stored as an
            // empty list.
            this.args = args == null ? Collections.emptyList() : java.util.Arrays.asList(args);
        }

        public Object arg(int index) {
            return args.get(index);
        }
    }

    public final V view;
    /**
     * Synchronized so that calls appended from other threads do not race with the test's reads.
     */
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

    private RecordingView(Class<V> type) {
        view = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object methods are answered here and not recorded: identity hash, reference
            // equality, and a readable name for toString.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    default:
                        return "RecordingView(" + type.getSimpleName() + ")";
                }
            }
            calls.add(new Call(method.getName(), args));
            Class<?> returned = method.getReturnType();
            if (returned == boolean.class) {
                return false;
            } else if (returned.isPrimitive() && returned != void.class) {
                // The zero must be boxed in the exact wrapper the proxy unboxes; for a long method
                // a plain 0 would be an Integer and fail.
                return returned == long.class ? 0L : returned == float.class ? 0f : returned == double.class ? 0d : 0;
            }
            return null;
        }));
    }

    public static <V> RecordingView<V> of(Class<V> type) {
        return new RecordingView<>(type);
    }

    /** The last call of that name, or null. */
    public Call last(String name) {
        // Iterating a synchronized list needs its lock held by hand.
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).name.equals(name)) {
                    return calls.get(i);
                }
            }
        }
        return null;
    }

    public boolean called(String name) {
        return last(name) != null;
    }
}
