package unnamed;

/** Stand-in for the SDK's internal feature settings: one on/off flag. */
public final class tp0 {
    private final boolean enabled;

    public tp0(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean a() {
        return enabled;
    }
}
