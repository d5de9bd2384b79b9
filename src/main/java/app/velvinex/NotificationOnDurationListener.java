/*
 * Forwards each change of the notification on-duration slider to
 * NotificationPatternEditFragment.onOnDurationChanged, passing the owning fragment, slider, value
 * and fromUser flag unchanged.
 */
package app.velvinex;

import com.google.android.material.slider.Slider;

public final class NotificationOnDurationListener implements Slider.OnChangeListener {
    public final NotificationPatternEditFragment owner;

    public NotificationOnDurationListener(NotificationPatternEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        NotificationPatternEditFragment.onOnDurationChanged(owner, slider, value, fromUser);
    }
}
