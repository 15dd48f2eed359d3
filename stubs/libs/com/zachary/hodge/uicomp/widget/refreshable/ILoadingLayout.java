/*
 * Stand-in for the pull-to-refresh widget library (com.zachary.hodge.uicomp.widget.refreshable).
 */
package com.zachary.hodge.uicomp.widget.refreshable;

/**
 * The texts of a loading layout (the row shown while a pull refreshes).
 */
public interface ILoadingLayout {

    /** Sets the "last updated" line shown under the loading text. */
    void setLastUpdatedLabel(CharSequence label);
}
