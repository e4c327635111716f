/*
 * Reads a whole file into a String through a buffered stream. The helper dx1.a is called with the
 * stream to produce the content, and again in a finally block, so it runs even when reading
 * throws.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class FileStringReader implements er.a {
    @Override
    public String readFile(File fileToRead) throws FileNotFoundException {
        return readFileToString(fileToRead.getPath());
    }

    public static String readFileToString(String inputFile) throws FileNotFoundException {
        // Starts as null, so if opening the file throws FileNotFoundException, the finally call
        // receives null.
        BufferedInputStream bis = null;

        String content;
        try {
            bis = new BufferedInputStream(new FileInputStream(inputFile));
            content = dx1.a(bis);
        } finally {
            dx1.a((Closeable) bis);
        }

        return content;
    }
}
