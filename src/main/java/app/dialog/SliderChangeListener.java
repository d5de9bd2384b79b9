/*
 * Relays Material Slider value changes to AdvanceSettingsDialog.onBatteryValueChange with the
 * stored owner dialog, which updates that dialog's percentage label.
 */
package app.dialog;

import com.google.android.material.slider.Slider;

public final class SliderChangeListener implements Slider.OnChangeListener {
    public final AdvanceSettingsDialog owner;

    public SliderChangeListener(AdvanceSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        AdvanceSettingsDialog.onBatteryValueChange(owner, slider, value, fromUser);
    }
}
