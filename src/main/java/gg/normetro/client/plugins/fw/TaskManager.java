package gg.normetro.client.plugins.fw;

import gg.normetro.client.util.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lombok.Getter;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;

/**
 * Runs a plug-in's tasks on each game tick, highest priority first.
 */
public class TaskManager {
    private final EventBus eventBus;
    private final List<Task> tasks = new ArrayList<>();
    private int tick;

    @Getter
    private Task currentTask;

    public TaskManager(EventBus eventBus, List<Task> tasks) {
        this.eventBus = eventBus;
        this.tasks.addAll(tasks);
        // a stable sort: tasks of the same priority keep their order
        this.tasks.sort(Comparator.comparingInt((Task task) -> task.getDesc().priority()).reversed());
    }

    public void start() {
        eventBus.register(this);
        tasks.stream().filter(task -> task.getDesc().register()).forEach(eventBus::register);
    }

    public void stop() {
        eventBus.unregister(this);
        tasks.stream().filter(task -> task.getDesc().register()).forEach(eventBus::unregister);
        tasks.clear();
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        tick++;
        for (Task task : tasks) {
            if (task.isSleeping(tick)) {
                continue;
            }
            try {
                if (task.run()) {
                    currentTask = task;
                    if (task.getDesc().blocking()) {
                        return;
                    }
                }
            } catch (Exception e) {
                Log.info(task + " failed: " + e);
            }
        }
    }
}
