package com.obtara.easylive.special.gift;

class PlayTask implements Runnable {
    final MoviePlayer player;
    final String path;

    PlayTask(MoviePlayer player, String path) {
        this.player = player;
        this.path = path;
    }

    @Override
    public void run() {
        // Nothing to play once the player was released before this posted task ran.
        if (player.player == null) {
            return;
        }
        // This id is matched against the id passed to onPlayEnd.
        player.playId = player.player.play(path);
        if (player.listener != null) {
            player.listener.onPlayStarted();
        }
    }
}
