package io.agora.rtc.video;

/** Stand-in for Agora 3.x's AgoraVideoFrame (io.agora.rtc.video): an external video frame. */
public class AgoraVideoFrame {
    public static final int FORMAT_TEXTURE_2D = 10;
    public static final int FORMAT_TEXTURE_OES = 11;

    public int format;
    public long timeStamp;
    public int stride;
    public int height;
    public int textureID;
    public boolean syncMode;
    public float[] transform;
    public javax.microedition.khronos.egl.EGLContext eglContext11;
}
