/*
 * Runs a 60-second resend countdown on a TextView and stores its end time in the application cache
 * under a key, so a new wrapper with the same key can resume it. startCountDown saves now + 60 s,
 * disables the view and starts ticking. checkCountDown resumes from the stored end time if time
 * remains. When the timer finishes, the view is re-enabled with its default label.
 */
package view;

import android.os.CountDownTimer;
import android.widget.TextView;

import application.XingmiApplication;

import com.vellavia.starshunter.R;

public class CounterWrapper {
	CountDownTimer timer;
	long endTime;
	String key;

	public CounterWrapper(String key) {
		this.key = key;
		this.endTime = XingmiApplication.getInstance().getCache().getLong(key, 0);
		System.err.println("----------|倒计时已读取:" + endTime);
	}

	public void checkCountDown(final TextView getCheckSum) {
		// When no time remains, a 60 s timer is built but not started, and the view is left as it
		// is.
		if (getSecond() <= 0) {
			timer = new CountDownTimer(60000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// Seconds are truncated, so 59,500 ms shows as 59.
					getCheckSum.setText((int) (millisUntilFinished / 1000)
							+ "秒后重发");
				}

				@Override
				public void onFinish() {
					endCountDown(getCheckSum);
				}
			};
		} else {
			timer = new CountDownTimer(getSecond() * 1000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					getCheckSum.setText((int) (millisUntilFinished / 1000)
							+ "秒后重发");
				}

				@Override
				public void onFinish() {
					endCountDown(getCheckSum);
				}
			};
			// The label is set at once because the first onTick may come slightly under the full
			// second count.
			getCheckSum.setEnabled(false);
			getCheckSum.setText(getSecond() + "秒后重发");
			timer.start();
		}
	}

	public void startCountDown(final TextView getCheckSum) {
		// commit() writes synchronously, so the end time is stored before the timer starts.
		endTime = System.currentTimeMillis() + 60000;
		XingmiApplication.getInstance().getCache().edit()
				.putLong(key, endTime).commit();
		getCheckSum.setEnabled(false);
		getCheckSum.setText("60秒后重发");
		timer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				getCheckSum.setText((int) (millisUntilFinished / 1000)
						+ "秒后重发");
			}

			@Override
			public void onFinish() {
				endCountDown(getCheckSum);
			}
		};
		timer.start();
	}

	public void endCountDown(final TextView getCheckSum) {
		getCheckSum.setText(R.string.register_send_check_sum);
		getCheckSum.setEnabled(true);
	}

	/**
	 * Whole seconds left, truncated; 0 when no end time was stored (0) or it has passed. For
	 * example, 12.9 s left returns 12.
	 */
	public int getSecond() {
		long gap = endTime - System.currentTimeMillis();
		if (endTime != 0 && gap > 0) {
			return (int) (gap / 1000);
		}
		return 0;
	}

	/**
	 * CountDownTimer.cancel does not call onFinish, so a cancelled countdown leaves the view
	 * disabled.
	 */
	public void cancel() {
		if (timer != null) timer.cancel();
	}
}
