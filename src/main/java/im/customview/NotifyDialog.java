/*
 * A yes/no dialog fragment. show(title, manager, listener) stores the message and the "yes"
 * handler in plain fields before handing the fragment to the manager, and onCreateView reads those
 * fields when it builds the view. Because of this, show must be the call that opens it. The "no"
 * button only dismisses.
 */
package im.customview;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellavia.starshunter.R;

/**
 * 确认框：“确定”交给调用者的监听，“取消”关闭
 */
public class NotifyDialog extends DialogFragment {
    private String title;
    private View.OnClickListener listener;

    public void show(String title, FragmentManager manager, View.OnClickListener listener) {
        this.title = title;
        this.listener = listener;
        show(manager, "NotifyDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme. STYLE_NO_TITLE removes the dialog's own title bar, so
        // the message TextView is the only text shown.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_with_yes_and_no, container, false);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(title);
        // The caller's listener is attached unchanged, so the dialog does not close itself on
        // "yes" unless that listener calls dismiss.
        view.findViewById(R.id.dialog_yes).setOnClickListener(listener);
        view.findViewById(R.id.dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
