// Stand-in for the lzh update plugin library: a version on offer, its download address and what changed.
package org.lzh.framework.updatepluginlib.model;

public class Update {
    private String updateUrl;
    private int versionCode;
    private String versionName;
    private String updateContent;
    private boolean forced;
    /**
     * The ignore and md5 fields have no getters, so nothing here reads them; the library checks
     * the downloaded file against md5.
     */
    private boolean ignore;
    private String md5;

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
