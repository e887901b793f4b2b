package gg.normetro.client.plugins.fw;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.hydra.TestHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.runelite.api.ChatMessageType;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TaskManagerTest {
    static final List<String> runs = new ArrayList<>();
    static final Set<String> acting = new HashSet<>();
    static final Map<String, Integer> sleeps = new HashMap<>();

    public static class ProbePlugin extends SquirePlugin {
        @Override
        protected void onStart() {
        }

        @Override
        protected void onStop() {
        }

        @Override
        protected Class<?>[] tasks() {
            return new Class<?>[]{Low.class, Blocker.class, High.class, Thrower.class};
        }
    }

    abstract static class Probe extends Task {
        @Override
        public boolean run() {
            runs.add(toString());
            if (sleeps.containsKey(toString())) {
                sleep(sleeps.get(toString()));
            }
            return acting.contains(toString());
        }
    }

    @TaskDesc(name = "low", priority = 1)
    public static class Low extends Probe {
    }

    @TaskDesc(name = "high", priority = 9)
    public static class High extends Probe {
    }

    @TaskDesc(name = "blocker", priority = 5, blocking = true, register = true)
    public static class Blocker extends Probe {
        @Subscribe
        private void onChatMessage(ChatMessage message) {
            runs.add("event");
        }
    }

    @TaskDesc(name = "thrower", priority = 7)
    public static class Thrower extends Probe {
        @Override
        public boolean run() {
            super.run();
            throw new IllegalStateException("broken task");
        }
    }

    private TestHost host;

    @BeforeEach
    void start() throws Exception {
        runs.clear();
        acting.clear();
        sleeps.clear();
        host = new TestHost(new ProbePlugin()).start();
    }

    private Object currentTask() {
        return String.valueOf(((ProbePlugin) host.plugin).getManager().getCurrentTask());
    }

    @Test
    void runsHighestPriorityFirstAndGoesOnPastNonBlockingAndThrowingTasks() {
        assertEquals("null", currentTask());
        acting.add("high");
        host.tick();
        assertEquals(List.of("high", "thrower", "blocker", "low"), runs);
        assertEquals("high", currentTask());
    }

    @Test
    void blockingTaskThatActsEndsTheTick() {
        acting.add("blocker");
        acting.add("high");
        host.tick();
        assertEquals(List.of("high", "thrower", "blocker"), runs);
        assertEquals("blocker", currentTask());
    }

    @Test
    void sleepingTaskIsSkippedForExactlyItsTicks() {
        sleeps.put("low", 2);
        host.tick();
        sleeps.put("low", 0);
        host.tick();
        host.tick();
        assertEquals(1, runs.stream().filter("low"::equals).count());
        host.tick();
        host.tick();
        assertEquals(3, runs.stream().filter("low"::equals).count());
    }

    @Test
    void registeredTasksHearEventsUntilStopAndNoTaskRunsAfterIt() throws Exception {
        host.post(new ChatMessage(ChatMessageType.PUBLICCHAT, "hi"));
        assertEquals(List.of("event"), runs);

        host.host.stopPlugin(host.plugin);
        runs.clear();
        host.post(new ChatMessage(ChatMessageType.PUBLICCHAT, "hi"));
        host.tick();
        assertEquals(List.of(), runs);
    }
}
