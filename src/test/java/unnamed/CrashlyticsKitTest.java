/*
 * Builds a CrashlyticsKit from three objects and checks four things: the fixed identifier and
 * version it reports, that doInBackground returns null, that getDependencies gives back those same
 * three instances in constructor order, and that the returned collection cannot be changed.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CrashlyticsKitTest {
    @Test
    public void kitNamesItselfAndItsThreeDependencies() {
        yp pinning = new yp();
        br metadata = new br();
        nr events = new nr();
        CrashlyticsKit kit = new CrashlyticsKit(pinning, metadata, events);
        assertEquals("com.crashlytics.sdk.android:crashlytics", kit.getIdentifier());
        assertEquals("2.10.1.34", kit.getVersion());
        assertNull(kit.doInBackground());
        // The collection is copied into an ArrayList so the instances can be compared by index.
        List<Object> dependencies = new ArrayList<>(kit.getDependencies());
        assertEquals(3, dependencies.size());
        assertSame(pinning, dependencies.get(0));
        assertSame(metadata, dependencies.get(1));
        assertSame(events, dependencies.get(2));
        try {
            kit.getDependencies().clear();
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }
}
