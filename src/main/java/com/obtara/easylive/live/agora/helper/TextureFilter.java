/*
 * Draws one texture as a quad with OpenGL ES 2.0: the constructor fills the vertex and
 * texture-coordinate buffers and sets an identity matrix, setRotation replaces that matrix with a
 * turn about the z axis, and draw links the shader program on its first call, then binds the
 * texture and draws four vertices as a triangle strip. Every GL call needs a current GL context on
 * the calling thread; release deletes the program so a later draw links it again.
 */
package com.obtara.easylive.live.agora.helper;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.obtara.easylive.live.opengl.util.VertexCoords;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a texture (the camera's external one, or a 2D one) over the viewport, turned by the
 * rotation set.
 */
public class TextureFilter {
    /**
     * Each position is multiplied by uMatrix, so the rotation turns the quad while texture
     * coordinates pass through unchanged.
     */
    private static final String VERTEX = "uniform mat4 uMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uMatrix * aPosition;\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";
    private static final String FRAGMENT_2D = "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "void main() { gl_FragColor = texture2D(uTexture, vTexCoord); }\n";
    /**
     * External textures need this extension line and samplerExternalOES; sampler2D cannot read
     * them.
     */
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES uTexture;\n"
            + "void main() { gl_FragColor = texture2D(uTexture, vTexCoord); }\n";

    /**
     * Fixed at construction: true picks the external-texture shader and bind target, false the 2D
     * ones.
     */
    private final boolean oes;
    private final float[] matrix = new float[16];
    private final FloatBuffer vertices;
    private final FloatBuffer texCoords;
    /**
     * Zero means not linked yet; draw links it on first use, when a GL context is current.
     */
    private int program;

    public TextureFilter(boolean oes) {
        this.oes = oes;
        vertices = buffer(VertexCoords.VERTICES);
        texCoords = buffer(VertexCoords.TEXTURE_COORDS);
        Matrix.setIdentityM(matrix, 0);
    }

    private static FloatBuffer buffer(float[] values) {
        // GL reads vertex data from direct buffers in native byte order; each float takes four
        // bytes.
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Position goes back to 0 so GL reads from the first value.
        b.put(values).position(0);
        return b;
    }

    public void setRotation(int degrees) {
        // Starts from identity so rotations do not add up: setRotation(90) twice still turns 90
        // degrees, not 180.
        Matrix.setIdentityM(matrix, 0);
        Matrix.rotateM(matrix, 0, degrees, 0f, 0f, 1f);
    }

    public void draw(int textureId) {
        if (program == 0) {
            program = link(VERTEX, oes ? FRAGMENT_OES : FRAGMENT_2D);
        }
        int target = oes ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        // Points the sampler at unit 0, the unit activated and bound just above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glEnableVertexAttribArray(position);
        // Two floats per vertex, packed with no gap between them.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        // Four vertices make the quad as two triangles, so VertexCoords must list the corners in
        // strip order.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(target, 0);
    }

    private static int link(String vertexSource, String fragmentSource) {
        int vs = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int p = GLES20.glCreateProgram();
        GLES20.glAttachShader(p, vs);
        GLES20.glAttachShader(p, fs);
        GLES20.glLinkProgram(p);
        // Attached shaders may be deleted after linking; GL frees them only when the program
        // itself is deleted.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        return p;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            // Reset to zero so a draw after release links a fresh program instead of using the
            // deleted one.
            program = 0;
        }
    }
}
