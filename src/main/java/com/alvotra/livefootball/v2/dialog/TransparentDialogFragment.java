package com.alvotra.livefootball.v2.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.actionbarsherlock.app.SherlockDialogFragment;

/**
 * Serves as the base dialog fragment: it removes the title bar and makes the window background
 * transparent so only the content shows. It also holds one item-click listener for subclasses to
 * call.
 */
public class TransparentDialogFragment extends SherlockDialogFragment {
	
	public interface OnItemClickListener {
		public void onItemClick(View v, int position, int action, Object value);
	}
	
	protected OnItemClickListener itemClickListener;
	
	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener  = itemClickListener;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// requestWindowFeature must run before the dialog's content is set, which is why it
		// happens here as the dialog is created.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		return dialog;
	}
}
