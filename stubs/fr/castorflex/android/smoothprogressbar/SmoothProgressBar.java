// Stands in for SmoothProgressBar: an indeterminate ProgressBar.
package fr.castorflex.android.smoothprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SmoothProgressBar extends ProgressBar {
	public SmoothProgressBar(Context context) {
		super(context);
		setIndeterminate(true);
	}

	public SmoothProgressBar(Context context, AttributeSet attrs) {
		// Unlike the library class, this stub reads no styled attributes and sets no smooth
		// progress drawable, leaving the plain indeterminate ProgressBar look.
		super(context, attrs);
		setIndeterminate(true);
	}
}
