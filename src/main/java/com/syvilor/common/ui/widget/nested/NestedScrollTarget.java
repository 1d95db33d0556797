package com.syvilor.common.ui.widget.nested;

/**
 * A view that scrolls its own content inside a nested scroll host.
 */
public interface NestedScrollTarget {
}
