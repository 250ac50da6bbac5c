package entity;

/**
 * 最新版本：version 为版本号（与 versionCode 比较），url 为下载页
 */
public class VersionEntity {

    private String version;
    private String url;

    /**
     * This is a string, so it must be parsed before it can be compared with versionCode.
     */
    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
