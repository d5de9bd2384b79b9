/*
 * A LinearLayoutManager that catches an IndexOutOfBoundsException thrown while laying out
 * children, so the RecyclerView logs it instead of crashing.
 */
package com.briletia.Flash.Alerts.LED.Call.SMS.templetes;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("NOTIF","Inconsistency detected");
        }
    }
}
