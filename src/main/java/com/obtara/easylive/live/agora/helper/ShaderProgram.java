/*
 * Builds an OpenGL ES 2.0 program from two raw text resources: loadFromResources reads both
 * sources, compiles a vertex and a fragment shader, links them and keeps the three GL ids in
 * fields that release later deletes. Every GL call acts on the context current on the calling
 * thread, so loading and release must run on the thread that owns that context.
 */
package com.obtara.easylive.live.agora.helper;

import android.content.Context;
import android.opengl.GLES20;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

public class ShaderProgram {

    private final HashMap<String, Integer> locationCache = new HashMap<String, Integer>();
    private int programId = 0;
    private int vertexShader = 0;
    private int fragmentShader = 0;

    private String readRawResource(int id, Context context) throws Exception {
        InputStream is = context.getResources().openRawResource(id);
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int len;
            // Reads in 1024-byte chunks until read returns -1 at end of stream; toString then
            // decodes the bytes with the platform default charset.
            while ((len = is.read(bytes)) != -1) {
                buf.write(bytes, 0, len);
            }
            return buf.toString();
        } finally {
            is.close();
        }
    }

    private int compileShader(int type, String source) throws Exception {
        int shader = GLES20.glCreateShader(type);
        // If glCreateShader returns 0, source and compile are skipped and 0 is returned without an
        // exception.
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] status = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
            // A zero status means compile failed; the shader is deleted before throwing, so the
            // exception carries only the info log text.
            if (status[0] == 0) {
                String error = GLES20.glGetShaderInfoLog(shader);
                GLES20.glDeleteShader(shader);
                throw new Exception(error);
            }
        }
        return shader;
    }

    public void release() {
        // GL ignores a delete of id 0, so release is harmless before any load or when called
        // twice.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        GLES20.glDeleteProgram(programId);
        vertexShader = fragmentShader = programId = 0;
    }

    public void loadFromResources(int vertSrcId, int fragSrcId, Context context) throws Exception {
        String vertexSrc = readRawResource(vertSrcId, context);
        String fragmentSrc = readRawResource(fragSrcId, context);
        vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSrc);
        fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSrc);
        // A 0 from glCreateProgram skips linking and is stored as programId with no exception.
        int newProgramObject = GLES20.glCreateProgram();
        if (newProgramObject != 0) {
            GLES20.glAttachShader(newProgramObject, vertexShader);
            GLES20.glAttachShader(newProgramObject, fragmentShader);
            GLES20.glLinkProgram(newProgramObject);
            int[] status = new int[1];
            GLES20.glGetProgramiv(newProgramObject, GLES20.GL_LINK_STATUS, status, 0);
            if (status[0] != GLES20.GL_TRUE) {
                String error = GLES20.glGetProgramInfoLog(newProgramObject);
                GLES20.glDeleteProgram(newProgramObject);
                // release also deletes the compiled shaders and any program kept from an earlier
                // successful load, leaving every id at 0.
                release();
                throw new Exception(error);
            }
        }
        programId = newProgramObject;
        locationCache.clear();
    }
}
