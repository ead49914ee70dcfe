/*
 * Runs a Callable on whatever thread calls run, then posts to the given Handler so the reply
 * Consumer gets the result on the Handler's thread after the task ends.
 */
package app.font;

import android.os.Handler;

import androidx.core.util.Consumer;

import java.util.concurrent.Callable;

public class CallbackReplyRunnable<T> implements Runnable {
    public Callable<T> task;
    public Consumer<T> reply;
    public Handler handler;

    public CallbackReplyRunnable(Handler handler, Callable<T> task, Consumer<T> reply) {
        this.task = task;
        this.reply = reply;
        this.handler = handler;
    }

    @Override
    public void run() {
        T result = null;
        try {
            result = task.call();
        } catch (Exception err) {
            // a failed task is reported as null
        }
        final Consumer<T> consumer = reply;
        final T value = result;

        // The reply is posted even when the task failed, so consumers must accept null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                consumer.accept(value);
            }
        });
    }
}
