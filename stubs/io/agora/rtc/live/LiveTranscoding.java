/*
 * Holds only a subset of the SDK's LiveTranscoding settings, so a watermark, background colour or
 * video codec profile cannot be set on it here.
 */
package io.agora.rtc.live;

import java.util.ArrayList;

/** Stand-in for Agora's LiveTranscoding (io.agora.rtc.live): the CDN mix layout. */
public class LiveTranscoding {
    public enum AudioSampleRateType {
        TYPE_32000(32000), TYPE_44100(44100), TYPE_48000(48000);

        private final int value;

        AudioSampleRateType(int value) {
            this.value = value;
        }

        public static int getValue(AudioSampleRateType type) {
            return type.value;
        }
    }

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
        public float alpha = 1.0f;
        public int audioChannel;
    }

    public int width = 360;
    public int height = 640;
    public int videoBitrate = 400;
    public int videoFramerate = 15;
    public boolean lowLatency;
    public AudioSampleRateType audioSampleRate = AudioSampleRateType.TYPE_44100;
    public int audioChannels = 1;
    public String userConfigExtraInfo;
    private final ArrayList<TranscodingUser> transcodingUsers = new ArrayList<>();

    public int addUser(TranscodingUser user) {
        if (user == null || user.uid == 0) {
            return -2;
        }
        for (int i = 0; i < transcodingUsers.size(); i++) {
            if (transcodingUsers.get(i).uid == user.uid) {
                transcodingUsers.set(i, user);
                return 0;
            }
        }
        transcodingUsers.add(user);
        return 0;
    }

    public ArrayList<TranscodingUser> getUsers() {
        return transcodingUsers;
    }
}
