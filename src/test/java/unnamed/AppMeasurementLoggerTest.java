/*
 * Checks that AppMeasurementLogger forwards logFabricEvent calls to AppMeasurement with origin
 * "fab", and that its reflection helpers give null when a piece is missing.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.AppMeasurement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppMeasurementLoggerTest {
    @Test
    public void fabricEventsReachAppMeasurementWithOriginFab() {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsLogger logger = AppMeasurementLogger.create(context);
        assertNotNull(logger);
        Bundle params = new Bundle();
        logger.logFabricEvent("crash", params);
        // The first event recorded by the AppMeasurement instance is read as origin, name and
        // params.
        Object[] event = AppMeasurement.getInstance(context).events.get(0);
        assertArrayEquals(new Object[] {"fab", "crash", params}, event);
    }

    @Test
    public void missingPiecesGiveNoLogger() {
        // A null argument together with an unrelated class makes each lookup find nothing.
        assertNull(AppMeasurementLogger.getAppMeasurementInstance(null, String.class));
        assertNull(AppMeasurementLogger.getLogEventMethod(null, String.class));
    }
}
