package base;

import android.support.v7.app.AppCompatActivity;

/**
 * Root of every screen. It sets no content, so dialog-style subclasses can still request window
 * features right after super.onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity
{
}
