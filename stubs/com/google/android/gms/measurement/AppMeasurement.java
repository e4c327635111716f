package com.google.android.gms.measurement;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the analytics SDK's AppMeasurement: keeps the events logged to it. */
public class AppMeasurement {
    private static AppMeasurement instance;

    public final List<Object[]> events = new ArrayList<>();

    public static synchronized AppMeasurement getInstance(Context context) {
        if (instance == null) {
            instance = new AppMeasurement();
        }
        return instance;
    }

    /**
     * Only keeps the event; the SDK sends it to analytics.
     */
    public void logEventInternal(String origin, String name, Bundle params) {
        events.add(new Object[] {origin, name, params});
    }
}
