/*
 * Queue event that runs a callback instead of showing a dialog; the dispatcher passes the event
 * itself to the callback, which can later release it.
 */
package com.torvalor.module.base.view.dialog;

public class ActionEvent extends Event {
    public interface ActionCallback {
        void onDispatch(ActionEvent self);
    }
    public ActionCallback callback;

    private ActionEvent(Priority priority, ActionCallback callback) {
        super(priority);
        this.callback = callback;
    }

    public static ActionEvent create(Priority priority, ActionCallback callback) {
        return new ActionEvent(priority, callback);
    }
}
