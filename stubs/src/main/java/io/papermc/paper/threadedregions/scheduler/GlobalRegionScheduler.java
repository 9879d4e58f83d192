// Stand-in for the Paper API, not the real one: the server's one scheduler, serving as both
// Bukkit's scheduler and the global region scheduler; the server's tick() advances it one tick.
package io.papermc.paper.threadedregions.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.plugin.java.JavaPlugin;

public class GlobalRegionScheduler {
    private final List<ScheduledTask> tasks = new ArrayList<>();
    private long now;

    public void runTask(JavaPlugin plugin, Runnable task) {
        runTaskTimer(plugin, task, 1, 0);
    }

    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        runAtFixedRate(plugin, scheduled -> task.run(), delay, period);
    }

    public ScheduledTask runAtFixedRate(JavaPlugin plugin, Consumer<ScheduledTask> task, long delay, long period) {
        ScheduledTask scheduled = new ScheduledTask(task, now + Math.max(delay, 1), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public void tick() {
        now++;
        for (ScheduledTask task : List.copyOf(tasks)) {
            if (task.cancelled || task.due > now) continue;
            if (task.period > 0) task.due += task.period;
            else task.cancel();
            try {
                task.task.accept(task);
            } catch (RuntimeException e) {
                Logger.getLogger("Server").log(Level.SEVERE, "A scheduled task failed", e);
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }
}
