/*
 * Describes a song as it arrives in JSON and is passed between Android components, and maps it to
 * local cache files. The isServer... methods check the server URLs for the original track,
 * accompaniment, lyrics and score. The getLocal... methods build cache paths inside a subdirectory
 * for each kind, naming the file with a key made from the song id, and they create that
 * subdirectory on every call. Equality rests on songId, the resource URLs, name and finishTime,
 * and natural ordering puts a later finishTime first. A Parcel carries only eleven fields, written
 * and read in one fixed order.
 */
package com.obtara.easylive.model;

import android.content.res.AssetManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obtara.easylive.utils.AppUtils2;
import com.obtara.easylive.utils.FileUtils;
import com.obtara.easylive.utils.ParseUtils;
import com.obtara.easylive.utils.PathUtils;
import com.obtara.easylive.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * @ClassName: Song
 * @Description: 歌曲
 */
public class Song implements Serializable, Parcelable, Comparable<Song> {
    private static final long serialVersionUID = 1L;
    public final static String SONG_META = "songmeta";

    /**
     * 歌词文件
     */
    public static final int SONG_ZRC = 0x65;
    /**
     * 乐谱文件
     */
    public static final int SONG_MEL = 0x66;
    /**
     * 原唱音频
     */
    public static final int SONG_MP3 = 0x68;
    /**
     * 伴奏音频
     */
    public static final int SONG_MUSIC = 0x67;

    public int index;
    @Expose
    @SerializedName("songid")
    private long songId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("artist")
    private String artist;

    /**
     * 原唱
     */
    @Expose
    @SerializedName("original_mp3")
    private String mp3;

    /**
     * 伴奏
     */
    @Expose
    @SerializedName("music")
    private String music = "";

    /**
     * 歌词
     */
    @Expose
    @SerializedName("zrc")
    private String zrc;

    @Expose
    @SerializedName("singcount")
    private String singcount;

    /**
     * Drives compareTo and takes part in equals.
     */
    @SerializedName("finishTime")
    private long finishTime;

    /**
     * 乐谱
     */
    @SerializedName("mel")
    private String mel;

    /**
     * 封面
     */
    @SerializedName("icon")
    private String icon;

    /**
     * melp乐谱
     */
    @SerializedName("melp")
    private String melp;

    @SerializedName("music_duration")
    private long musicDuration;
    private int playPos;
    private String text;
    private int valid;
    private int payId;
    private String content;

    public boolean isOriginalFlag;
    public boolean playingSong;
    private boolean isCanAutoPlay = true;
    private int downloadStatus;
    private int downloadPercent;

    /**
     * transient keeps id out of Java serialization and, by Gson's default, out of JSON; it is not
     * parceled either, so it comes back as 0.
     */
    transient int id;

    public static String getKey(String url) {
        // Key used in cache file names; the getLocal... methods pass the song id as text, for
        // example "42".
        return PathUtils.md5Hex(url);
    }

    /**
     * 歌曲缓存目录下的子目录，歌曲目录不可用时退回到应用的files目录
     */
    private static File getNewSongFileCacheDir(String dir) {
        // If the song dir is missing or not a directory, each subdirectory name falls back to a
        // subdirectory of the same name under the app files dir.
        File songDir = PathUtils.getSongDir();
        File parent = songDir != null && songDir.isDirectory() ? songDir : AppUtils2.getAppContext().getFilesDir();
        File destDir = new File(parent, dir);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        return destDir;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        // Compares mel, melp, mp3, music, zrc and name, where null equals only null, then
        // finishTime and songId. artist, icon and the download state take no part.
        Song other = (Song) obj;
        if (mel == null) {
            if (other.mel != null)
                return false;
        } else if (!mel.equals(other.mel))
            return false;
        if (melp == null) {
            if (other.melp != null)
                return false;
        } else if (!melp.equals(other.melp))
            return false;
        if (mp3 == null) {
            if (other.mp3 != null)
                return false;
        } else if (!mp3.equals(other.mp3))
            return false;
        if (music == null) {
            if (other.music != null)
                return false;
        } else if (!music.equals(other.music))
            return false;
        if (zrc == null) {
            if (other.zrc != null)
                return false;
        } else if (!zrc.equals(other.zrc))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (finishTime != other.finishTime) {
            return false;
        }
        if (songId != other.songId) {
            return false;
        }
        return true;
    }

    public String getArtist() {
        return artist;
    }

    public String getContent() {
        return content;
    }

