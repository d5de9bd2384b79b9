/*
 * Forwards each change of the call on-duration slider to
 * CallPatternEditFragment.dispatchOnDuration, which refreshes that fragment's on-duration label
 * from the value.
 */
package app.velvinex;

import com.google.android.material.slider.Slider;

public final class OnDurationListener implements Slider.OnChangeListener {
    public final CallPatternEditFragment owner;

    public OnDurationListener(CallPatternEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        CallPatternEditFragment.dispatchOnDuration(owner, slider, value, fromUser);
    }
}
