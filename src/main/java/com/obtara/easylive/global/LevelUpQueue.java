/*
 * Plays level-up messages one at a time. submit queues a message and, if no dispatch is running,
 * starts the dispatch task on the executor. The task takes one message, posts onLevelUp to the
 * main thread with styled text, a tier and a delay, then sleeps for the delay plus one second. It
 * posts onLevelUpEnd, pauses half a second, and either submits itself again for the next queued
 * message or clears isRunning. The queue and isRunning are guarded by this object's lock. release
 * empties the queue and drops the task, so no new round starts after the current one.
 */
package com.obtara.easylive.global;

import android.content.Context;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.tortavio.R;
import com.obtara.easylive.live.websocket.model.LevelRelatedMessage;
import com.obtara.easylive.utils.StringUtils;
import com.obtara.easylive.utils.ThreadIoUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description: 升级消息队列，依次回调升级动画的开始与结束
 */
public class LevelUpQueue {
    private ExecutorService executor;

    /**
     * Pending messages, first in first out, touched under the LevelUpQueue lock.
     */
    private LinkedList<LevelRelatedMessage> queue;
    private LevelUpDispatchTask dispatchTask;
    private LevelUpListener listener;

    /**
     * True from the first submit until a dispatch round finds the queue empty. It keeps submit
     * from starting a second round in parallel.
     */
    private boolean isRunning;
    private long baseDelayMs;

    private Context context;
    private int normalColor;
    private int highlightColor;
    private ForegroundColorSpan nameSpan;

    // 当前升级动画的档位
    private int tier;

    public LevelUpQueue(Context context) {
        executor = Executors.newCachedThreadPool();
        queue = new LinkedList<>();
        dispatchTask = new LevelUpDispatchTask();
        isRunning = false;
        baseDelayMs = 4000;
        // UI工具
        this.context = context;
        normalColor = this.context.getResources().getColor(R.color.el_white);
        highlightColor = this.context.getResources().getColor(R.color.el_anchor_levelup_animation_name);

        ForegroundColorSpan normalSpan = new ForegroundColorSpan(normalColor);
        nameSpan = new ForegroundColorSpan(highlightColor);
    }

    /**
     * 计算动画的延时
     *
     * @param message 升级消息
     * @return 延时，毫秒
     */
    private long computeDelay(LevelRelatedMessage message) {
        if (queue == null) {
            return baseDelayMs;
        }
        long delay = baseDelayMs;
        int curLevel = message.curlevel;

        if (curLevel >= 5 && curLevel <= 31) {
            tier = 1;
        } else if (curLevel >= 32 && curLevel <= 52) {
            delay += 1 * 1000;
            tier = 2;
        } else if (curLevel >= 53 && curLevel <= 64) {
            delay += 2 * 1000;
            tier = 3;
        } else if (curLevel > 64) {
            delay += 2 * 1000;
            tier = 4;
        }

        return delay;
    }

    private LevelRelatedMessage pollMessage() {
        return queue.poll();
    }

    private void enqueue(LevelRelatedMessage message) {
        queue.offer(message);
    }

    /**
     * 截取昵称，最多保留7个字符，超出时以"..."结尾
     *
     * @param toHandle 昵称
     * @return 截取后的昵称
     */
    public static String truncateNickname(String toHandle) {
        if (StringUtils.isBlank(toHandle)) {
            return toHandle;
        }
        ArrayList<String> charList = new ArrayList<>();
        int strlength = toHandle.length();
        int start = 0;
        int length = 0;    // 已截取到的位置，补充平面字符占2个单位
        int i = 0;
        while (i < strlength) {
            int code = toHandle.codePointAt(i);
            int charByteLength = 1;
            if (code >= 65536) {
                charByteLength = 2;
            }
            length += charByteLength;
            // 取出一个完整字符
            String theWord = toHandle.substring(start, length);
            charList.add(theWord);
            start += charByteLength;
            i += charByteLength;
        }
        StringBuilder stringBuilder = new StringBuilder();
        int displayCharCount = charList.size() > 7 ? 7 : charList.size();
        for (int idx = 0; idx < displayCharCount; idx++) {
            stringBuilder.append(charList.get(idx));
        }
        if (charList.size() > 7) {
            stringBuilder.append("...");
        }
        return stringBuilder.toString();
    }

