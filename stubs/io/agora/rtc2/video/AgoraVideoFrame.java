package io.agora.rtc2.video;

/** Stand-in for Agora 4.x's AgoraVideoFrame (io.agora.rtc2.video): an external video frame. */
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
    public javax.microedition.khronos.egl.EGLContext eglContext10;
}
