package com.syvilor.common.ui.widget.nested;

/**
 * A page that hands its inner scrolling view to an outer nested scroll layout.
 */
public interface NestedScrollHost {

    NestedScrollTarget getScrollTarget();
}
