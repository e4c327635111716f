/*
 * Two constants naming a preview's orientation; they carry no data.
 */
package unnamed;

public enum PreviewOrientation {
    PORTRAIT,
    LANDSCAPE
}
