/*
 * Shows flash patterns (AlertConfig) either as a selectable radio list or as a managed list with
 * edit and delete, with play and stop on every row. Each row action is reported through
 * PatternGroupActionListener.onPatternAction with an action code. The adapter itself tracks only
 * the selected row, the playing row and isPlaying. isGroup decides where a choice is stored: as
 * the SMS pattern in SettingsStore, or as an AppRule for patternKey. bind recovers the saved
 * choice when it first binds the matching row. The host calls onPlaybackStopped when playback ends
 * so the icon resets.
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
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import app.flash.AppManager;
import app.flash.SettingsStore;
import app.flash.dao.PatternRepository;
import model.AlertConfig;
import model.AppRule;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

public class PatternGroupAdapter extends ListAdapter<AlertConfig, PatternViewHolder> {

    /**
     * Rows with the same id are treated as the same item, but their contents count as equal only
     * for the identical object. Submitting fresh AlertConfig objects therefore rebinds every row
     * even when nothing changed.
     */
    static class PatternGroupDiffCallback extends DiffUtil.ItemCallback<AlertConfig> {
        @Override
        public boolean areItemsTheSame(AlertConfig oldItem, AlertConfig newItem) {
            return sameId(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(AlertConfig oldItem, AlertConfig newItem) {
            return sameInstance(oldItem, newItem);
        }

        public boolean sameId(AlertConfig oldItem, AlertConfig newItem) {
            return (oldItem.getId() == newItem.getId());
        }

        public boolean sameInstance(AlertConfig oldItem, AlertConfig newItem) {
            return oldItem == newItem;
        }
    }

    private final Context context;
    private final boolean selectable;
    private final PatternGroupActionListener listener;
    private final PatternRepository store;
    private final SettingsStore settings;
    private final String countLabel;
    private final String patternKey;
    private final boolean isGroup;

    /**
     * Position of the checked radio, or -1 until bind or a click settles one. bind treats -1 as
     * the cue to look up the saved choice.
     */
    private int selectedPosition = -1;
    /**
     * Position of the row showing pause, or -1. It is written only by togglePlay and
     * onPlaybackStopped.
     */
    private int playingPosition = -1;
    public boolean isPlaying = false;

    public PatternGroupAdapter(Context context, String patternKey, boolean selectable, boolean isGroup, @NonNull PatternGroupActionListener listener) {
        super(new PatternGroupDiffCallback());
        this.context = context;
        this.selectable = selectable;
        this.patternKey = patternKey;
        this.isGroup = isGroup;
        this.listener = listener;
        store = new PatternRepository(context);
        settings = SettingsStore.getInstance();
        countLabel = context.getString(R.string.nooftimes) + ": ";
    }

    private void onDeleteConfirmed(int id, DialogInterface dialog, @SuppressWarnings("unused") int which) {
        deletePattern(id);
    }

    private static void onDeleteCancelled(@NonNull DialogInterface dialog, @SuppressWarnings("unused") int which) {
        dialog.dismiss();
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
                // If the deleted id is the saved SMS pattern, the setting is first pointed at
                // pattern 1, a row bind never offers to delete. The id is then removed from both
                // the SMS and the group stores. Any exception is printed and ends the attempt, so
                // a failed reset skips the delete. The shown list changes only when a new list is
                // submitted.
                if (settings.getSmsVelviNex(context).getId() == id) {
                    settings.saveSmsVelviNex(context, store.getPattern(1));
                }
                store.deleteSmsPattern(id);
                store.deleteGroupPattern(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This will save selected flash pattern
     */
    public void saveSelection(@Nullable AppRule rule, int id) {
        // For a group, the pattern is loaded by id and saved as the SMS pattern. Otherwise a
        // missing rule for patternKey is created and inserted, or the given rule is updated. In
        // both cases the pattern id and type 1 are set, through a new PatternRepository each call.
        if (isGroup) {
            settings.saveSmsVelviNex(context, new PatternRepository(context).getPattern(id));
        } else {
            if (rule == null) {
                rule = new AppRule(patternKey);
                rule.setPatternId(id);
                rule.setType(1);
                new PatternRepository(context).insertRule(rule);
            } else {
                rule.setPatternId(id);
                rule.setType(1);
                new PatternRepository(context).updateRule(rule);
            }
        }
    }

    /**
     * This will be called when user will try to select any pattern from list for group
     */
    private void onItemSelected(@NonNull AlertConfig config, int position, @NonNull PatternViewHolder holder, View view) {
        if (selectable) {
            // The listener is told before the selection moves. Clicking the already selected row
            // changes nothing more. For another row, the new position is stored and only the old
            // row is rebound, which unchecks it; the clicked RadioButton checks itself.
            listener.onPatternAction(config.getId(), position, -1, null, null);

            int oldIndex = selectedPosition;
            if (oldIndex != position) {
                selectedPosition = holder.getBindingAdapterPosition();
                if (oldIndex != -1) {
                    refreshItem(oldIndex);
                }
            }
        }
    }

    /**
     * This will be called when user will try to select any pattern from list for rule
     */
    private void onRuleSelected(@NonNull AlertConfig config, int position, @Nullable AppRule rule, @NonNull PatternViewHolder holder, View view) {
        if (selectable) {
            // Same flow as onItemSelected, except the rule captured at bind time, possibly null,
            // is passed to the listener too.
            listener.onPatternAction(config.getId(), position, -1, rule, null);

            int oldIndex = selectedPosition;
            if (oldIndex != position) {
                selectedPosition = holder.getBindingAdapterPosition();
                if (oldIndex != -1) {
                    refreshItem(oldIndex);
                }
            }
        }
    }

    /**
     * This will be called when user will try to play or pause any pattern
     */
    private void togglePlay(int position, @NonNull PatternViewHolder holder, @NonNull AlertConfig config, View view) {
        // A tap on the playing row forces isPlaying true so this tap stops it. A tap on another
        // row while one plays forces it false so this row starts. Example: row 2 plays and row 4
        // is tapped, so playingPosition becomes 4 and action 1 is sent; row 2 shows play again
        // only once rebound.
        if (playingPosition != -1 && playingPosition != position) {
            isPlaying = false;
        } else if (playingPosition == position) {
            isPlaying = true;
        }
        // If onPlaybackStopped cleared isPlaying but kept playingPosition, tapping that row still
        // takes this stop branch and sends action 0.
        if (isPlaying) {
            isPlaying = false;
            playingPosition = -1;
            holder.playPauseView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flash_play));
            // Playback actions send id -1 and pass the AlertConfig itself.
            listener.onPatternAction(-1, position, 0, null, config);
        } else {
            isPlaying = true;
            playingPosition = holder.getBindingAdapterPosition();
            holder.playPauseView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flash_pause));
            listener.onPatternAction(-1, position, 1, null, config);
        }
    }

    /**
     * This will be called when user will try to edit any pattern
     */
    private void onItemClicked(@NonNull AlertConfig config, int position, View view) {
        listener.onPatternAction(config.getId(), position, -1, null, null);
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
        AlertConfig config = getItem(position);

        // Edit and delete appear only in the non-selectable list and only for ids above 2. Ids 1
        // and 2 never show them, and id 3 does.
        holder.deleteView.setVisibility(!selectable && config.getId() > 2 ? View.VISIBLE : View.GONE);
        holder.deleteEditContainer.setVisibility(!selectable && config.getId() > 2 ? View.VISIBLE : View.GONE);
        holder.editView.setVisibility(!selectable && config.getId() > 2 ? View.VISIBLE : View.GONE);
        holder.radioView.setVisibility(selectable ? View.VISIBLE : View.GONE);
        holder.nameView.setText(config.getName());
        holder.durationView.setText(String.format(AppManager.getLocale(context), "%s%d", countLabel, config.getCount()));

        if (isGroup) {
            // While no choice is known, a row checks itself if it matches the saved SMS pattern.
            // The first match records its position and reports it with action -1, so the host
            // learns the preselected pattern only when that row is bound, for example after
            // scrolling to it.
            if (selectable && settings != null && selectedPosition == -1) {
                holder.radioView.setChecked(settings.getSmsVelviNex(context).getId() == (config.getId()));
                if (holder.radioView.isChecked()) {
                    selectedPosition = holder.getBindingAdapterPosition();
                    listener.onPatternAction(config.getId(), position, -1, null, null);
                }
            } else {
                // Once a choice exists, every row, including a recycled one, is checked only if
                // its position equals selectedPosition.
                holder.radioView.setChecked(selectedPosition == position);
            }
            holder.radioView.setOnClickListener(p -> onItemSelected(config, position, holder, p));
        } else {
            // The rule comes from the static rules map by patternKey, and only in selectable mode.
            // With no rule, every radio stays unchecked because -1 matches no position, and a
            // click then passes a null rule.
            AppRule rule = selectable && PatternRepository.rules.get(patternKey) != null ? PatternRepository.rules.get(patternKey) : null;
            if (selectable && rule != null && selectedPosition == -1) {
                holder.radioView.setChecked(rule.getPatternId() == (config.getId()));
                if (holder.radioView.isChecked()) {
                    selectedPosition = holder.getBindingAdapterPosition();
                    listener.onPatternAction(config.getId(), position, -1, rule, null);
                }
            } else {
                holder.radioView.setChecked(selectedPosition == position);
            }
            holder.radioView.setOnClickListener(p -> onRuleSelected(config, position, rule, holder, p));
        }

        // The pause icon needs both flags, so a row whose playback stopped without clearing
        // playingPosition shows play.
        if (isPlaying && playingPosition == position) {
            holder.playPauseView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flash_pause));
        } else {
            holder.playPauseView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_flash_play));
        }

        // These listeners keep the position and item of this bind until the row is bound again.
        holder.playPauseView.setOnClickListener(p -> togglePlay(position, holder, config, p));
        holder.editView.setOnClickListener(p -> onItemClicked(config, position, p));
        holder.deleteView.setOnClickListener(p -> onDeleteClicked(config, p));
    }

    /**
     * This will be called when user will try to delete any pattern
     */
    private void onDeleteClicked(@NonNull AlertConfig config, View view) {
        confirmDelete(config.getId());
    }

    /**
     * This will refresh items of list after user select any item
     */
    private void refreshItem(int oldPosition) {
        notifyItemChanged(oldPosition);
    }

    public void onPlaybackStopped(final int currentPosition, boolean fromHandler) {
        // Does nothing unless a row is marked playing. playingPosition is cleared only when
        // fromHandler is true. The refresh is posted to the main looper so notifyItemChanged runs
        // on the UI thread from any caller.
        if (isPlaying) {
            isPlaying = false;
            if (fromHandler) {
                playingPosition = -1;
            }
            new Handler(Looper.getMainLooper()).post(() -> refreshItem(currentPosition));
        }
    }

    /**
     * id is the pattern id for select and edit, and -1 for playback. rule is passed only by rule
     * selection and config only by playback. index is the position at bind time.
     */
    public interface PatternGroupActionListener {
        // action: -1 select or edit, 0 stop playback, 1 start playback
        void onPatternAction(int id, int index, int action, @Nullable AppRule rule, AlertConfig config);
    }
}
