/*
 * Renders an Android camera preview through OpenGL ES 2.0 on a dedicated handler thread and hands
 * each processed frame texture to outside listeners. Every GL and camera step is posted to that
 * thread as a numbered message (99 init EGL, 103 window surface, 101 open camera, 102 size and
 * start preview, 100 draw, 105 release camera, 104 tear down GL). The handler runs them in FIFO
 * order, which is what keeps EGL setup ahead of surface creation and drawing. Each camera frame is
 * converted off the external texture, run through a beauty pass and a preview scheduler that flips
 * it per camera facing, then drawn aspect-fitted into the view. When the TextureView surface is
 * gone, frames still render against an offscreen pbuffer so the frame callback keeps firing.
 */
package com.obtara.easylive.live.agora.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import com.tortavio.R;
import com.tortavio.easylive.songstudio.recording.camera.preview.AgoraRecordingPreviewScheduler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.easylive.live.callback.RenderListener;
import com.obtara.easylive.live.opengl.util.TextureUtil;
import com.obtara.easylive.live.opengl.util.VertexCoords;
import com.obtara.easylive.live.sensetime.display.STGLRender;
import com.obtara.easylive.live.util.KTVLog;
import com.obtara.easylive.special.share.bytedance.ByteDanceLicenseUtil;
import com.obtara.easylive.utils.IoHelper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class AgoraCameraRenderer
        extends TextureView
        implements TextureView.SurfaceTextureListener, SurfaceTexture.OnFrameAvailableListener
{
    /**
     * Consulted by PatchProxy at the top of nearly every method; when the proxied call reports
     * isSupported, the method returns at once, passing back the proxied result where it has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = AgoraCameraRenderer.class.getSimpleName();

    /**
     * Starts as the front camera (constant value 1), which is why drawFrame can test cameraId == 1
     * to choose the front-camera rotation formula.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Read from Camera.CameraInfo in startCameraPreview and applied by the OES filter when copying
     * the camera texture into the framebuffer.
     */
    private int sensorOrientation = 0;

    public final TextureHolder textureHolder = new TextureHolder();
    private final ShaderProgram shaderProgram = new ShaderProgram();
    /**
     * Volatile because frame callbacks touch it while the GL thread calls updateTexImage on it; it
     * is created in openCamera and released in releaseCamera.
     */
    private volatile SurfaceTexture cameraTexture;
    /**
     * Set by each frame callback and cleared once drawFrame consumes a frame or updateTexImage
     * throws; a frame that arrives while not previewing stays pending until the next draw.
     */
    private volatile boolean frameAvailable = false;

    /**
     * Static, so every instance shares these output sizes and the three-argument constructor
     * overwrites them for all; the framebuffer and its viewport use them as (outputHeight,
     * outputWidth).
     */
    public static int outputWidth = 640;
    public static int outputHeight = 480;

    /**
     * Holds the framebuffer's color attachment at first, but drawFrame overwrites slot 0 with
     * whichever processed texture is shown for that frame.
     */
    private int[] frameTextures;
    private int[] framebuffers;
    private float[] transformMatrix = new float[16];
    private float[] textureScale = new float[2];
    private int viewHeight;
    private int viewWidth;
    private boolean mirror = false;

    public static int defaultHeight = 480;
    public static int defaultWidth = 640;

    /**
     * Replaced by the size chosen in startCameraPreview; the pixel buffer and the scheduler
     * textures take whatever value is current on the first draw and are never resized after that.
     */
    private int previewWidth = AgoraCameraRenderer.defaultWidth;
    private int previewHeight = AgoraCameraRenderer.defaultHeight;

    private EGL10 egl;
    private Camera camera;
    private Surface drawSurface;

    private FrameHandler frameHandler;
    private EGLSurface eglSurface = EGL10.EGL_NO_SURFACE;
    private EGLDisplay eglDisplay = EGL10.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL10.EGL_NO_CONTEXT;
    private EGLConfig eglConfig;
    private Handler glHandler;
    private HandlerThread glThread;

    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * True only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; drawFrame uses it
     * to choose between the window surface and the pbuffer.
     */
    private boolean surfaceReady;
    /**
     * Set only after camera.startPreview succeeds and cleared by stopRenderer; drawFrame and
     * onFrameAvailable do nothing while it is false.
     */
    private boolean previewing = false;
    private boolean firstFrame = true;
    /**
     * When set, updateViewSize stops a running preview instead of starting one, and previewing is
     * left true.
     */
    private boolean restartPending;
    private ByteBuffer dummyBuffer;
    private FloatBuffer vertexBuffer;

    private EglContextHandler eglContextHandler;

    /**
     * RGBA buffer sized previewWidth * previewHeight * 4 (640x480 gives 1,228,800 bytes) that the
     * beauty render fills with each frame's pixels.
     */
    private ByteBuffer pixelBuffer;

    /**
     * Single-texture arrays: input receives the scheduler output, intermediate holds a vertical
     * flip, and output holds a vertical plus horizontal flip.
     */
    private int[] inputTextures;
    private int[] intermediateTextures;
    private int[] outputTextures;

    /**
     * Offscreen surface made current when no window surface is ready, so GL calls keep a valid
     * current context.
     */
    private EGLSurface pbufferSurface = EGL10.EGL_NO_SURFACE;

    private Context context;
    private AssetManager assetManager;
    private RenderListener viewChangeListener;
    private STGLRender beautyRender;
    private TextureFilter oesFilter;
    private TextureFilter displayFilter;
    private AgoraRecordingPreviewScheduler previewScheduler;


    /**
     * The parameter named hight sets the static outputHeight; both values affect every instance,
     * not only this one.
     */
    public AgoraCameraRenderer(Context context, int hight, int width) {
        super(context);
        this.context = context;
        outputHeight = hight;
        outputWidth = width;
        init();
    }

    public AgoraCameraRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void checkEglError(EGL10 egl, String msg)
    {
        if (PatchProxy.proxy(new Object[]{egl, msg}, this, changeQuickRedirect, false, 8418, new Class[]{EGL10.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // eglGetError returns the oldest pending error and resets it, so the loop logs each queued
        // error in turn until EGL reports success.
        while (true)
        {
            int error = egl.eglGetError();
            if (error == EGL10.EGL_SUCCESS) {
                break;
            }
            KTVLog.d(TAG , String.format(Locale.US, "", msg, error));
        }
    }

    /**
     * Must run from both constructors; it starts the GL thread and queues EGL init before the
     * surface listener is registered, so message 99 is already queued ahead of anything the
     * surface callbacks post.
     */
    private void init()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8406, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.dummyBuffer = ByteBuffer.allocateDirect(8);
        this.dummyBuffer.put(new byte[0]).position(0);

        initGlThread();

        this.setSurfaceTextureListener(this);

    }

    /**
     * The handler is bound to this thread's looper, so every numbered message runs serially on
     * this one thread, and all GL state below is touched only there.
     */
    private void initGlThread(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8422, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(TAG, "initGlThread");

        this.glThread = new HandlerThread("open-gl");

        glThread.start();
        glHandler = new Handler(glThread.getLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8428, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Codes with no case are ignored. Message 102 reads surfaceWidth and surfaceHeight
                // when it runs, not when it was posted, so the latest size recorded by the surface
                // callbacks is the one applied.
                switch (msg.what) {
                    case 99:
                        initOpenGl();
                        break;
                    case 100:
                        drawFrame();
                        break;
                    case 101:
                        openCamera();
                        break;
                    case 102:
                        updateViewSize(surfaceWidth, surfaceHeight);
                        break;
                    case 103:
                        createEglSurface();
                        break;
                    case 104:
                        destroyGl();
                        break;
                    case 105:
                        releaseCamera();
                        break;
                }
            }
        };

        tryInitGl();

    }

    /**
     * Normally the thread is alive right after start() and message 99 is sent at once; otherwise
     * it retries every 100 ms on the main thread until the thread is running.
     */
    private void tryInitGl()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8423, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (glThread.isAlive()) {
            KTVLog.d(TAG, "thread is alive , begin gl init");
            glHandler.sendEmptyMessage(99);
        } else {
            KTVLog.d(TAG, "thread is not alive , 100ms try later");
            IoHelper.runOnMainThreadDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8429, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    tryInitGl();
                }
            }, 100L);
        }
    }

    /**
     * Requires initOpenGl to have set eglDisplay and eglConfig, which the FIFO order guarantees
     * because message 99 is queued during construction, before any 103. It wraps the Surface built
     * from the TextureView in an EGL window surface and then tells the listener.
     */
    void createEglSurface()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8420, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        eglSurface = this.egl.eglCreateWindowSurface(eglDisplay, eglConfig, this.drawSurface, new int[]{
                EGL10.EGL_NONE
        });

        if(this.viewChangeListener != null){
            this.viewChangeListener.onSurfaceCreated();
        }
    }

    /**
     * Maps the default display's Surface.ROTATION_* value to degrees, for example ROTATION_270 to
     * 270; any unrecognized value falls back to 0.
     */
    public int getDisplayRotation()
    {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8411, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        switch (((WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
            default:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
    }

    public AgoraRecordingPreviewScheduler getPreviewScheduler() {
        return previewScheduler;
    }

    /**
     * Runs only if a context was created; it frees the beauty render, the three scheduler textures
     * and the framebuffer, destroys both surfaces, unbinds and destroys the context, and
     * terminates the display.
     */
    void destroyGl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8419, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(TAG, "destroyGl");
        // A fresh EGL10 handle from EGLContext.getEGL; the calls below still use the display,
        // surfaces and context stored in fields.
        EGL10 egl = (EGL10) EGLContext.getEGL();

        if (this.eglContext != EGL10.EGL_NO_CONTEXT) {
            if (this.beautyRender != null) {
                this.beautyRender.release();
                this.beautyRender = null;
            }

            if (this.inputTextures != null) {
                GLES20.glDeleteTextures(1, this.inputTextures, 0);
                this.inputTextures = null;
            }

            if (this.intermediateTextures != null) {
                GLES20.glDeleteTextures(1, this.intermediateTextures, 0);
                this.intermediateTextures = null;
            }

            if (this.outputTextures != null) {
                GLES20.glDeleteTextures(1, this.outputTextures, 0);
                this.outputTextures = null;

            }

            if (this.framebuffers != null) {
                GLES20.glDeleteFramebuffers(1, framebuffers, 0);
                this.framebuffers = null;
            }

            if(this.eglDisplay != EGL10.EGL_NO_DISPLAY){
                if(this.eglSurface != EGL10.EGL_NO_SURFACE) {
                    egl.eglDestroySurface(eglDisplay, eglSurface);
                }

                if(this.pbufferSurface != EGL10.EGL_NO_SURFACE) {
                    egl.eglDestroySurface(eglDisplay, pbufferSurface);
                }

                egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl.eglDestroyContext(eglDisplay, eglContext);
                egl.eglTerminate(eglDisplay);
            }

            // Quitting the looper ends the GL thread, so any message posted after this point is
            // never handled and the renderer cannot draw again.
            glHandler.getLooper().quit();
        }
    }

    /**
     * Queued as 105 before 104 in stopRenderer, so the camera and its SurfaceTexture are released
     * before the GL context they depend on is destroyed.
     */
    public void releaseCamera()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8415, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.cameraTexture != null) {
            this.cameraTexture.release();
        }
        if (this.previewScheduler != null) {
            this.previewScheduler.destroy();
        }
        if (this.camera != null) {
            this.camera.stopPreview();
            this.camera.setPreviewCallback(null);
            this.camera.release();
        }
        this.camera = null;
    }

    /**
     * Runs on the GL thread so the texture created here belongs to the current context; it reuses
     * an open camera or an existing texture id, and a shader load failure is only printed.
     */
    public void openCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8408, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            this.shaderProgram.loadFromResources(R.raw.vshader, R.raw.fshader, this.context);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(this.camera == null) {
            this.camera = Camera.open(cameraId);
        }
        if(this.textureHolder.getTextureId() == 0) {
            this.textureHolder.create();
        }
        // The camera's SurfaceTexture is bound to the textureHolder's external texture id, and
        // this is the id drawFrame later feeds to the OES filter and the beauty render.
        this.cameraTexture = new SurfaceTexture(this.textureHolder.getTextureId());

        this.cameraTexture.setOnFrameAvailableListener(this);

        // Posting 102 (rather than calling directly) lets the preview start on the GL thread after
        // this SurfaceTexture exists, using the current surface size.
        this.glHandler.sendEmptyMessage(102);

    }

    /**
     * The empty attribute list accepts any config, and the first one returned is used.
     */
    void initOpenGl()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8421, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        KTVLog.d(TAG, "initOpenGl");

        this.egl = (EGL10) EGLContext.getEGL();

        this.eglDisplay = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        this.egl.eglInitialize(eglDisplay, null);

        int[] configAttribs = new int[]{
                EGL10.EGL_NONE
        };
        EGLConfig[] eglConfigs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        this.egl.eglChooseConfig(eglDisplay, configAttribs, eglConfigs, eglConfigs.length, numConfigs);
        this.eglConfig = eglConfigs[0];

        // Requests an OpenGL ES 2.0 context to match the GLES20 calls used throughout.
        int[] contextAttribs = new int[] {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE
        };

        this.eglContext = this.egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttribs);

        int[] surfaceAttribs = {
                EGL10.EGL_NONE
        };
        // With no size attributes EGL defaults the pbuffer to 0x0, so it serves only to make the
        // context current when no window surface exists.
        pbufferSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttribs);

        if(pbufferSurface == EGL10.EGL_NO_SURFACE){
            KTVLog.d("ERROR:", "eglCreatePbufferSurface Failed!");
        }

        // Called on the GL thread, so listeners receive the context right after creation,
        // typically to share it.
        if(this.eglContextHandler != null){
            this.eglContextHandler.onEglContextCreated(this.eglContext);
        }
    }

    public boolean isFrontFacing()
    {
        return this.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Clearing the flags first makes any draw message still queued return at once. The release and
     * teardown are then queued in that order behind it.
     */
    @TargetApi(14)
    public void stopRenderer()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8414, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.frameAvailable = false;
        this.previewing = false;
        this.glHandler.sendEmptyMessage(105);
        this.glHandler.sendEmptyMessage(104);
    }

    /**
     * Only posts a draw while previewing; the flag alone is left set otherwise, so the frame is
     * drawn by the next message 100.
     */
    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture)
    {
        if (PatchProxy.proxy(new Object[]{surfaceTexture}, this, changeQuickRedirect, false, 8407, new Class[]{SurfaceTexture.class}, Void.TYPE).isSupported) {
            return;
        }
        this.frameAvailable = true;
        if (this.previewing) {
            this.glHandler.sendEmptyMessage(100);
        }
    }

    /**
     * Records the size, wraps the TextureView's SurfaceTexture once in a Surface, and queues
     * window-surface creation before opening the camera, so the EGL surface exists by the time
     * drawing starts.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (PatchProxy.proxy(new Object[]{surface, Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 8424, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        if (this.drawSurface == null) {
            this.drawSurface = new Surface(surface);
        }
        KTVLog.d(TAG, "surfaceCreated: drawSurface" + this.drawSurface + "; mWidth = " + this.surfaceWidth + "; mHeight = " + this.surfaceHeight);
        this.surfaceReady = true;
        this.glHandler.sendEmptyMessage(103);
        if (!this.previewing) {
            this.glHandler.sendEmptyMessage(101);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{texture}, this, changeQuickRedirect, false, 8426, new Class[]{SurfaceTexture.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        KTVLog.d(TAG, "surfaceDestroyed");
        this.surfaceReady = false;
        this.drawSurface = null;
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int w, int h) {
        if (PatchProxy.proxy(new Object[]{texture, Integer.valueOf(w), Integer.valueOf(h)}, this, changeQuickRedirect, false, 8425, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.surfaceWidth = w;
        this.surfaceHeight = h;
        KTVLog.d(TAG, "surfaceChanged: drawSurface" + this.drawSurface);

        this.glHandler.sendEmptyMessage(102);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Allocates an empty RGBA texture of width x height with linear filtering and edge clamping,
     * attaches it as color 0 of a new framebuffer and leaves that framebuffer bound. The return
     * value is 0 whether or not the status check passes; drawFrame ignores it.
     */
    private int createFramebuffer(int width, int height) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(width), Integer.valueOf(height)}, this, changeQuickRedirect, false, 8413, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        this.frameTextures = new int[1];
        this.framebuffers = new int[1];
        GLES20.glGenFramebuffers(1, this.framebuffers, 0);
        GLES20.glGenTextures(1, this.frameTextures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.frameTextures[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, this.frameTextures[0], 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            KTVLog.e(TAG, "Failed to create framebuffer!!!");
            return 0;
        }
        return 0;
    }

    /**
     * Synchronized with onFrameAvailable and updateViewSize. The steps are: make a surface
     * current, create every GL resource lazily on the first call, then, only if a frame is
     * pending, latch it, process it, show it and notify the listeners.
     */
    public synchronized void drawFrame() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8412, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!this.previewing) {
            return;
        }
        // Binds the window surface when one exists, and the pbuffer otherwise, so the GL calls
        // below always have a current context.
        if (this.surfaceReady) {
            if (!this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext)) {
                KTVLog.d(TAG, "eglMakeCurrent failed:" + this.egl.eglGetError());
            }
        } else {
            if (!this.egl.eglMakeCurrent(this.eglDisplay, this.pbufferSurface, this.pbufferSurface, this.eglContext)) {
                KTVLog.d(TAG, "eglMakeCurrent mEglPBSurface failed:" + this.egl.eglGetError());
            }
        }

        // The vertex buffer doubles as the first-call marker, so the beauty render is created and
        // configured only once, alongside it.
        if (this.vertexBuffer == null) {
            this.vertexBuffer = ByteBuffer.allocateDirect(VertexCoords.VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            this.vertexBuffer.put(VertexCoords.VERTICES).position(0);
            this.beautyRender = new STGLRender();
            this.beautyRender.configure(90, true);
        }
        // Called as (outputHeight, outputWidth), so with the defaults the texture is 480 wide and
        // 640 high, matching the viewport set before drawing into it.
        if (this.framebuffers == null) {
            createFramebuffer(outputHeight, outputWidth);
        }
        if (this.pixelBuffer == null) {
            this.pixelBuffer = ByteBuffer.allocate(previewHeight * previewWidth * 4);
        }
        if (this.inputTextures == null) {
            this.inputTextures = new int[1];
            TextureUtil.createTexture(previewWidth, previewHeight, inputTextures, GLES20.GL_TEXTURE_2D);
        }
        if (this.intermediateTextures == null) {
            this.intermediateTextures = new int[1];
            TextureUtil.createTexture(previewWidth, previewHeight, this.intermediateTextures, GLES20.GL_TEXTURE_2D);
        }
        if (this.outputTextures == null) {
            this.outputTextures = new int[1];
            TextureUtil.createTexture(previewWidth, previewHeight, this.outputTextures, GLES20.GL_TEXTURE_2D);
        }

        if (this.oesFilter == null) {
            this.oesFilter = new TextureFilter(true);
        }
        if (this.displayFilter == null) {
            this.displayFilter = new TextureFilter(false);
        }


        // Created on the first draw, after a license check, with the preview size current at that
        // moment as both input and output size.
        if (previewScheduler == null) {
            previewScheduler = new AgoraRecordingPreviewScheduler();

            ByteDanceLicenseUtil.checkLicense();
            previewScheduler.init(0, previewWidth, previewHeight, previewWidth, previewHeight, true);
        }
        int rotation = getDisplayRotation();


        if (this.frameAvailable) {
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            try {
                // Latches the newest camera image into the external texture. If this throws, the
                // pending frame is dropped and the method returns until the next callback.
                this.cameraTexture.updateTexImage();
            } catch (Exception e) {
                KTVLog.d(TAG, "updateTexImage error");
                this.frameAvailable = false;
                return;
            }
            GLES20.glFinish();

            // The camera texture is drawn, rotated by the sensor orientation, into the off-screen
            // framebuffer at the output size, and the default framebuffer is then rebound.
            GLES20.glViewport(0, 0, outputHeight, outputWidth);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffers[0]);
            this.oesFilter.setRotation(sensorOrientation);
            this.oesFilter.draw(this.textureHolder.getTextureId());
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            this.pixelBuffer.rewind();
            // The beauty pass reads the raw camera texture rather than the framebuffer copy, fills
            // pixelBuffer, and returns the texture id passed on to the scheduler.
            int currentTexture = this.beautyRender.processTexture(this.textureHolder.getTextureId(), this.pixelBuffer, this.previewWidth, this.previewHeight);
            if (this.previewScheduler != null) {
                previewScheduler.processTextureNative(currentTexture, this.inputTextures[0]);
                // With cameraFacing set to front, isFrontFacing returns true. A back camera would
                // get a vertical then horizontal flip through the intermediate texture; a front
                // camera uses the scheduler output directly, except for one device model that gets
                // a vertical flip only.
                if (!isFrontFacing()) {
                    previewScheduler.vFlip(inputTextures[0], intermediateTextures[0]);
                    previewScheduler.hFlip(intermediateTextures[0], outputTextures[0]);
                    currentTexture = outputTextures[0];
                } else {
                    if("Nexus 6P".equals(Build.MODEL)){
                        previewScheduler.vFlip(this.inputTextures[0], this.intermediateTextures[0]);
                        currentTexture = this.intermediateTextures[0];
                    }else {
                        currentTexture = this.inputTextures[0];
                    }
                }
            }
            frameTextures[0] = currentTexture;
            // Width that keeps the preview's aspect ratio at full view height: preview 640x480 in
            // a view 1280 high gives 480 * 1280 / 640 = 960.
            int targetWidth = (int) (previewHeight * viewHeight * 100.0F / previewWidth / 100.0F);
            // Adds 180 degrees, negating the display rotation for camera 1. Display 90 gives 90
            // for camera 1 and 270 otherwise; because Java's % keeps the sign, display 270 on
            // camera 1 gives -90.
            if (this.cameraId == 1) {
                rotation = (-rotation + 180) % 360;
            } else {
                rotation = (rotation + 180) % 360;
            }
            // Centers that width horizontally: a 720-wide view with a target width of 960 gives an
            // x offset of (720 - 960) / 2 = -120, so the sides are cropped.
            GLES20.glViewport((viewWidth - targetWidth)/2, 0, targetWidth, viewHeight);

            // The frame is drawn and swapped only onto a real window surface; in pbuffer mode the
            // texture is still processed and sent to the frame handler below.
            if (this.surfaceReady) {
                this.displayFilter.setRotation(rotation);
                this.displayFilter.draw(this.frameTextures[0]);
                this.egl.eglSwapBuffers(this.eglDisplay, this.eglSurface);
            }
            checkEglError(this.egl, "after draw");
            this.frameAvailable = false;

            // Listeners get the final texture id, the context it lives in and the display
            // rotation, called on the GL thread while that context is current.
            if (this.frameHandler != null) {
                this.frameHandler.onFrameDrawn(this.frameTextures[0], this.eglContext, rotation);
            }
            if(this.firstFrame){
                this.firstFrame = false;
                if(this.viewChangeListener != null){
                    this.viewChangeListener.onFirstFrameDraw();
                }
            }
        }
    }

    /**
     * Always records the new view size for drawFrame's viewport, even when no camera is open yet;
     * with a camera open it starts the preview once, unless a restart is pending.
     */
    public synchronized void updateViewSize(int w, int h)
    {

        if (PatchProxy.proxy(new Object[]{Integer.valueOf(w), Integer.valueOf(h)}, this, changeQuickRedirect, false, 8409, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        this.viewWidth = w;
        this.viewHeight = h;

        if (this.camera == null) {
            KTVLog.d(TAG, "mCamera == null");
            return;
        }

        if (this.restartPending) {
            if (this.previewing) {
                this.camera.stopPreview();
                return;
            }
        }
        else if (!this.previewing) {
            startCameraPreview(w, h);
            return;
        }
    }



    /**
     * Runs on the GL thread after openCamera. It attaches the camera to cameraTexture and selects
     * preview size and fps. It also reads the sensor orientation and starts the preview; only then
     * is previewing set, which unblocks drawing.
     */
    public void startCameraPreview(int viewWidth, int viewHeight) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(viewWidth), Integer.valueOf(viewHeight)}, this, changeQuickRedirect, false, 8410, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            this.camera.setPreviewTexture(this.cameraTexture);
        } catch (IOException e) {
            KTVLog.w(TAG, "setPreviewTexture " + Log.getStackTraceString(e));
        }

        Camera.Parameters parameters = this.camera.getParameters();

        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
        // Uses 640x480 when the camera lists it, and otherwise the first listed size, whatever
        // that is.
        if (sizeList.size() > 0) {
            boolean isSupportPreSize = false;
            int desireWidth = 0;
            int desireHeight = 0;
            for (int supindex = 0; supindex < sizeList.size(); supindex++) {

                if (sizeList.get(supindex).width == 640 && sizeList.get(supindex).height == 480) {
                    isSupportPreSize = true;
                }

            }
            if (isSupportPreSize) {
                desireWidth = 640;
                desireHeight = 480;
            } else {
                desireWidth = parameters.getSupportedPreviewSizes().get(0).width;
                desireHeight = parameters.getSupportedPreviewSizes().get(0).height;
            }
            this.previewWidth = desireWidth;
            this.previewHeight = desireHeight;
            List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
            // Both terms are the first range's maximum, so expectFps equals that maximum and the
            // range set is the first listed one unchanged, for example [15000, 30000] in the API's
            // fps x 1000 units.
            int expectFps = (fpsRanges.get(0)[1] + fpsRanges.get(0)[1]) / 2;
            if (fpsRanges.size() > 0) {
                int maxFps = expectFps > fpsRanges.get(0)[1] ? fpsRanges.get(0)[1] : expectFps;
                parameters.setPreviewFpsRange(fpsRanges.get(0)[0], maxFps);
            }

            KTVLog.d(TAG, "setPreviewSize " + desireWidth + " " + desireHeight);
            parameters.setPreviewSize(desireWidth, desireHeight);
        }

        // Portrait orientation sets a 90-degree Z rotation into transformMatrix and landscape sets
        // 0 degrees. With rotation fixed at 0, both textureScale entries come out 0.
        int rotation = 0;
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Matrix.setRotateM(this.transformMatrix, 0, 90.0F, 0.0F, 0.0F, 1.0F);
            this.textureScale[1] = (rotation * 1.0F / viewHeight);
            this.textureScale[0] = (rotation * 1.0F / viewWidth);
        } else {
            Matrix.setRotateM(this.transformMatrix, 0, 0.0F, 0.0F, 0.0F, 1.0F);
            this.textureScale[1] = (rotation * 1.0F / viewHeight);
            this.textureScale[0] = (rotation * 1.0F / viewWidth);
        }
        this.camera.setParameters(parameters);

        // The sensor orientation is read before the preview starts, so the first drawn frame
        // already uses it.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(this.cameraId, info);
        this.sensorOrientation = info.orientation;

        this.camera.startPreview();
        this.previewing = true;
    }

    public void setAssetManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    public void setMirror(boolean mirror)
    {
        this.mirror = mirror;
    }

    public void setOnEGLContextHandler(EglContextHandler glContextHandler)
    {
        this.eglContextHandler = glContextHandler;
    }

    public void setOnFrameAvailableHandler(FrameHandler frameHandler)
    {
        this.frameHandler = frameHandler;
    }

    public void setViewChangeInterface(RenderListener renderListener)
    {
        this.viewChangeListener = renderListener;
    }

    /**
     * Receives the renderer's EGL context once, on the GL thread, right after initOpenGl creates
     * it.
     */
    public static abstract interface EglContextHandler
    {
        public abstract void onEglContextCreated(EGLContext paramEGLContext);
    }

    /**
     * Receives, after each processed frame, the texture id, the EGL context that owns it and the
     * display rotation in degrees.
     */
    public static abstract interface FrameHandler
    {
        public abstract void onFrameDrawn(int paramInt1, EGLContext paramEGLContext, int paramInt2);
    }
}
