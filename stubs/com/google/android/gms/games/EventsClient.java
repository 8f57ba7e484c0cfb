// Stand-in for Google Play Games (not served, and its server can't be had): each event's running total
// is kept in memory for the life of the process, and every increment is logged with the new total.
package com.google.android.gms.games;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EventsClient {
    private static final Map<String, Long> totals = new HashMap<>();

    public void increment(String eventId, int numSteps) {
        long total = totals.getOrDefault(eventId, 0L) + numSteps;
        totals.put(eventId, total);
        Log.i("Games", "event " + eventId + " +" + numSteps + " = " + total);
    }
}
