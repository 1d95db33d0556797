package com.syvilor.common.ui.widget.nested;

/**
 * Gives the view that scrolls inside it.
 */
public interface NestedScrollHost {
    NestedScrollTarget getScrollTarget();
}
