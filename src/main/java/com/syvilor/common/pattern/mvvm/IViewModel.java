/*
 * View model contract: observes the lifecycle, takes bundle parameters, saves and restores state,
 * and is told when views bind.
 */
package com.syvilor.common.pattern.mvvm;

import android.arch.lifecycle.LifecycleObserver;
import android.os.Bundle;

public interface IViewModel extends LifecycleObserver {
    void updateParams(Bundle args);

    void saveState(Bundle outState);

    void restoreState(Bundle savedInstanceState);

    void onViewBound();

    Object[] getInjectTargets();
}
