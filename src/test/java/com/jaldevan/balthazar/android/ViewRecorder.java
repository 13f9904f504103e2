package com.jaldevan.balthazar.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the calls made to any number of Mvp views, for presenter tests; each view is a
 * {@link RecordingView}.
 */
public final class ViewRecorder {

    private final List<RecordingView<?>> views = new ArrayList<>();

    public <V> V view(Class<V> viewInterface) {
        RecordingView<V> recording = RecordingView.of(viewInterface);
        views.add(recording);
        return recording.view;
    }

    /** The names of the recorded calls, views in creation order. */
    public List<String> callNames() {
        List<String> names = new ArrayList<>();
        for (RecordingView<?> recording : views) {
            synchronized (recording.calls) {
                for (RecordingView.Call call : recording.calls) {
                    names.add(call.name);
                }
            }
        }
        return names;
    }

    /** Whether the named method was called. */
    public boolean called(String name) {
        return last(name) != null;
    }

    /** The arguments of the last call of the named method, or null. */
    public Object[] last(String name) {
        for (int i = views.size() - 1; i >= 0; i--) {
            RecordingView.Call call = views.get(i).last(name);
            if (call != null) {
                return call.args.toArray();
            }
        }
        return null;
    }
}
