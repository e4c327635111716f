package unnamed;

/** Stand-in for the crash-reporting SDK's internal kit of analytics events. */
public class nr extends mw1<Boolean> {
    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getIdentifier() {
        return "answers";
    }

    @Override
    public Boolean doInBackground() {
        return true;
    }
}
