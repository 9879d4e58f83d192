// Stand-in for the Paper API, not the real one.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

public class ScheduledTask {
    final Consumer<ScheduledTask> task;
    final long period;
    long due;
    boolean cancelled;

    ScheduledTask(Consumer<ScheduledTask> task, long due, long period) {
        this.task = task;
        this.due = due;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }
}
