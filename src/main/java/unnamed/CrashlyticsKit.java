/*
 * Declares a component with a fixed identifier and version string. It exposes three dependency
 * objects as an unmodifiable collection, and its background work does nothing.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class CrashlyticsKit extends mw1<Void> implements nw1 {
    public final Collection<? extends mw1> dependencies;

    /**
     * With no arguments, fresh instances of the three dependency types are built.
     */
    public CrashlyticsKit() {
        this(new yp(), new br(), new nr());
    }

    public CrashlyticsKit(yp pinningInfo, br userMetadata, nr analyticsEventLogger) {
        // The list is fixed at construction, and callers cannot add to or remove from the returned
        // collection.
        this.dependencies = Collections.unmodifiableCollection(Arrays.asList(new mw1[]{pinningInfo, userMetadata, analyticsEventLogger}));
    }

    @Override
    public String getVersion() {
        return "2.10.1.34";
    }

    @Override
    public Collection<? extends mw1> getDependencies() {
        return this.dependencies;
    }

    @Override
    public Void doInBackground() {
        return null;
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }
}
