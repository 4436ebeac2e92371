/*
 * Serializable plain record of one video effect: its name, key, node path and tag, and its
 * intensity.
 */
package com.tortavio.easylive.songstudio.recording.camera.preview;

import java.io.Serializable;

public class ELVidoeEffectParams implements Serializable {
    public String name;
    public String key;
    public String nodePath;
    public String nodeTag;
    public float intensity;
}
