/*
 * Pairs a saved account with its login time so that lists of accounts can be sorted.
 */
package entity;

/**
 * 本地保存的登录账号，按登录时间从早到晚排序
 */
public class LocalAccountsEntity implements Comparable<LocalAccountsEntity> {

    private String account;
    private long time;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public int compareTo(LocalAccountsEntity another) {
        // Compares with < and == instead of subtracting, because a long difference cast to int
        // could flip sign; sorting with this puts the oldest time first.
        return time < another.time ? -1 : (time == another.time ? 0 : 1);
    }
}
