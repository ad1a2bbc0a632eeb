/*
 * Holds one set of update fields: a numeric version code, a version string, a package path and
 * size, upgrade text and two update flags.
 */
package com.calratro.iot.admin.vo;

/**
 * 版本更新信息
 */
public class UpdateVO {

    /**
     * versionCode and packageSize are primitives that read 0 until set, so an unset value cannot
     * be told apart from a real zero.
     */
    private int versionCode;
    private String version;
    private String packagePath;
    private String upgradeContents;
    /**
     * The force and ignore flags are strings, not booleans, so callers compare them as text; the
     * accessor names keep the is prefix, as in getIsForceUpdate.
     */
    private String isForceUpdate;
    private String isIgnoreUpdate;
    private long packageSize;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackagePath() {
        return packagePath;
    }

    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    public String getUpgradeContents() {
        return upgradeContents;
    }

    public void setUpgradeContents(String upgradeContents) {
        this.upgradeContents = upgradeContents;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public String getIsIgnoreUpdate() {
        return isIgnoreUpdate;
    }

    public void setIsIgnoreUpdate(String isIgnoreUpdate) {
        this.isIgnoreUpdate = isIgnoreUpdate;
    }

    public long getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(long packageSize) {
        this.packageSize = packageSize;
    }
}
