/*
 * Checks that SettingsProvider's flag starts off, and that its supplier is called only on the
 * first get while the later get returns the kept result. The second result would differ if the
 * supplier were called again, and the counter ends at one.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class SettingsProviderTest {
    @Test
    public void flagIsOffByDefault() {
        assertFalse(SettingsProvider.isEnabled());
    }

    @Test
    public void settingsAreReadOnceAndKept() {
        int[] reads = {0};
        SettingsProvider provider = new SettingsProvider(() -> new tp0(++reads[0] == 1));
        assertTrue(((tp0) provider.get()).a());
        assertTrue(((tp0) provider.get()).a());
        assertEquals(1, reads[0]);
    }
}
