package base;

import android.support.v4.app.Fragment;

/**
 * Root of every fragment; content and lifecycle handling live in the subclasses.
 */
public abstract class BaseFragment extends Fragment
{
}
