/*
 * Lists call flash patterns (CallFlashPattern) either as a radio list for choosing the call
 * pattern or as a managed list with edit, delete and play. Selection, edit and playback end in
 * PatternActionListener.onPatternAction with the pattern, its bound position and an action code.
 * The saved call pattern in SettingsStore sets the preselected radio, and in the managed list it
 * sets the highlighted name. Playback state lives in playingPosition and isPlaying, and the host
 * resets it through onPlaybackStopped.
 */
package flash.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import app.flash.AppManager;
import app.flash.SettingsStore;
import app.flash.dao.PatternRepository;
import model.CallFlashPattern;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

public class VelviNexAdapter extends ListAdapter<CallFlashPattern, PatternViewHolder> {

    /**
     * Rows match by id, but contents are equal only for the same object, so a resubmitted list of
     * new objects rebinds every row.
     */
    static class VelviNexDiffCallback extends DiffUtil.ItemCallback<CallFlashPattern> {
        @Override
        public boolean areItemsTheSame(CallFlashPattern oldItem, CallFlashPattern newItem) {
            return sameId(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(CallFlashPattern oldItem, CallFlashPattern newItem) {
            return sameInstance(oldItem, newItem);
        }

        public boolean sameId(CallFlashPattern oldItem, CallFlashPattern newItem) {
            return (oldItem.getId() == newItem.getId());
        }

        public boolean sameInstance(CallFlashPattern oldItem, CallFlashPattern newItem) {
            return oldItem == newItem;
        }
    }

    private final Context context;
    private final boolean selectable;
    private final PatternActionListener listener;
    private final PatternRepository store;
    private final SettingsStore settings;
    private final String countLabel;

    /**
     * -1 until bind finds the saved call pattern or a radio is clicked.
     */
    private int selectedPosition = -1;
    private int playingPosition = -1;
    public boolean isPlaying = false;

    public VelviNexAdapter(Context context, boolean selectable, @NonNull PatternActionListener listener) {
        super(new VelviNexDiffCallback());
        this.context = context;
        this.selectable = selectable;
        this.listener = listener;
        store = new PatternRepository(context);
        settings = SettingsStore.getInstance();
        countLabel = context.getString(R.string.nooftimes) + ": ";
    }

    private void confirmDelete(int id) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(context.getText(R.string.deleteMessage))
                .setIcon(R.drawable.ic_delete_forever)
                .setCancelable(true)
                .setPositiveButton(context.getText(R.string.deletePositive), (p, q) -> onDeleteConfirmed(id, p, q))
                .setNegativeButton(context.getText(R.string.deleteNegative), (p, q) -> onDeleteCancelled(p, q))
                .create();

        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.blue1));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.blue1));
    }

    private void deletePattern(int id) {
        if (store != null) {
            try {
                // A deleted pattern that is the saved call pattern is replaced by call pattern 1
                // first, and ids 1 and 2 never show delete. Any exception is printed and ends the
                // attempt, so a failed reset also skips the delete.
                if (settings.getCallVelviNex(context).getId() == id) {
                    settings.saveCallVelviNex(context, store.getCallPattern(1));
                }
                store.deleteCallPattern(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This will be called when user will try to delete any pattern
     */
    private void onDeleteClicked(@NonNull CallFlashPattern pattern, View view) {
        confirmDelete(pattern.getId());
    }

    /**
     * This will be called when user will try to confirm pattern deletion
     */
    private void onDeleteConfirmed(int id, DialogInterface dialog, @SuppressWarnings("unused") int which) {
        deletePattern(id);
    }

    /**
     * This will be called when user will cancel pattern deletion
     */
    private static void onDeleteCancelled(@NonNull DialogInterface dialog, @SuppressWarnings("unused") int which) {
        dialog.dismiss();
    }

    /**
     * This will be called when user will try to edit any pattern
     */
    private void onItemClicked(@NonNull CallFlashPattern pattern, int position, View view) {
        listener.onPatternAction(pattern, position, -1);
    }

    /**
     * This will be called when user will try to play or pause any pattern
     */
    private void togglePlay(int position, @NonNull PatternViewHolder holder, @NonNull CallFlashPattern pattern, View view) {
        // Example: with playingPosition 0, tapping row 0 forces the stop branch, sends action 0
        // and sets -1. Tapping row 3 instead sends action 1 and sets 3, while row 0 keeps its
        // pause icon until rebound.
        if (playingPosition != -1 && playingPosition != position) {
            isPlaying = false;
        } else if (playingPosition == position) {
            isPlaying = true;
        }

        if (isPlaying) {
            isPlaying = false;
            playingPosition = -1;
            holder.playPauseView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flash_play));
            listener.onPatternAction(pattern, position, 0);
        } else {
            isPlaying = true;
            playingPosition = holder.getBindingAdapterPosition();
            holder.playPauseView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flash_pause));
            listener.onPatternAction(pattern, position, 1);
        }
    }

    /**
     * This will refresh items of list after user select any item
     */
    private void refreshItem(int oldPosition) {
        notifyItemChanged(oldPosition);
    }

    public void onPlaybackStopped(final int currentPosition, boolean fromHandler) {
        // Only acts while a row is marked playing, and clears playingPosition only when
        // fromHandler is true. The refresh is posted to the main looper so it runs on the UI
        // thread.
        if (isPlaying) {
            isPlaying = false;
            if (fromHandler) {
                playingPosition = -1;
            }
            new Handler(Looper.getMainLooper()).post(() -> refreshItem(currentPosition));
        }
    }

    /**
     * This will be called when user will select any pattern
     */
    private void onSelectChanged(@NonNull CallFlashPattern pattern, int position, @NonNull PatternViewHolder holder, View view) {
        if (selectable) {
            listener.onPatternAction(pattern, position, -1);

            int oldIndex = selectedPosition;
            // Clicking the selected row again only notifies the listener. Another row moves
            // selectedPosition and rebinds the old row to uncheck it.
            if (oldIndex != position) {
                selectedPosition = holder.getBindingAdapterPosition();
                if (oldIndex != -1) {
                    refreshItem(oldIndex);
                }
            }
        }
    }

    @NonNull
    @Override
    public PatternViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PatternViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.flash_pattern_list_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PatternViewHolder holder, int position) {
        bind(holder, position);
    }

    public void bind(@NonNull PatternViewHolder holder, int position) {
        holder.setIsRecyclable(true);
        CallFlashPattern pattern = getItem(position);

        // Ids 1 and 2 never get edit or delete, and no row gets them in selectable mode.
        holder.deleteView.setVisibility(!selectable && pattern.getId() > 2 ? View.VISIBLE : View.GONE);
        holder.deleteEditContainer.setVisibility(!selectable && pattern.getId() > 2 ? View.VISIBLE : View.GONE);
        holder.editView.setVisibility(!selectable && pattern.getId() > 2 ? View.VISIBLE : View.GONE);
        holder.radioView.setVisibility(selectable ? View.VISIBLE : View.GONE);
        holder.nameView.setText(pattern.getName());
        // Continuous 1 shows the continuous text in place of a count.
        if (pattern.getContinuous() == 1) {
            holder.durationView.setText(String.format("%s%s", countLabel, context.getResources().getString(R.string.continuous)));
        } else {
            holder.durationView.setText(String.format(AppManager.getLocale(context), "%s%d", countLabel, pattern.getCount()));
        }

        if (selectable) {
            // On first binds, the row matching the saved call pattern records selectedPosition and
            // reports itself with action -1. After that, rows are checked only by position.
            if (settings != null && selectedPosition == -1) {
                holder.radioView.setChecked(settings.getCallVelviNex(context).getId() == pattern.getId());
                if (holder.radioView.isChecked()) {
                    selectedPosition = holder.getBindingAdapterPosition();
                    listener.onPatternAction(pattern, position, -1);
                }
            } else {
                holder.radioView.setChecked(selectedPosition == position);
            }
        } else {
            // In the managed list the saved call pattern's name is blue1 and every other name
            // light_black, which also resets recycled rows.
            holder.nameView.setTextColor(ContextCompat.getColor(context, (settings.getCallVelviNex(context).getId() == pattern.getId()) ? R.color.blue1 : R.color.light_black));
        }

        if (isPlaying && playingPosition == position) {
            holder.playPauseView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flash_pause));
        } else {
            holder.playPauseView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flash_play));
        }

        holder.playPauseView.setOnClickListener(p -> togglePlay(position, holder, pattern, p));
        holder.editView.setOnClickListener(p -> onItemClicked(pattern, position, p));
        holder.deleteView.setOnClickListener(p -> onDeleteClicked(pattern, p));
        // The radio listener is set in both modes, but onSelectChanged ignores clicks unless the
        // adapter is selectable.
        holder.radioView.setOnClickListener(p -> onSelectChanged(pattern, position, holder, p));
    }

    public interface PatternActionListener {
        // action: -1 select or edit, 0 stop playback, 1 start playback
        void onPatternAction(@NonNull CallFlashPattern pattern, int index, int action);
    }
}
