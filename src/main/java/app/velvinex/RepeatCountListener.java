/*
 * Forwards each change of the call repeat-count slider to
 * CallPatternEditFragment.dispatchRepeatCount, which writes the value into that fragment's
 * repeat-count label.
 */
package app.velvinex;

import com.google.android.material.slider.Slider;

public final class RepeatCountListener implements Slider.OnChangeListener {
    public final CallPatternEditFragment owner;

    public RepeatCountListener(CallPatternEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        CallPatternEditFragment.dispatchRepeatCount(owner, slider, value, fromUser);
    }
}
