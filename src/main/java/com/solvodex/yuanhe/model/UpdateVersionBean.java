/*
 * Version-check reply: a Success flag plus a VersionBean with a version code, release text and a
 * file path, all stored as Strings.
 */
package com.solvodex.yuanhe.model;

public class UpdateVersionBean {

    private boolean Success;
    /**
     * Null until set, even when Success is true, because nothing here ties the two together.
     */
    private VersionBean Data;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public VersionBean getData() {
        return Data;
    }

    public void setData(VersionBean Data) {
        this.Data = Data;
    }

    public static class VersionBean {

        /**
         * A String, so any comparison with an installed version must parse or compare it outside
         * this class.
         */
        private String VersionCode;
        private String Contents;
        private String FilePath;

        public String getVersionCode() {
            return VersionCode;
        }

        public void setVersionCode(String VersionCode) {
            this.VersionCode = VersionCode;
        }

        public String getContents() {
            return Contents;
        }

        public void setContents(String Contents) {
            this.Contents = Contents;
        }

        public String getFilePath() {
            return FilePath;
        }

        public void setFilePath(String FilePath) {
            this.FilePath = FilePath;
        }
    }
}
