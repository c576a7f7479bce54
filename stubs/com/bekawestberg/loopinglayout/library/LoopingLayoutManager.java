// Small replacement for the looping-layout library (not served here): a linear layout manager whose list does not wrap around.
package com.bekawestberg.loopinglayout.library;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** Lays the items out in one row or column, as LinearLayoutManager does; the list ends at its last item. */
public class LoopingLayoutManager extends LinearLayoutManager {
    public LoopingLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
