package view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号显示为 3-4-4 分段，如 "138 1234 5678"。只处理由数字和空格组成的输入，
 * 光标保持在原来的数字之后。取值时需要去掉空格。
 */
public class PhoneNumberShowTextwatcher implements TextWatcher {

	private EditText editText;
	private boolean formatting = false;

	public PhoneNumberShowTextwatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (formatting)
			return;
		String text = s.toString();
		if (!text.matches("[0-9 ]*"))
			return;
		int cursor = editText.getSelectionEnd();
		int digitsBeforeCursor = 0;
		for (int i = 0; i < Math.min(cursor, text.length()); i++) {
			if (text.charAt(i) != ' ')
				digitsBeforeCursor++;
		}
		String digits = text.replace(" ", "");
		StringBuilder sb = new StringBuilder();
		int newCursor = -1;
		for (int i = 0; i < digits.length(); i++) {
			if (i == digitsBeforeCursor)
				newCursor = sb.length();
			if (i == 3 || i == 7)
				sb.append(' ');
			sb.append(digits.charAt(i));
		}
		if (newCursor < 0)
			newCursor = sb.length();
		String formatted = sb.toString();
		if (formatted.equals(text))
			return;
		formatting = true;
		s.replace(0, s.length(), formatted);
		formatting = false;
		if (cursor >= 0)
			editText.setSelection(Math.min(newCursor, editText.getText().length()));
	}
}
