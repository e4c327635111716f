package unnamed;

/** Stand-in for the dependency-injection library's internal single-check provider wrapper. */
public final class wf0<T> implements sf0<T> {
    private sf0<T> provider;
    private T value;

    private wf0(sf0<T> provider) {
        this.provider = provider;
    }

    /** A provider that calls the given one's get once and keeps the value. */
    public static <T> sf0<T> a(sf0<T> provider) {
        return provider instanceof wf0 ? provider : new wf0<>(provider);
    }

    @Override
    public synchronized T get() {
        if (provider != null) {
            value = provider.get();
            provider = null;
        }
        return value;
    }
}
