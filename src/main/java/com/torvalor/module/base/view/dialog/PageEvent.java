/*
 * Queue event that shows a dialog: its factory builds the dialog from the event at dispatch, and
 * dialog holds it until the dispatcher dismisses it.
 */
package com.torvalor.module.base.view.dialog;

import com.renvonia.common.base.page.BaseDialog;

public class PageEvent extends Event {
    public interface PageFactory {
        BaseDialog createDialog(PageEvent self);
    }
    public BaseDialog dialog;
    public PageFactory factory;

    private PageEvent(Priority priority, PageFactory factory) {
        super(priority);
        this.factory = factory;
    }

    public static PageEvent create(Priority priority, PageFactory factory) {
        return new PageEvent(priority, factory);
    }
}
