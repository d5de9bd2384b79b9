/*
 * Holds the child views of one flash pattern row, looked up once when the holder is built, so both
 * pattern adapters can bind rows without repeated searches.
 */
package flash.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

public class PatternViewHolder extends RecyclerView.ViewHolder {

    final ImageView playPauseView;
    final TextView nameView;
    final TextView durationView;
    final ImageView deleteView;
    final ImageView editView;
    final RadioButton radioView;
    final View deleteEditContainer;

    /**
     * Expects a view from flash_pattern_list_adapter_item. An id absent from the view leaves its
     * field null, and binding would then throw NullPointerException.
     */
    public PatternViewHolder(@NonNull View itemView) {
        super(itemView);
        playPauseView = itemView.findViewById(R.id.velviNexPlayPauseImageView);
        nameView = itemView.findViewById(R.id.velviNexNameTextView);
        durationView = itemView.findViewById(R.id.velviNexDurationTextView);
        deleteView = itemView.findViewById(R.id.velviNexDeleteImageView);
        editView = itemView.findViewById(R.id.velviNexEditImageView);
        radioView = itemView.findViewById(R.id.velviNexRadioButton);
        deleteEditContainer = itemView.findViewById(R.id.velviNexDeleteAndEditVerticalView);
    }
}
