package com.syvilor.common.permissions;

/**
 * Goes on with a permission request held for a rationale, or cancels it.
 */
public interface RequestExecutor {
    void execute();

    void cancel();
}
