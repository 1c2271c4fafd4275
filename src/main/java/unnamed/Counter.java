/*
 * An int changed atomically through UPDATER, which finds the volatile field value by name.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class Counter {
    public static final AtomicIntegerFieldUpdater<Counter> UPDATER = AtomicIntegerFieldUpdater.newUpdater(Counter.class, "value");
    public volatile int value;
}
