/*
 * Queue task that removes the local files of one or more songs. Task execution deletes them, then
 * looks up the tracker's callback and reports the song list with the sequence number. cancel()
 * reaches the callback only after execute has stored it.
 */
package com.obtara.easylive.net.downloader.task;

import com.tortavio.taskqueue.ITask;
import com.tortavio.taskqueue.TaskError;
import com.tortavio.taskqueue.TaskTracker;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.model.Song;
import com.obtara.easylive.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeleteSongTask implements ITask {

    private List<Song> songs;
    private DeleteCallback callback;

    public DeleteSongTask(Song song) {
        songs = new ArrayList<>();
        if (song != null) {
            songs.add(song);
        }
    }

    /**
     * A null list leaves songs null, and execute then skips deletion but still reports success.
     */
    public DeleteSongTask(List<Song> songs) {
        if (songs != null) {
            this.songs = songs;
        }
    }

    @Override
    public void cancel() {
        // The callback is only set inside execute, so a cancel before execution does nothing.
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void execute(TaskTracker tracker) throws TaskError {
        KTVLog.v("DeleteSongTask", "perform-" + tracker.getSequence());
        try {
            if (null != songs) {
                for (Song song : songs) {
                    // Each of the four local files is deleted along with a sibling whose path adds
                    // ".cache".
                    File file = song.getLocalMusicFile();
                    FileUtils.deleteRecursively(file);
                    FileUtils.deleteRecursively(new File(file.getAbsolutePath() + ".cache"));

                    file = song.getLocalZrcFile();
                    FileUtils.deleteRecursively(file);
                    FileUtils.deleteRecursively(new File(file.getAbsolutePath() + ".cache"));

                    file = song.getLocalMelFile();
                    FileUtils.deleteRecursively(file);
                    FileUtils.deleteRecursively(new File(file.getAbsolutePath() + ".cache"));

                    file = song.getLocalMp3File();
                    FileUtils.deleteRecursively(file);
                    FileUtils.deleteRecursively(new File(file.getAbsolutePath() + ".cache"));
                }
            }

            // 通知task 是否执行成功
            callback = (DeleteCallback) tracker.getTaskCallback();
            if (callback != null) {
                // The tracker's callback must be a DeleteCallback, or the cast throws and the
                // catch below swallows it.
                callback.onSuccess(songs, tracker.getSequence());
            }

        } catch (Exception e) {
            // Any exception here is printed and dropped, so a failed deletion never calls
            // onSuccess.
            e.printStackTrace();
        }
    }
}
