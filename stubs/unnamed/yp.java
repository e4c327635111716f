package unnamed;

/** Stand-in for the crash-reporting SDK's internal kit of certificate pinning information. */
public class yp extends mw1<Boolean> {
    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getIdentifier() {
        return "pinning-info";
    }

    @Override
    public Boolean doInBackground() {
        return true;
    }
}
