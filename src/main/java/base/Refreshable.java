/*
 * Callbacks to start a refresh or load-more and to mark each done.
 */
package base;

public interface Refreshable {
    void onRefresh();
    void onLoadMore();
    void completeRefresh();
    void completeLoadMore();
}
