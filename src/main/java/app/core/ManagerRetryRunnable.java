/*
 * Runnable that hides the given IapManager's layout by calling setLayoutVisible(false) when run.
 */
package app.core;

public class ManagerRetryRunnable implements Runnable {
    public final IapManager manager;

    public ManagerRetryRunnable(IapManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.setLayoutVisible(false);
    }
}
