/*
 * Holds one comment as read from JSON, with the level converted to an int.
 */
package entity;

import com.google.gson.annotations.SerializedName;

/**
 * 评论列表中的一条评论
 */
public class CommentItemEntity {

    private String commentId;
    private String commenter;//评论者昵称
    private String content;
    private String title;//通告标题
    /**
     * Filled from the createTime key instead of a key named time.
     */
    @SerializedName("createTime")
    private String time;
    private String level;

    public String getCommentId() {
        return commentId;
    }

    public String getCommenter() {
        return commenter;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    /**
     * The level is an int with a default of 5 for missing or non-integer text; for example, "4"
     * gives 4 and "" gives 5.
     */
    public int getLevel() {
        int i = 5;
        try {
            i = Integer.valueOf(level);
        } catch (Exception e) {
        }
        return i;
    }
}