    public void submit(LevelRelatedMessage message) {
        // Enqueue and the running check share one lock with the dispatch task, so a message added
        // while a round is finishing is either seen by that round or starts a new one.
        synchronized (this) {
            enqueue(message);
            if (!isRunning && dispatchTask != null) {
                isRunning = true;
                dispatchTask.start();
            }
        }
    }

    public void release() {
        synchronized (this) {
            queue.clear();
            // With the task gone, submit cannot start a round and a finishing round does not
            // resubmit. A message already taken keeps playing to its end callback.
            dispatchTask = null;
        }
    }

    /**
     * Builds the banner text "恭喜 <nickname> 升级到<title>" with four spaces of padding at each end.
     * Only the truncated nickname gets the highlight color.
     */
    public SpannableStringBuilder buildMessage(LevelRelatedMessage msg) {
        // 拼接消息
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // 恭喜 XXXX 升级到 XXXX
        builder.append("    恭喜 ");
        String nickname = truncateNickname(msg.nickname);
        builder.append(nickname);
        // set NickName Font
        builder.setSpan(nameSpan, builder.length() - nickname.length(), builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" 升级到");
        builder.append(msg.leveltitle);
        builder.append("    ");
        return builder;
    }


    public class LevelUpDispatchTask implements Runnable {
        {
            // 重建executor如果原来的已经关闭
            if (executor.isShutdown()) {
                executor = Executors.newCachedThreadPool();
            }
        }

        public void start() {
            executor.execute(this);
        }

        public void process() {
            // Runs on an executor thread and blocks it with sleeps, so each message occupies a
            // worker for about delay plus 1.5 seconds.
            final LevelRelatedMessage message;
            synchronized (LevelUpQueue.this) {
                isRunning = true;
                message = pollMessage();
                // An empty queue ends the round here and clears isRunning, so the next submit
                // starts a new one.
                if (message == null) {
                    isRunning = false;
                    return;
                }
            }
            // 设置message,开始解析
            setMessage(message);
            final long delay = computeDelay(message);
            // 在主线程回调升级动画开始
            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onLevelUp(currentMessage, buildMessage(message), tier, delay);
                }
            });
            // 动画完成后处理
            SystemClock.sleep(delay + 1 * 1000);

            ThreadIoUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onLevelUpEnd(currentMessage);
                }
            });

            // 短暂的暂停，然后看有无新的升级动画，启动新的动画
            SystemClock.sleep(500);
            // The check and the resubmit happen under the lock, so a submit racing with this step
            // either sees isRunning still true or finds it cleared and starts the task itself.
            synchronized (LevelUpQueue.this) {
                // 线程playAnimation结束后，判断是否是最后一个升级动画
                if (!queue.isEmpty() && LevelUpQueue.this.dispatchTask != null) {
                    LevelUpQueue.this.dispatchTask.start();
                } else {
                    isRunning = false;
                }
            }
        }

        /**
         * Message of the round in progress, passed to both callbacks.
         */
        public LevelRelatedMessage currentMessage;

        public void setMessage(LevelRelatedMessage message) {
            currentMessage = message;
        }

        @Override
        public void run() {
            process();
        }
    }

    public void setListener(LevelUpListener listener) {
        this.listener = listener;
    }

    /**
     * 升级消息的回调
     */
    public interface LevelUpListener {
        /**
         * Called on the main thread when an animation should start. It gets the message, the
         * styled text, the tier from computeDelay and the delay in milliseconds; onLevelUpEnd
         * follows about delay plus 1000 ms later.
         */
        void onLevelUp(LevelRelatedMessage message, SpannableStringBuilder msg, int tier, long delay);

        void onLevelUpEnd(LevelRelatedMessage message);
    }

}
