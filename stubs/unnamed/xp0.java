package unnamed;

/**
 * Stand-in for the SDK's internal settings provider: reads the flag from the system property
 * "unnamed.settings.enabled", off unless it is "true".
 */
public final class xp0 implements sf0<tp0> {
    @Override
    public tp0 get() {
        return new tp0(Boolean.getBoolean("unnamed.settings.enabled"));
    }
}
