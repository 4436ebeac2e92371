/*
 * Mutable description of a preview filter choice: the filter type, a list of effect entries, a
 * single filter entry and a face detection config file path. Only the type is set by the
 * constructor; the other fields stay null until their setters run.
 */
package com.tortavio.easylive.songstudio.recording.camera.preview;

import java.util.List;

public class VideoFilterParam {
    private PreviewFilterType filterType;
    private List<ELVidoeEffectParams> vidoeEffectParams;
    private ELVidoeEffectParams vidoeFilterParams;
    private String faceDetectConfigFile;

    public VideoFilterParam(PreviewFilterType filterType) {
        this.filterType = filterType;
    }

    public PreviewFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(PreviewFilterType filterType) {
        this.filterType = filterType;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made by the caller show
     * through here. It returns null if the list was never set.
     */
    public List<ELVidoeEffectParams> getVidoeEffectParams() {
        return vidoeEffectParams;
    }

    public void setVidoeEffectParams(List<ELVidoeEffectParams> vidoeEffectParams) {
        this.vidoeEffectParams = vidoeEffectParams;
    }

    public ELVidoeEffectParams getVidoeFilterParams() {
        return vidoeFilterParams;
    }

    public void setVidoeFilterParams(ELVidoeEffectParams vidoeFilterParams) {
        this.vidoeFilterParams = vidoeFilterParams;
    }

    public String getFaceDetectConfigFile() {
        return faceDetectConfigFile;
    }

    public void setFaceDetectConfigFile(String faceDetectConfigFile) {
        this.faceDetectConfigFile = faceDetectConfigFile;
    }
}
