/*
 * Keeps the experiments stored as conditional user properties in the analytics connector for one
 * origin in step with a replacement list. setExperiments converts maps to AbtExperiment objects.
 * syncExperiments then clears stored entries whose names are missing from the new ids and adds new
 * experiments that are not yet stored, evicting from the head of the stored list whenever the
 * connector's limit is reached. An empty replacement list clears everything for the origin.
 */
package app.experiments;

import android.content.Context;

import app.inject.AnalyticsProvider;

import com.google.firebase.abt.AbtException;

import app.analytics.AnalyticsConnector;
import app.analytics.AnalyticsConnector.ConditionalUserProperty;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AbtExperimentManager {
    private final AnalyticsProvider analyticsProvider;
    private final String origin;
    /**
     * Read from the connector on first use, then kept for the life of the instance.
     */
    private Integer cachedMaxCount;

    public AbtExperimentManager(Context context, AnalyticsProvider analyticsProvider, String origin) {
        this.analyticsProvider = analyticsProvider;
        this.origin = origin;
        this.cachedMaxCount = null;
    }

    private static List convertToExperiments(List list) throws AbtException {
        ArrayList arrayList = new ArrayList();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            arrayList.add(AbtExperiment.fromMap((Map) iterator.next()));
        }
        return arrayList;
    }

    private void addExperiment(ConditionalUserProperty conditionalUserProperty) {
        ((AnalyticsConnector) analyticsProvider.get()).setConditionalUserProperty(conditionalUserProperty);
    }

    private void clearExperiment(String name) {
        ((AnalyticsConnector) analyticsProvider.get()).clearConditionalUserProperty(name, null, null);
    }

    private void clearExperiments(Collection collection) {
        Iterator it = collection.iterator();
        while (it.hasNext()) {
            clearExperiment(((ConditionalUserProperty) it.next()).name);
        }
    }

    private void addExperimentsWithLimit(List list) {
        // The stored list is loaded again here, after syncExperiments has cleared stale entries,
        // so the deque starts from the stored state at that point.
        ArrayDeque arrayDeque = new ArrayDeque(loadExperiments());
        int maxConditionalCount = getMaxConditionalCount();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            AbtExperiment abtExperiment = (AbtExperiment) it.next();
            // Eviction follows the order in which loadExperiments returned entries, taking them
            // from the deque head. For example, with a limit of 2 and stored [A, B], adding C
            // clears A and leaves [B, C].
            while (arrayDeque.size() >= maxConditionalCount) {
                clearExperiment(((ConditionalUserProperty) arrayDeque.pollFirst()).name);
            }
            ConditionalUserProperty conditionalUserProperty = abtExperiment.toConditionalUserProperty(this.origin);
            addExperiment(conditionalUserProperty);
            arrayDeque.offer(conditionalUserProperty);
        }
    }

    private ArrayList keepNewExperiments(List list, Set activeNames) {
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            AbtExperiment abtExperiment = (AbtExperiment) it.next();
            // An experiment already stored under its id is skipped, so its existing property stays
            // as it is rather than being added again.
            if (!activeNames.contains(abtExperiment.getExperimentId())) {
                arrayList.add(abtExperiment);
            }
        }
        return arrayList;
    }

    private ArrayList keepStaleExperiments(List list, Set experimentIds) {
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ConditionalUserProperty conditionalUserProperty = (ConditionalUserProperty) it.next();
            // Stored property names are matched against experiment ids, so a property is kept only
            // if its name equals one of the new ids.
            if (!experimentIds.contains(conditionalUserProperty.name)) {
                arrayList.add(conditionalUserProperty);
            }
        }
        return arrayList;
    }

    private List loadExperiments() {
        return ((AnalyticsConnector) analyticsProvider.get()).getConditionalUserProperties(origin, "");
    }

    private void syncExperiments(List list) throws AbtException {
        if (list.isEmpty()) {
            clearAllExperiments();
            return;
        }
        HashSet experimentIds = new HashSet();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            experimentIds.add(((AbtExperiment) it.next()).getExperimentId());
        }
        List<ConditionalUserProperty> activeExperiments = loadExperiments();
        HashSet activeNames = new HashSet();
        for (ConditionalUserProperty conditionalUserProperty : activeExperiments) {
            activeNames.add(conditionalUserProperty.name);
        }
        // Clearing runs before adding, so removed experiments free space under the limit before
        // new ones count against it.
        clearExperiments(keepStaleExperiments(activeExperiments, experimentIds));
        addExperimentsWithLimit(keepNewExperiments(list, activeNames));
    }

    private void checkAnalyticsAvailable() throws AbtException {
        // Throws AbtException when the provider returns null. Both public entry points call this
        // first.
        if (analyticsProvider.get() == null) {
            throw new AbtException("The Analytics SDK is not available. Please check that the Analytics SDK is included in your app dependencies.");
        }
    }

    private int getMaxConditionalCount() {
        if (this.cachedMaxCount == null) {
            this.cachedMaxCount = ((AnalyticsConnector) analyticsProvider.get()).getMaxUserProperties(this.origin);
        }
        return this.cachedMaxCount;
    }

    public void clearAllExperiments() throws AbtException {
        checkAnalyticsAvailable();
        clearExperiments(loadExperiments());
    }

    public void setExperiments(List replacementExperiments) throws AbtException {
        checkAnalyticsAvailable();
        // A null list is rejected with IllegalArgumentException, while an empty list is valid and
        // clears all experiments.
        if (replacementExperiments == null) {
            throw new IllegalArgumentException("The replacementExperiments list is null.");
        }
        syncExperiments(convertToExperiments(replacementExperiments));
    }
}
