package unnamed;

import java.io.File;
import java.io.FileNotFoundException;

/** Stand-in for the crash-reporting SDK's internal file reader type. */
public class er {
    public interface a {
        String readFile(File file) throws FileNotFoundException;
    }
}
