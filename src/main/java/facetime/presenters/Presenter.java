/*
 * Abstract presenter base whose only requirement is that subclasses implement onDestory.
 */
package facetime.presenters;

public abstract class Presenter {


    public abstract void onDestory();

}
