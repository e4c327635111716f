/*
 * Declares the two ways analytics events are logged.
 */
package unnamed;

import android.os.Bundle;

/**
 * Logs analytics events.
 */
public interface AnalyticsLogger {
    void logFabricEvent(String id, Bundle params);

    void logEvent(String origin, String id, Bundle params);
}
