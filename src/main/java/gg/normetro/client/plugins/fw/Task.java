package gg.normetro.client.plugins.fw;

/**
 * One step of a plug-in, tried each game tick by the TaskManager.
 */
public abstract class Task {
    private int tick;
    private int wakeTick;

    /**
     * @return true when the task acted this tick.
     */
    public abstract boolean run();

    /**
     * Skips this task for the given number of following ticks; 0 or less skips none.
     */
    protected void sleep(int ticks) {
        wakeTick = tick + ticks + 1;
    }

    boolean isSleeping(int tick) {
        this.tick = tick;
        return tick < wakeTick;
    }

    TaskDesc getDesc() {
        return getClass().getAnnotation(TaskDesc.class);
    }

    @Override
    public String toString() {
        return getDesc().name();
    }
}
