package com.syvilor.common.pullrefresh.api;

/**
 * What a header may ask of the layout that holds it.
 */
public interface RefreshKernel {

    void requestRemeasureHeightFor(RefreshHeader header);

    /**
     * Fills the area uncovered above the content while the header shows with the given colour (0: none).
     */
    void requestDrawBackgroundFor(RefreshHeader header, int backgroundColor);
}
