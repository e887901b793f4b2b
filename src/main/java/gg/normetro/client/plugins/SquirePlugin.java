package gg.normetro.client.plugins;

import com.google.inject.Injector;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import lombok.Getter;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;

/**
 * A plug-in made of tasks: on start it creates each class of tasks() through its own injector, so
 * the tasks share its singletons, and runs them each tick.
 */
public abstract class SquirePlugin extends Plugin {
    @Inject
    private Injector injector;

    @Inject
    private EventBus eventBus;

    @Getter
    private TaskManager manager;

    @Getter
    private boolean paintDisabled;

    protected abstract void onStart();

    protected abstract void onStop();

    protected abstract Class<?>[] tasks();

    @Override
    public void startUp() throws Exception {
        onStart();
        List<Task> tasks = new ArrayList<>();
        for (Class<?> type : tasks()) {
            tasks.add((Task) injector.getInstance(type));
        }
        manager = new TaskManager(eventBus, tasks);
        manager.start();
    }

    @Override
    public void shutDown() throws Exception {
        manager.stop();
        onStop();
    }
}
