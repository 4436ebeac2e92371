package com.meituan.robust;

/** Stand-in for Robust's Patch (com.meituan.robust): one patch file and where it stands. */
public class Patch {
    private String name;
    private String url;
    private String md5;
    private String localPath;
    private String tempPath;
    private String patchesInfoImplClassFullName;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getMd5() { return md5; }

    public void setMd5(String md5) { this.md5 = md5; }

    /**
     * Returns localPath exactly as set, while Robust's Patch returns it with ".jar" appended.
     */
    public String getLocalPath() { return localPath; }

    public void setLocalPath(String localPath) { this.localPath = localPath; }

    public String getTempPath() { return tempPath; }

    public void setTempPath(String tempPath) { this.tempPath = tempPath; }

    public String getPatchesInfoImplClassFullName() { return patchesInfoImplClassFullName; }

    public void setPatchesInfoImplClassFullName(String name) { this.patchesInfoImplClassFullName = name; }
}
