/*
 * A Runnable with a name that TaskExecutor logs if it throws.
 */
package tasks;

/** A named piece of work for {@link TaskExecutor}. */
public abstract class BaseTask implements Runnable {
    final String name;

    protected BaseTask(String name) {
        this.name = name;
    }
}
