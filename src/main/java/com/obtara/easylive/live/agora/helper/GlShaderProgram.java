/*
 * Builds a GLES 2.0 shader program from two raw resources. load reads each resource as text,
 * compileShader compiles the vertex and fragment stages, and the pair is attached and linked into
 * a program whose handle is kept in programId. release deletes both shaders and the program and
 * zeroes the handles, so it can follow a failed link or a later teardown. Every GL call here needs
 * a current GL context on the calling thread.
 */
package com.obtara.easylive.live.agora.helper;

import android.content.Context;
import android.opengl.GLES20;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

public class GlShaderProgram {

    private int programId = 0;
    private int vertexShader = 0;
    private int fragmentShader = 0;
    /**
     * Cache of uniform locations by name; load empties it because locations from an earlier
     * program do not apply to the new one.
     */
    private final HashMap<String, Integer> uniformLocations = new HashMap<>();

    public void load(int vertexShaderId, int fragmentShaderId, Context context) throws Exception {
        String vertexShaderCode = this.readRawResource(vertexShaderId, context);
        String fragmentShaderCode = this.readRawResource(fragmentShaderId, context);
        this.vertexShader = this.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        this.fragmentShader = this.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, this.vertexShader);
            GLES20.glAttachShader(program, this.fragmentShader);
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            // Any link status other than GL_TRUE (1) throws with the driver's info log, after the
            // program and both shaders have been freed.
            if (linkStatus[0] != 1) {
                String msg = GLES20.glGetProgramInfoLog(program);
                GLES20.glDeleteProgram(program);
                this.release();
                throw new Exception(msg);
            }
        }

        // If glCreateProgram returned 0, programId stays 0 and no exception is raised.
        this.programId = program;
        this.uniformLocations.clear();
    }

    public void release() {
        GLES20.glDeleteShader(this.vertexShader);
        GLES20.glDeleteShader(this.fragmentShader);
        GLES20.glDeleteProgram(this.programId);
        this.fragmentShader = 0;
        this.vertexShader = 0;
        this.programId = 0;
    }

    private int compileShader(int shaderType, String codeString) throws Exception {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, codeString);
            GLES20.glCompileShader(shader);
            int[] compileStatus = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
            // Only a failed compile throws; a zero handle from glCreateShader is returned
            // unchanged.
            if (compileStatus[0] == 0) {
                String msg = GLES20.glGetShaderInfoLog(shader);
                GLES20.glDeleteShader(shader);
                throw new Exception(msg);
            }
        }

        return shader;
    }

    private String readRawResource(int resourceId, Context context) throws Exception {
        InputStream is = context.getResources().openRawResource(resourceId);
        try {
            ByteArrayOutputStream array = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            while (true) {
                int length = is.read(buffer);
                if (length == -1) {
                    // Once read returns -1, the collected bytes are decoded with the platform
                    // default charset.
                    return array.toString();
                }

                array.write(buffer, 0, length);
            }
        } finally {
            is.close();
        }
    }
}
