package com.syvilor.common.pattern.mvvm;

/**
 * A page that holds a view model.
 */
public interface ViewModelOwner<VM> {
    VM getViewModel();
}
