/*
 * View lookup, content root and onCreate, initUI, updateUI hooks; implementors also handle clicks.
 */
package base;

import android.view.View;

public interface Controller extends View.OnClickListener {

    <T extends View> T find(int id);

    View getContentView();

    void onCreate();

    void initUI();

    void updateUI();
}
