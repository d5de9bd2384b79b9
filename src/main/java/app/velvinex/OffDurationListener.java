/*
 * Forwards each change of the call off-duration slider to
 * CallPatternEditFragment.dispatchOffDuration, which refreshes that fragment's off-duration label
 * from the value.
 */
package app.velvinex;

import com.google.android.material.slider.Slider;

public final class OffDurationListener implements Slider.OnChangeListener {
    public final CallPatternEditFragment owner;

    public OffDurationListener(CallPatternEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        CallPatternEditFragment.dispatchOffDuration(owner, slider, value, fromUser);
    }
}
