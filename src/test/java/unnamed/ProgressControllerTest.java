/*
 * Checks that attaching a ProgressWheel to ProgressController pushes the controller's width,
 * colour, radius, speed and spinning settings onto it. It also checks that later changes reach the
 * wheel: setBarColor at once, and a change to the spinning field only after updateWheel.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;

import com.pnikosis.materialishprogress.ProgressWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgressControllerTest {
    @Test
    public void settingsArePushedToTheWheel() {
        Context context = RuntimeEnvironment.getApplication();
        ProgressController controller = new ProgressController(context);
        ProgressWheel wheel = new ProgressWheel(context);
        controller.setProgressWheel(wheel);
        // The bar width is the dimension resource plus one pixel, not the raw dimension.
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.common_circle_width) + 1, wheel.getBarWidth());
        assertEquals(context.getResources().getColor(R.color.success_stroke_color), wheel.getBarColor());
        assertEquals(context.getResources().getDimensionPixelOffset(R.dimen.progress_circle_radius), wheel.getCircleRadius());
        assertEquals(0.75f, wheel.getSpinSpeed(), 0.001);
        assertTrue(wheel.isSpinning());

        controller.setBarColor(0xFF00FF00);
        assertEquals(0xFF00FF00, wheel.getBarColor());
        controller.spinning = false;
        controller.updateWheel();
        assertFalse(wheel.isSpinning());
    }
}
