// Stand-in for the CAS ad mediation SDK (not served here): a list of listeners.
package com.cleversolutions.ads;

import java.util.ArrayList;
import java.util.List;

public final class CASEvent<T> {
    private final List<T> listeners = new ArrayList<>();

    public synchronized void add(T listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void remove(T listener) {
        listeners.remove(listener);
    }

    synchronized List<T> snapshot() {
        return new ArrayList<>(listeners);
    }
}
