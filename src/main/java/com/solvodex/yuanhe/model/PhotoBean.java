/*
 * Pairs two path strings for one photo, Path and LocalPath. Either may be null, and nothing here
 * keeps them in step.
 */
package com.solvodex.yuanhe.model;

public class PhotoBean {

    private String Path;
    private String LocalPath;

    public String getPath() {
        return Path;
    }

    public void setPath(String Path) {
        this.Path = Path;
    }

    public String getLocalPath() {
        return LocalPath;
    }

    public void setLocalPath(String LocalPath) {
        this.LocalPath = LocalPath;
    }
}
