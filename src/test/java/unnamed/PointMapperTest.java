/*
 * Checks PointMapper's conversion of a point in a 640 x 480 image to preview coordinates, for each
 * orientation and camera side.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Point;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointMapperTest {
    final PointMapper mapper = new PointMapper();
    final ImagePoint point = new ImagePoint(100, 80);
    final Point image = new Point(640, 480);

    @Test
    public void portraitRotatesAndTheFrontCameraMirrors() {
        Point preview = new Point(1080, 1440);
        PointF back = mapper.mapPoint(point, false, PreviewOrientation.PORTRAIT, preview, image);
        // Portrait scales by 1080 / 480 = 2.25 and swaps the axes. x comes from the image height
        // minus y, (480 - 80) * 2.25 = 900, and y comes from x, 100 * 2.25 = 225. The front camera
        // mirrors y to 1440 - 225.
        assertEquals((480 - 80) * 2.25f, back.x, 0.01);
        assertEquals(100 * 2.25f, back.y, 0.01);
        PointF front = mapper.mapPoint(point, true, PreviewOrientation.PORTRAIT, preview, image);
        assertEquals(1440 - 225f, front.y, 0.01);
    }

    @Test
    public void landscapeFlipsAndTheFrontCameraMirrors() {
        Point preview = new Point(1440, 1080);
        PointF back = mapper.mapPoint(point, false, PreviewOrientation.LANDSCAPE, preview, image);
        // Landscape scales by 1440 / 640 = 2.25 and flips both axes for the back camera: x = 1440
        // - 225 = 1215 and y = 1080 - 180 = 900. The front camera leaves x unflipped at 225, and a
        // null orientation gives null.
        assertEquals(1215f, back.x, 0.01);
        assertEquals(900f, back.y, 0.01);
        PointF[] front = mapper.mapPoints(new ImagePoint[] {point}, true, PreviewOrientation.LANDSCAPE, preview, image);
        assertEquals(225f, front[0].x, 0.01);
        assertNull(mapper.mapPoint(point, false, null, preview, image));
    }
}
