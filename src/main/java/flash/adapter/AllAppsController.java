/*
 * Adapts InstalledAppManager's parallel lists of apps and upper-case labels to a RecyclerView,
 * showing only the rows the current filter keeps. filter rebuilds the rows list from both lists
 * and redraws everything, and refreshList repeats it with the stored query. When an app row is
 * bound, the adapter looks up the app's rule and pattern through a PatternRepository, and a tap
 * reports the position, package name and label to the listener. Each ad row gets a new
 * CrossPromoView every time it is bound.
 */
package flash.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.CrossPromoView;
import app.flash.dao.PatternRepository;

import com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight.R;

import java.util.ArrayList;
import java.util.List;

import model.AppEntry;
import model.AppRule;

/**
 * The installed-app list of AllApplicationActivity, read from InstalledAppManager's lists. A null
 * entry there is an ad slot: it shows as a banner row when ads may show and no filter is set. An
 * app row shows the app's icon, its name and, when the app flashes, the name of its pattern.
 */
public class AllAppsController extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives a tap on an app row; ad rows have no click listener.
     */
    public interface OnAppClickListener {
        void onAppClick(int position, String packageName, String appLabel);
    }

    /**
     * The view types returned by getItemViewType; a null entry in rows means TYPE_AD.
     */
    private static final int TYPE_APP = 0;
    private static final int TYPE_AD = 1;

    private final Context context;
    private final Activity activity;
    private final OnAppClickListener listener;
    /**
     * Shared with the caller, not copied, so changes made there show up at the next filter or
     * refreshList.
     */
    private final ArrayList<AppEntry> appItems;
    /**
     * Upper-case labels, same indexes as appItems ("AD" for an ad slot).
     */
    private final ArrayList<String> labels;
    /**
     * When false, no ad slot ever becomes a row, whatever the query.
     */
    private final boolean showAds;
    private final PatternRepository store;
    /**
     * The visible subset, in list order, rebuilt by filter. It starts empty, so the list shows
     * nothing until filter or refreshList is first called.
     */
    private final List<AppEntry> rows = new ArrayList<>();
    /**
     * Starts empty, so a refreshList before any filter keeps every app row and, with showAds,
     * every ad slot.
     */
    private String query = "";

    public AllAppsController(Context context, Activity activity, OnAppClickListener listener,
                             ArrayList<AppEntry> appItems, ArrayList<String> labels, boolean showAds) {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        this.appItems = appItems;
        this.labels = labels;
        this.showAds = showAds;
        // The repository's constructor loads the static rules map only if it is still empty, so
        // later adapters reuse it.
        store = new PatternRepository(context);
    }

    /**
     * Keeps the apps whose label contains the query, ignoring case.
     */
    public void filter(String query) {
        this.query = query;
        // Labels are stored in upper case, so upper-casing the query makes the contains test
        // ignore case. Example: "cam" becomes "CAM" and keeps "CAMERA".
        String text = query.toUpperCase();
        rows.clear();
        for (int i = 0; i < appItems.size(); i++) {
            // The null check comes first, so the "AD" label of an ad slot is never searched.
            // Example: with showAds true, "" keeps every app and every ad slot, while "A" drops
            // all ad slots and keeps only the apps whose label holds an A.
            if (appItems.get(i) == null ? showAds && text.isEmpty() : labels.get(i).contains(text)) {
                rows.add(appItems.get(i));
            }
        }
        // A full redraw, because one filter call can add and remove rows anywhere in the list.
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the rows from the lists with the current query, after a rescan or a pattern change.
     */
    public void refreshList() {
        filter(query);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) == null ? TYPE_AD : TYPE_APP;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_AD) {
            return new AdViewHolder(inflater.inflate(R.layout.patterns_banner_ad, parent, false));
        }
        return new AppViewHolder(inflater.inflate(R.layout.all_apps_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            AdViewHolder ad = (AdViewHolder) holder;
            // A recycled ad row asks for its banner again each time it is bound.
            new CrossPromoView(context, activity, ad.staticBanner, ad.liveBanner).showBannerAd();
            return;
        }
        AppViewHolder row = (AppViewHolder) holder;
        AppEntry entry = rows.get(position);
        row.iconView.setImageDrawable(entry.icon);
        row.nameView.setText(entry.label);
        // Two database reads run on the binding thread for every app row that is bound.
        AppRule rule = store.findRule(entry.packageName);
        // The pattern name appears only when the app has a rule with type 1. With no rule, or with
        // flashing off, the text is cleared, so a recycled row does not keep an old name.
        row.patternView.setText(rule != null && rule.getType() == 1 ? store.getPattern(rule.getPatternId()).getName() : "");
        // The position is read at tap time, not bind time, so it stays right after rows move; it
        // is NO_POSITION (-1) while the row is being removed.
        row.itemView.setOnClickListener(v -> listener.onAppClick(row.getBindingAdapterPosition(), entry.packageName, entry.label));
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameView;
        final TextView patternView;

        AppViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.appIconImageView);
            nameView = itemView.findViewById(R.id.appNameTextView);
            patternView = itemView.findViewById(R.id.appPatternTextView);
        }
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout staticBanner;
        final RelativeLayout liveBanner;

        AdViewHolder(@NonNull View itemView) {
            super(itemView);
            staticBanner = itemView.findViewById(R.id.staticBannerAdRelativeLayout);
            liveBanner = itemView.findViewById(R.id.liveBannerAdRelativeLayout);
        }
    }
}
