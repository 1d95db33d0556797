package com.syvilor.common.ui.widget.nested;

/**
 * A scroll target that reports how far its inner content is scrolled.
 */
public interface InsideScrollable extends NestedScrollTarget {

    int getInsideScrollY();
}
