/*
 * Wraps a linear layout manager so vertical scrolling can be turned off and on again at runtime
 * through a flag.
 */
package com.renvenia.vipslots;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public CustomLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold, so a cleared flag blocks scrolling even when the parent would allow it.
        return this.scrollEnabled && super.canScrollVertically();
    }
}
