// Stand-in for ActionBarSherlock's SherlockDialogFragment: the DialogFragment stand-in as it is.
package com.actionbarsherlock.app;

import android.support.v4.app.DialogFragment;

/**
 * Has no getSherlockActivity(), unlike ActionBarSherlock's class.
 */
public class SherlockDialogFragment extends DialogFragment {
}
