/*
 * Stand-in for the pull-to-refresh widget library (com.zachary.hodge.uicomp.widget.refreshable).
 */
package com.zachary.hodge.uicomp.widget.refreshable;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes each call on to the loading layouts it was built with.
 */
class LoadingLayoutProxy implements ILoadingLayout {

    private final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();

    void add(LoadingLayout layout) {
        layouts.add(layout);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        for (LoadingLayout layout : layouts) {
            layout.setLastUpdatedLabel(label);
        }
    }
}
