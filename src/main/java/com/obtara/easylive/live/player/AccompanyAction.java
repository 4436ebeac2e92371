package com.obtara.easylive.live.player;

/**
 * One step on the accompaniment (start, pause, resume, stop, switch), run in order by
 * AccompanyActionQueue.
 */
public abstract class AccompanyAction {
    private final String name;

    protected AccompanyAction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void execute();
}
