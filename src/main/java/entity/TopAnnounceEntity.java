/*
 * Read-only pinned-announcement card: ID, image file name, job name, view count and payment, all
 * unparsed Strings, so callers must parse count themselves before any arithmetic.
 */
package entity;

/**
 * 置顶通告：filename 为图片地址，count 为查看次数
 */
public class TopAnnounceEntity {

    private String announceId;
    private String filename;
    private String jobName;
    private String count;
    private String payment;

    public String getAnnounceId() {
        return announceId;
    }

    public String getFilename() {
        return filename;
    }

    public String getJobName() {
        return jobName;
    }

    public String getCount() {
        return count;
    }

    public String getPayment() {
        return payment;
    }
}
