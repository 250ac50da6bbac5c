/*
 * Listener for a dialog's sure and cancel buttons; each callback receives the dialog.
 */
package utils.callback;

import android.app.Dialog;

public interface OnDialogButtonClickListener {
	void onSureClicked(Dialog dialog);
	void onCancelClicked(Dialog dialog);
}
