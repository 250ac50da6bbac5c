/*
 * Read-only pair of a tag id and its display name from JSON.
 */
package entity;

/**
 * 评价标签
 */
public class CommentTagEntity {

    private String tagId;
    private String name;

    public String getTagId() {
        return tagId;
    }

    public String getName() {
        return name;
    }
}
