/*
 * Forwards each change of the notification repeat-count slider to
 * NotificationPatternEditFragment.onNumOfTimesChanged, passing the owning fragment, slider, value
 * and fromUser flag unchanged.
 */
package app.velvinex;

import com.google.android.material.slider.Slider;

public final class NotificationRepeatCountListener implements Slider.OnChangeListener {
    public final NotificationPatternEditFragment owner;

    public NotificationRepeatCountListener(NotificationPatternEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        NotificationPatternEditFragment.onNumOfTimesChanged(owner, slider, value, fromUser);
    }
}
