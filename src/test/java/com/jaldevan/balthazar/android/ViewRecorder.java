package com.jaldevan.balthazar.android;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A view of any Mvp contract that answers with defaults and records each call, for presenter tests.
 */
public final class ViewRecorder {

    /** Recorded calls: method name followed by its arguments. */
    public final List<Object[]> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <V> V view(Class<V> viewInterface) {
        return (V) Proxy.newProxyInstance(viewInterface.getClassLoader(), new Class<?>[]{viewInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return "equals".equals(method.getName()) ? proxy == args[0]
                                : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : "view";
                    }
                    Object[] call = new Object[(args == null ? 0 : args.length) + 1];
                    call[0] = method.getName();
                    if (args != null) {
                        System.arraycopy(args, 0, call, 1, args.length);
                    }
                    synchronized (calls) {
                        calls.add(call);
                    }
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    } else if (type == int.class || type == long.class || type == short.class || type == byte.class) {
                        return 0;
                    } else if (type == float.class || type == double.class) {
                        return 0.0;
                    }
                    return null;
                });
    }

    /** Whether the named method was called. */
    public boolean called(String name) {
        return last(name) != null;
    }

    /** The arguments of the last call of the named method, or null. */
    public Object[] last(String name) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (name.equals(calls.get(i)[0])) {
                    return Arrays.copyOfRange(calls.get(i), 1, calls.get(i).length);
                }
            }
        }
        return null;
    }
}
