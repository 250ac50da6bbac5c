/*
 * Holds one comment as Gson reads it: the comment id, the ids from the modelId and agentId keys,
 * the announcement id, the text, the score, the creation time and the tags. getTags and getLevel
 * supply defaults, so callers get an empty list and a score of 5 instead of null or a parse error.
 */
package entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ModelCommentDetailEntity {
    @SerializedName("commentId")
    private String id;//评论ID

    @SerializedName("modelId")
    private String commenterUserId;//评论者ID

    @SerializedName("agentId")
    private String commenterHunterId;

    @SerializedName("announceId")
    private String announceId;

    @SerializedName("content")
    private String content;

    @SerializedName("level")
    private String level;//分数

    @SerializedName("createTime")
    private String create_datetime;//评论时间

    @SerializedName("tags")
    private List<String> tags;

    /**
     * Replaces a missing tag list with a new empty list stored in the field. Later calls return
     * that same list, so items added through it are kept.
     */
    public List<String> getTags() {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommenterUserId() {
        return commenterUserId;
    }

    public void setCommenterUserId(String commenterUserId) {
        this.commenterUserId = commenterUserId;
    }

    public String getCommenterHunterId() {
        return commenterHunterId;
    }

    public void setCommenterHunterId(String commenterHunterId) {
        this.commenterHunterId = commenterHunterId;
    }

    public String getAnnounceId() {
        return announceId;
    }

    public void setAnnounceId(String announceId) {
        this.announceId = announceId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Any parse failure, including a null level or a non-integer such as "4.5", leaves the default
     * of 5. A value that parses is not range-checked, so "0" returns 0.
     */
    public int getLevel() {
        int i = 5;
        try {
            i = Integer.valueOf(level);
        } catch (Exception e) {
        }
        return i;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCreate_datetime() {
        return create_datetime;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }
}
