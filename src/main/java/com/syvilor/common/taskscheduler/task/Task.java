package com.syvilor.common.taskscheduler.task;

/**
 * Work for the task executor: {@link #doInBackground()} on a background thread, then its result
 * to {@link #onPostExecute} on the main thread. A task that throws gets no onPostExecute.
 */
public abstract class Task<T> {

    public abstract T doInBackground() throws Exception;

    public void onPostExecute(T result) {
    }
}
