package com.tortavio.songstudio.melparser;

/**
 * Reads the melody (pitch) data of an accompaniment for scoring. The native parser is not built
 * here: a plain stand-in that finds no melody data, so songs are not scored.
 */
public final class MelParserUtils {

    public interface INetDecCallBack {
        String onDecode(byte[] bytes, int size);
    }

    private MelParserUtils() {
    }

    public static void runNetKeyDec(String accompanyPath, int sampleRate, int channels, INetDecCallBack callBack) {
    }

    public static boolean isSupportScored(String accompanyPath, int sampleRate, int channels) {
        return false;
    }
}
