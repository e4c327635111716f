/*
 * Forwards analytics events to a measurement SDK that is found at runtime through reflection, so
 * the app still runs when that SDK is absent. create chains three lookups: it loads the class,
 * fetches its instance through the static getInstance(Context), and finds logEventInternal(String,
 * String, Bundle). It returns null as soon as any lookup fails, so callers must handle a missing
 * logger. Each logged event then invokes the stored method on the stored instance.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Method;

public class AppMeasurementLogger implements AnalyticsLogger {
    public final Object target;
    public final Method logEventMethod;

    /**
     * Reflectively loads AppMeasurement from the classloader.
     *
     * @param context The application context.
     * @return the logger, or null if the class, its instance or its log method is unavailable
     */
    public static AnalyticsLogger create(Context context) {
        Class cls = loadAppMeasurementClass(context);
        if (cls == null) return null;
        Object target = getAppMeasurementInstance(context, cls);
        if (target == null) return null;
        Method logEvent = getLogEventMethod(context, cls);
        if (logEvent == null) return null;

        return new AppMeasurementLogger(target, logEvent);
    }

    /**
     * Loads the com.google.android.gms.measurement.AppMeasurement class using the classloader.
     */
    public static Class loadAppMeasurementClass(Context context) {
        try {
            return context.getClassLoader().loadClass("com.google.android.gms.measurement.AppMeasurement");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Calls static method com.google.android.gms.measurement.AppMeasurement#getInstance(Context)
     */
    public static Object getAppMeasurementInstance(Context context, Class cls) {
        try {
            Method getInstance = cls.getDeclaredMethod("getInstance", Context.class);
            // getInstance is static, so Method.invoke ignores the receiver argument and only the
            // context is used.
            return getInstance.invoke(cls, context);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Prepares AppMeasurement#logEventInternal(String, String, Bundle) for reflective invocation.
     */
    public static Method getLogEventMethod(Context context, Class cls) {
        try {
            // getDeclaredMethod searches only methods declared on this class itself, and the
            // parameter types must match exactly.
            return cls.getDeclaredMethod("logEventInternal", String.class, String.class, Bundle.class);
        } catch (Exception e) {
            return null;
        }
    }

    public AppMeasurementLogger(Object target, Method logEventMethod) {
        this.target = target;
        this.logEventMethod = logEventMethod;
    }

    @Override
    public void logFabricEvent(String id, Bundle params) {
        // Fabric events reuse the generic path with the origin fixed to "fab".
        logEvent("fab", id, params);
    }

    @Override
    public void logEvent(String origin, String id, Bundle params) {
        try {
            // Any reflective failure is swallowed here, so a logging call never throws to its
            // caller.
            logEventMethod.invoke(target, origin, id, params);
        } catch (Exception e) {
        }
    }

}
