package unnamed;

/** Stand-in for the crash-reporting SDK's internal kit of user metadata. */
public class br extends mw1<Boolean> {
    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getIdentifier() {
        return "user-metadata";
    }

    @Override
    public Boolean doInBackground() {
        return true;
    }
}
