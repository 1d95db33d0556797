/*
 * Shows queued events one at a time on the looper of the thread that first asks for the instance.
 * handleMessage polls the top event, makes it current, and then either builds its dialog or runs
 * its callback. The next event starts only when release is called with the current event, or when
 * an ENFORCE event preempts a lower one. busy and current link enqueue, release and handleMessage.
 */
package com.torvalor.module.base.view.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renvonia.common.base.page.BaseDialog;

public class DialogHandler extends Handler {
    private final EventQueue queue = new EventQueue();
    private static DialogHandler instance;
    private Event current;
    /**
     * Set while a dispatch message is pending or running, so only ENFORCE events post an extra
     * message.
     */
    private boolean busy;

    private DialogHandler() {
        super(Looper.myLooper());
    }

    public static DialogHandler getInstance() {
        if (instance == null) {
            instance = new DialogHandler();
        }
        return instance;
    }

    public void enqueue(Event event) {
        synchronized (this) {
            queue.enqueue(event);
            if (!busy) {
                busy = true;
                // 队列中没有事件正在处理, 立即处理最近的队列事件
                sendMessage(obtainMessage());
            } else if (event.priority == Priority.ENFORCE && current != null && current.priority != Priority.ENFORCE) {
                // 队列中有事件正在处理, 如果当前事件不是强行插入的事件, 那么立即停止当前事件并尝试处理强行插入的事件
                if (current instanceof PageEvent) {
                    PageEvent pageEvent = (PageEvent) current;
                    if (pageEvent.dialog != null) {
                        pageEvent.dialog.dismiss();
                    }
                }
                // poll has already taken the preempted event out of the queue, so it is dropped,
                // not resumed.
                sendMessage(obtainMessage());
            }
        }
    }

    public void release(Event event) {
        synchronized (this) {
            if (event != current) return; // only the event being handled can be released
            if (event instanceof PageEvent) {
                PageEvent pageEvent = (PageEvent) event;
                if (pageEvent.dialog != null) {
                    pageEvent.dialog.dismiss();
                    pageEvent.dialog = null;
                }
            }
            current = null;
            busy = true;
            sendMessage(obtainMessage());
        }
    }

    public void clear() {
        queue.clear();
    }

    public void remove(Event event) {
        queue.remove(event);
    }

    @Override
    public void handleMessage(Message msg) {
        Event event = queue.poll();
        if (event == null) {
            synchronized (this) {
                // Polling again under the lock means an event enqueued after the first poll is not
                // stranded once busy is cleared.
                event = queue.poll();
                if (event == null) {
                    busy = false;
                    current = null;
                    return;
                }
            }
        }
        current = event;
        if (event instanceof PageEvent) {
            PageEvent pageEvent = (PageEvent) event;
            BaseDialog dialog = pageEvent.factory.createDialog(pageEvent);
            if (dialog == null) {
                // A null dialog skips the event, and release posts the next dispatch.
                release(pageEvent);
            } else {
                pageEvent.dialog = dialog;
            }
        } else {
            // The callback must call release with this event for the queue to advance.
            ActionEvent actionEvent = (ActionEvent) event;
            actionEvent.callback.onDispatch(actionEvent);
        }
    }
}
