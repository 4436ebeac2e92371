package com.obtara.easylive.live.player;

public abstract class AccompanyAction {
    protected final String actionName;

    public AccompanyAction(String actionName) {
        this.actionName = actionName;
    }

    public abstract void execute();
}
