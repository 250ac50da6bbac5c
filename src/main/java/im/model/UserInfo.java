/*
 * An eagerly created singleton holding the logged-in IM account id. The id is null until set, and
 * logout sets it back to null.
 */
package im.model;

/**
 * 当前登录 IM 的账号
 */
public class UserInfo {
    private static UserInfo instance = new UserInfo();
    private String id;

    public static UserInfo getInstance() {
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
