package unnamed;

/**
 * Stand-in for the crash-reporting SDK's internal kit base class: a named, versioned piece that
 * does its work in the background.
 */
public abstract class mw1<R> {
    public abstract String getVersion();

    public abstract String getIdentifier();

    public abstract R doInBackground();
}