    /**
     * 获取默认melp文件位置，不存在时从assets中复制
     */
    public String getDefaultMelpPath() {
        String mel = null;
        File file = null;
        // Target path is <song dir or app files dir>/_mel/mock.melp.
        file = getNewSongFileCacheDir("_mel");
        mel = file.getAbsolutePath() + "/mock.melp";
        File melFile = new File(mel);

        // An existing mock.melp is reused as it is, so the asset is copied again only once the
        // file is gone.
        if (FileUtils.isPathExists(mel)) {
            return mel;
        }

        AssetManager mAssetManager = AppUtils2.getAppContext().getAssets();
        InputStream input = null;
        FileOutputStream out = null;

        try {
            input = mAssetManager.open("mock.melp");
            out = new FileOutputStream(melFile);
            byte[] buffer = new byte[1024];
            int size = -1;
            // read returns -1 at end of stream, which ends the loop; each pass moves up to 1 KB.
            while ((size = input.read(buffer)) > 0) {
                out.write(buffer, 0, size);
            }
        } catch (IOException e) {
            // 复制失败时删除不完整的文件并返回null
            e.printStackTrace();
            melFile.delete();
            mel = null;
        } finally {
            // Close failures are only printed. Null is returned if the copy did not complete.
            try {
                if (input != null) {
                    input.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The absolute path after a full copy, or null if opening, reading or writing threw.
        return mel;
    }

    public int getDownloadPercent() {
        return downloadPercent;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getKeyForDisk() {
        // Example: songId 42 gives "#song42".
        return "#song" + songId;
    }

    public File getLocalMelFile() {
        File file = getNewSongFileCacheDir("_mel");
        String mel;
        File melFile;//歌曲谱文件
        // melp alone picks the extension: a non-blank melp ending in ".melp" selects the .melp
        // file, otherwise .mel. The mel field is not consulted here.
        if (StringUtils.isBlank(melp) || !melp.endsWith(".melp")) {
            // 乐谱文件
            mel = file.getAbsolutePath() + "/" + getKey(String.valueOf(getSongId())) + ".mel";
            melFile = new File(mel);
        } else {
            // melp乐谱文件
            mel = file.getAbsolutePath() + "/" + getKey(String.valueOf(getSongId())) + ".melp";
            melFile = new File(mel);
        }
        return melFile;
    }

    public String getLocalMelpFilePath() {
        // Gives the .melp path whatever score the server offers; getLocalMelFile is the method
        // that chooses the extension.
        File file = getNewSongFileCacheDir("_mel");
        // melp乐谱文件
        return file.getAbsolutePath() + "/" + getKey(String.valueOf(getSongId())) + ".melp";

    }

    public File getLocalMp3File() {
        // Original and accompaniment files share the same .mp3 name but sit in different
        // subdirectories, _ori_mp3 and _music.
        File file = getNewSongFileCacheDir("_ori_mp3");
        String mp3;
        // 音频文件
        mp3 = file.getAbsolutePath() + "/" + getKey(String.valueOf(getSongId())) + ".mp3";
        return new File(mp3);
    }

    public File getLocalMusicFile() {
        File file = getNewSongFileCacheDir("_music");
        String music;
        // 音频文件
        music = file.getAbsolutePath() + "/" + getKey(String.valueOf(getSongId())) + ".mp3";
        return new File(music);
    }

    public File getLocalZrcFile() {
        // Lyrics are cached under _zrce with the .zrce extension, matching the form getZrc
        // reports.
        File file = getNewSongFileCacheDir("_zrce");
        String zrce;
        // 歌词文件
        zrce = file.getAbsolutePath() + "/" + getKey(String.valueOf(getSongId())) + ".zrce";
        return new File(zrce);
    }

    public String getMp3() {
        return mp3;
    }

    public String getMusic() {
        return music;
    }

    public long getMusicDuration() {
        return musicDuration;
    }

    public String getName() {
        return name;
    }

    public int getPayId() {
        return payId;
    }

    public int getPlayPos() {
        return playPos;
    }

    /**
     * 获取服务器的mel或者melp歌曲谱文件,优先选择melp
     */
    public String getServerMel() {
        // Example: melp "a.melp" returns "a.melp"; melp "a.txt" with mel "b.mel" returns "b.mel";
        // if neither ends as required, the result is the empty string and never null.
        if (StringUtils.isBlank(melp) || !melp.endsWith(".melp")) {
            if (StringUtils.isBlank(mel) || !mel.endsWith(".mel")) {
                return "";
            } else {
                return mel;
            }
        } else {
            return melp;
        }
    }

    public String getSingcount() {
        return singcount;
    }

    public long getSongId() {
        return songId;
    }

    public String getText() {
        return text;
    }

    public String getZrc() {
        // A non-blank zrc that does not end in "zrce" gets an "e" appended, so "x.zrc" becomes
        // "x.zrce" and "x.txt" becomes "x.txte". Null and blank values are returned unchanged.
        if (!StringUtils.isBlank(zrc)) {
            if (!zrc.endsWith("zrce")) {
                return zrc + "e";
            }
        }
        return zrc;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses only songId, so equal songs, which share a songId, always hash alike. Example:
        // songId 0x30001 gives 0x30001 & 0x3 = 1, and the result is 31 + 1 = 32.
        result = prime * result + (int) (songId & (songId >> 16));
        return result;
    }

    public boolean isBackgroundMusic() {
        // The long id is first narrowed by ParseUtils.longToInt; ids from 6,000,000 up count as
        // background music.
        int id = ParseUtils.longToInt(songId);
        return id >= 6_000_000;
    }

    public boolean isCanAutoPlay() {
        return isCanAutoPlay;
    }

    /**
     * 音频文件是否存在
     */
    public boolean isLocalMp3FileExist() {
        // Calling this creates the _ori_mp3 directory if it is missing, as every getLocal... call
        // does for its own subdirectory.
        File file = getLocalMp3File();
        if (file != null) {
            return file.exists();
        } else {
            return false;
        }
    }

    /**
     * 是否有服务器的歌曲谱文件
     */
    public boolean isServerMelExist() {
        return !StringUtils.isBlank(getServerMel());
    }

    /**
     * 是否有服务器的音频文件
     */
    public boolean isServerMp3Exist() {
        // Only the endings .mp3 and .MP3 count; a URL ending in ".Mp3" does not.
        return !StringUtils.isBlank(mp3) && (mp3.endsWith(".mp3") || mp3.endsWith(".MP3"));
    }

    /**
     * 是否有服务器的伴奏文件
     */
    public boolean isServerMusicExist() {
        // Any non-blank music value counts, and the extension is not checked.
        return !StringUtils.isBlank(music);
    }

    /**
     * 是否有服务器的歌词文件
     */
    public boolean isServerZrcExist() {
        // Relies on getZrc adding the trailing "e", so an "x.zrc" URL also passes.
        return !StringUtils.isBlank(getZrc()) && getZrc().endsWith(".zrce");
    }

    public boolean isValid() {
        // The stored flag is inverted: 0 means valid, so a song whose valid field was never set
        // reads as valid.
        return valid == 0;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCanAutoPlay(boolean isCanAutoPlay) {
        this.isCanAutoPlay = isCanAutoPlay;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDownloadPercent(int downloadPercent) {
        this.downloadPercent = downloadPercent;
    }

    public void setDownloadStatus(int status) {
        this.downloadStatus = status;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public void setMusicDuration(int duration) {
        this.musicDuration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayId(int payId) {
        this.payId = payId;
    }

    public void setPlayPos(int playPos) {
        this.playPos = playPos;
    }

    public void setSingcount(String singcount) {
        this.singcount = singcount;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValid(boolean valid) {
        // true is stored as 0 and false as 1, to match isValid.
        this.valid = valid ? 0 : 1;
    }

    public void setZrc(String zrc) {
        this.zrc = zrc;
    }

    public Song() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing only one of the two
     * orders would shift every value after the change.
     */
    Song(Parcel in) {
        songId = in.readLong();
        name = in.readString();
        artist = in.readString();
        mp3 = in.readString();
        music = in.readString();
        zrc = in.readString();
        singcount = in.readString();
        finishTime = in.readLong();
        mel = in.readString();
        icon = in.readString();
        melp = in.readString();
    }

    public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields not written here, such as index, playPos, musicDuration, valid, download state,
        // timestamp and singFrom, return to their defaults after a Parcel round trip.
        dest.writeLong(songId);
        dest.writeString(name);
        dest.writeString(artist);
        dest.writeString(mp3);
        dest.writeString(music);
        dest.writeString(zrc);
        dest.writeString(singcount);
        dest.writeLong(finishTime);
        dest.writeString(mel);
        dest.writeString(icon);
        dest.writeString(melp);
    }

    /**
     * 按时间大小倒序排列
     */
    @Override
    public int compareTo(Song song) {
        // A null argument returns -1, which places this song ahead of it.
        if (song == null) {
            return -1;
        }

        // Subtracting this time from the other gives newest first: this at 100 against the other
        // at 200 gives 100, so 1 is returned and this song sorts after the other.
        long result = song.finishTime - finishTime;
        if (result > 0) {
            return 1;
        }
        if (result < 0) {
            return -1;
        } else {
            return 0;
        }

    }

    /** When the song was last cached locally; the song cache lists newest first by it. */
    private long timestamp;

    /** Where the song was sung from, reported with the sing (for example the anchor's karaoke). */
    private String singFrom;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSingFrom() {
        return singFrom;
    }

    public void setSingFrom(String singFrom) {
        this.singFrom = singFrom;
    }
}
