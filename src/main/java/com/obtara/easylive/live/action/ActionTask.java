/*
 * Base class for work items on ActionQueue: a subclass supplies execute(), and run(), which the
 * executor calls, forwards to it unless a Robust patch takes over run. The name is what the queue
 * logs on enqueue.
 */
package com.obtara.easylive.live.action;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ActionTask implements Runnable{

    public static ChangeQuickRedirect changeQuickRedirect;

    public ActionTask(String actionName) {
        setActionName(actionName);
    }

    public String actionName;

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public abstract void execute();

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13422, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        execute();
    }
}
