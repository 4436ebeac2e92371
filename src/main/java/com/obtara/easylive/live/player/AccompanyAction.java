package com.obtara.easylive.live.player;

/**
 * One step on the accompaniment (start, pause, resume, stop, switch), run in order by
 * AccompanyActionQueue.
 */
public abstract class AccompanyAction {
    protected final String actionName;

    protected AccompanyAction(String name) {
        this.actionName = name;
    }

    public String getName() {
        return actionName;
    }

    public abstract void execute();
}
