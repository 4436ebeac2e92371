package com.obtara.easylive.special.gift;

import com.obtara.easylive.utils.ListUtils;

class PlayQueueWorker implements Runnable {
    final MoviePlayer player;

    PlayQueueWorker(MoviePlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // Polls every 800 ms. It starts the head of the queue only when not cancelled and the last
        // play has ended, then clears playEnded before removing the entry. The queue is read under
        // the player's lock, which enqueue also holds.
        while (player.alive) {
            try {
                Thread.sleep(800L);
            } catch (Exception e) {
            }
            synchronized (player) {
                if (!player.cancelled && player.playEnded && ListUtils.isNotEmpty(player.queue)) {
                    String localFilePath = player.queue.get(0);
                    player.playFile(localFilePath);
                    player.playEnded = false;
                    player.queue.remove(0);
                }
            }
        }
    }
}
