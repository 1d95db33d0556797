package com.syvilor.common.pullrefresh.constant;

/**
 * How a header moves with the pull: Translate moves it down together with the content.
 */
public enum SpinnerStyle {
    Translate
}
