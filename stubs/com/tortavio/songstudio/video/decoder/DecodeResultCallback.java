package com.tortavio.songstudio.video.decoder;

/** Stand-in for the native video decoder's result callback (the decoder library is not on this machine). */
public interface DecodeResultCallback {
    void onFatalError();
}
