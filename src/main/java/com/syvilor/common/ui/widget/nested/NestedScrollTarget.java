package com.syvilor.common.ui.widget.nested;

/**
 * A view that scrolls its own content inside a nested-scroll parent.
 */
public interface NestedScrollTarget {
    int getInsideScrollY();
}
