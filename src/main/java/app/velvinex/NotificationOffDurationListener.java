/*
 * Forwards each change of the notification off-duration slider to
 * NotificationPatternEditFragment.onOffDurationChanged, passing the owning fragment, slider, value
 * and fromUser flag unchanged.
 */
package app.velvinex;

import com.google.android.material.slider.Slider;

public final class NotificationOffDurationListener implements Slider.OnChangeListener {
    public final NotificationPatternEditFragment owner;

    public NotificationOffDurationListener(NotificationPatternEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        NotificationPatternEditFragment.onOffDurationChanged(owner, slider, value, fromUser);
    }
}
