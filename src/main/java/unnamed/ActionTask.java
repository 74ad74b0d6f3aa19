/*
 * Wraps an ItemAction so that calling start runs its execute on a separate thread.
 */
package unnamed;

/**
 * Runs an item's action on a thread of its own.
 */
public final class ActionTask extends Thread {
    private final ItemAction action;

    public ActionTask(ItemAction action) {
        this.action = action;
    }

    public final void run() {
        action.execute();
    }
}
