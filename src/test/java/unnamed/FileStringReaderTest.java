/*
 * Checks that FileStringReader.readFile returns a file's whole content as text, keeping its line
 * breaks and a non-ASCII character written as UTF-8, and that a missing path throws
 * FileNotFoundException.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class FileStringReaderTest {
    @Test
    public void readsAFileAsText() throws Exception {
        File file = File.createTempFile("reader", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "crash 1\nnaïve\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("crash 1\nnaïve\n", new FileStringReader().readFile(file));
    }

    @Test(expected = FileNotFoundException.class)
    public void missingFileThrows() throws Exception {
        new FileStringReader().readFile(new File("no/such/file.txt"));
    }
}
