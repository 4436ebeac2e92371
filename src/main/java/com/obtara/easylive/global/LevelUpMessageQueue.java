/*
 * Shows queued level-up messages one at a time: addMessage appends to a FIFO list and, if nothing
 * is playing, hands the single MessageDispatcher to a thread pool. The dispatcher's worker thread
 * polls a message, asks the listener on the main thread to show it, sleeps, asks it to hide,
 * pauses, then re-dispatches itself while messages remain. The queue, the playing flag and the
 * dispatcher reference are shared between callers and that worker and are guarded by this object's
 * monitor. Each Robust PatchProxy check returns early with the proxied result when its isSupported
 * flag is set.
 */
package com.obtara.easylive.global;

import android.content.Context;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.tortavio.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.websocket.model.LevelRelatedMessage;
import com.obtara.easylive.utils.IoHelper;
import com.obtara.easylive.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LevelUpMessageQueue {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declared before dispatcher so it is already assigned when the MessageDispatcher constructor
     * checks isShutdown.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    private LevelUpListener listener;
    private LinkedList<LevelRelatedMessage> pendingMessages = new LinkedList<LevelRelatedMessage>();
    private MessageDispatcher dispatcher = new MessageDispatcher();
    private Context context;
    private long displayDuration = 4000;
    /**
     * True from the moment a dispatch is scheduled until a run finds the queue empty; it stops a
     * second run from starting while one is in progress.
     */
    private boolean playing = false;
    private ForegroundColorSpan whiteSpan;
    private ForegroundColorSpan nameSpan;
    private int whiteColor;
    private int nameColor;
    /**
     * Written by computeDuration on the worker thread and read later on the main thread when
     * showLevelUp is posted.
     */
    private int tier;


    public LevelUpMessageQueue(Context context) {
        this.context = context;
        whiteColor = context.getResources().getColor(R.color.el_white);
        nameColor = this.context.getResources().getColor(R.color.el_anchor_levelup_animation_name);
        whiteSpan = new ForegroundColorSpan(whiteColor);
        nameSpan = new ForegroundColorSpan(nameColor);
    }

    /**
     * Enqueues and, only if no run is active, starts one; both happen under the same lock that
     * playMessage takes, so a message cannot be left unplayed between the worker's empty check and
     * the flag change. After reset the dispatcher is null, so messages are still queued but
     * nothing starts them.
     */
    public void addMessage(LevelRelatedMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 7544, new Class[]{LevelRelatedMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (this) {
            enqueue(message);
            if (!playing) {
                if (dispatcher != null) {
                    playing = true;
                    dispatcher.dispatch();
                }
            }
        }
    }

    private void enqueue(LevelRelatedMessage message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 7541, new Class[]{LevelRelatedMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        pendingMessages.offer(message);
    }

    private LevelRelatedMessage pollMessage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7543, new Class[0], LevelRelatedMessage.class);
        if (result.isSupported) {
            return (LevelRelatedMessage) result.result;
        }
        return pendingMessages.poll();
    }

    /**
     * The result is a padded fixed prefix, the truncated nickname in nameColor, a separator, the
     * level title, and trailing padding.
     */
    public SpannableStringBuilder buildMessage(LevelRelatedMessage message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 7545, new Class[]{LevelRelatedMessage.class}, SpannableStringBuilder.class);
        if (result.isSupported) {
            return (SpannableStringBuilder) result.result;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("    恭喜 ");
        String name = truncateNickname(message.nickname);
        builder.append(name);
        // The span starts at length minus the name's length, which covers exactly the name just
        // appended and none of the prefix.
        builder.setSpan(nameSpan, builder.length() - name.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" 升级到");
        builder.append(message.leveltitle);
        builder.append("    ");
        return builder;
    }


    /**
     * Clearing the queue and nulling the dispatcher means an in-progress run finishes its current
     * message and then does not chain another.
     */
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7542, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        synchronized (this) {
            pendingMessages.clear();
            dispatcher = null;
        }
    }

    public void setListener(LevelUpListener listener) {
        this.listener = listener;
    }


    /**
     * Starts from displayDuration and adds time by level band, for example level 40 gives 5000 ms
     * and tier 2, level 60 gives 6000 ms and tier 3, and level 70 gives 6000 ms and tier 4.
     */
    private long computeDuration(LevelRelatedMessage message) {
        if (pendingMessages == null) {
            return displayDuration;
        }
        long duration = displayDuration;
        if (message.curlevel >= 5 && message.curlevel <= 31) {
            tier = 1;
        } else if (message.curlevel >= 32 && message.curlevel <= 52) {
            duration += 1000;
            tier = 2;
        } else if (message.curlevel >= 53 && message.curlevel <= 64) {
            duration += 2000;
            tier = 3;
        } else if (message.curlevel < 64) {
            // levels below 5 keep the base duration and the previous tier
        } else {
            duration += 2000;
            tier = 4;
        }
        return duration;
    }

    /**
     * Cuts a nickname to at most 7 code points and appends an ellipsis when longer, so "ABCDEFGHI"
     * becomes "ABCDEFG..."; blank input is returned unchanged.
     */
    public static String truncateNickname(String nickname) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{nickname}, null, changeQuickRedirect, true, 7546, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (StringUtils.isBlank(nickname)) return nickname;
        ArrayList<String> nickArr = new ArrayList<String>();
        // Splits the string into one entry per code point so truncation never separates a
        // surrogate pair.
        for (int i = 0, j = 0, len = nickname.length(); j < len; i = j) {
            int cp = nickname.codePointAt(j);
            // Code points at or above 0x10000 occupy two UTF-16 chars, so j advances by two for
            // them.
            int off = cp >= 0x10000 ? 2 : 1;
            j += off;
            nickArr.add(nickname.substring(i, j));
        }
        StringBuilder builder = new StringBuilder();
        int max = 7;
        int len = nickArr.size() > max ? max : nickArr.size();
        for (int i = 0; i < len; i++) {
            builder.append(nickArr.get(i));
        }
        if (nickArr.size() > max) {
            builder.append("...");
        }
        return builder.toString();
    }

    /**
     * Both callbacks are posted to the main thread by playMessage, and showLevelUp always runs
     * before hideLevelUp for the same message.
     */
    public interface LevelUpListener {
        void showLevelUp(LevelRelatedMessage message, SpannableStringBuilder msg, int tier, long duration);

        void hideLevelUp(LevelRelatedMessage message);
    }

    /**
     * A single instance is created per queue and re-submitted for each message, so the message
     * field holds whichever message is currently playing.
     */
    public class MessageDispatcher implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public LevelRelatedMessage message;

        /**
         * Replaces the executor if it has been shut down, so dispatch has a pool to submit to.
         */
        public MessageDispatcher() {
            if (executor.isShutdown()) {
                executor = Executors.newCachedThreadPool();
            }
        }

        public void setMessage(LevelRelatedMessage message) {
            this.message = message;
        }

        public void dispatch() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7551, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            executor.execute(this);
        }


        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7550, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            playMessage();
        }

        public void playMessage() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7549, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Set before polling. If the queue is empty, the method clears playing and returns.
            final LevelRelatedMessage message;
            synchronized (outerQueue()) {
                playing = true;
                message = pollMessage();
                if (message == null) {
                    playing = false;
                    return;
                }
            }
            setMessage(message);
            // Computed on the worker thread before posting, so showLevelUp receives the tier and
            // duration for this message.
            final long duration = computeDuration(message);
            IoHelper.runOnMainThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7553, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The nickname text is built on the main thread at show time; listener must
                    // have been set before any message plays.
                    listener.showLevelUp(MessageDispatcher.this.message, outerQueue().buildMessage(message), tier, duration);
                }
            });
            // Blocks the worker, not the UI, for the display time plus one second, for example
            // 6000 ms for a level-40 message.
            SystemClock.sleep(duration + 1000);
            IoHelper.runOnMainThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7554, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    listener.hideLevelUp(MessageDispatcher.this.message);
                }
            });
            // A half-second gap after hiding before the next message may be shown.
            SystemClock.sleep(500);
            // Locks the outer queue, the same monitor that addMessage locks, so the two blocks
            // exclude each other.
            synchronized (outerQueue()) {
                playing = false;
                // Chains the next message on a new executor task rather than looping, and stops if
                // reset has nulled the dispatcher.
                if (!pendingMessages.isEmpty() && dispatcher != null) {
                    playing = true;
                    dispatcher.dispatch();
                }
            }

        }

        /**
         * Gives the inner class a named reference to the enclosing queue for synchronization and
         * for calling buildMessage.
         */
        final LevelUpMessageQueue outerQueue() {
            return LevelUpMessageQueue.this;
        }

    }
}
