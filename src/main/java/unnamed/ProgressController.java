/*
 * Holds the settings for a ProgressWheel and copies them onto it. Values can be set before a wheel
 * is attached. updateWheel does nothing while progressWheel is null, and setProgressWheel then
 * applies everything at once. Each setting is written only when it differs from what the wheel
 * reports.
 */
package unnamed;

import android.content.Context;

import com.pnikosis.materialishprogress.ProgressWheel;

public class ProgressController {

    //Wheel
    public int barWidth;
    public int barColor;
    public int rimWidth;
    public int rimColor;
    public float spinSpeed = 0.75f;
    public int circleRadius;
    public boolean instantProgress;
    public boolean spinning = true;
    public float progress;
    public ProgressWheel progressWheel;

    public ProgressController(Context context) {
        // One pixel wider than the common_circle_width dimension.
        barWidth = context.getResources().getDimensionPixelSize(R.dimen.common_circle_width) + 1;
        barColor = context.getResources().getColor(R.color.success_stroke_color);
        rimWidth = 0;
        rimColor = 0;
        instantProgress = false;
        // Starts at -1, which is pushed to the wheel on the first update.
        progress = -1;

        circleRadius = context.getResources().getDimensionPixelOffset(R.dimen.progress_circle_radius);
    }

    public final void updateWheel() {
        if (progressWheel != null) {
            // Starts or stops the spin only on a mismatch, so repeated calls do not restart the
            // animation.
            if (!spinning && progressWheel.isSpinning()) {
                progressWheel.stopSpinning();
            } else if (spinning && !progressWheel.isSpinning()) {
                progressWheel.spin();
            }

            if (spinSpeed != progressWheel.getSpinSpeed()) {
                progressWheel.setSpinSpeed(spinSpeed);
            }
            if (barWidth != progressWheel.getBarWidth()) {
                progressWheel.setBarWidth(barWidth);
            }
            if (barColor != progressWheel.getBarColor()) {
                progressWheel.setBarColor(barColor);
            }
            if (rimWidth != progressWheel.getRimWidth()) {
                progressWheel.setRimWidth(rimWidth);
            }
            if (rimColor != progressWheel.getRimColor()) {
                progressWheel.setRimColor(rimColor);
            }

            if (progress != progressWheel.getProgress()) {
                // instantProgress picks setInstantProgress over setProgress for the update.
                if (instantProgress) {
                    progressWheel.setInstantProgress(progress);
                } else {
                    progressWheel.setProgress(progress);
                }
            }

            if (circleRadius != progressWheel.getCircleRadius()) {
                progressWheel.setCircleRadius(circleRadius);

            }

        }
    }

    /**
     * Attaching a wheel immediately applies every stored field.
     */
    public void setProgressWheel(ProgressWheel progressWheel) {
        this.progressWheel = progressWheel;
        updateWheel();
    }

    public void setBarColor(int color) {
        this.barColor = color;
        updateWheel();
    }

}
