/*
 * Turns an AnnouncementItem stored serialized in the fragment's arguments into an alert dialog.
 * onCreateDialog reads the item back and shows its title and message, and its positive button
 * opens the item's uri with an ACTION_VIEW intent. The arguments must be set before the dialog is
 * shown. showDialog adds the fragment under a fixed tag so that other code can find it.
 */
package com.alvotra.announcement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.alvotra.data.AnnouncementItem;

/**
 * Shows the AnnouncementItem passed in the arguments under "BUNDLE_DATA_SERIALIZED": its title and
 * message, a button with its action text that opens its uri, and a close button.
 */
public class AnnouncementDialog extends SherlockDialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The arguments must hold the item under this key. item is final so that the click
		// listener below can capture it.
		final AnnouncementItem item = (AnnouncementItem) getArguments().getSerializable("BUNDLE_DATA_SERIALIZED");
		return new AlertDialog.Builder(getActivity())
				.setTitle(item.getTitle())
				.setMessage(item.getMessage())
				.setPositiveButton(item.getActionText(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUri())));
					}
				})
				.setNegativeButton("Close", null)
				.create();
	}

	/** Shows the dialog under the tag the main screen looks for before showing another. */
	public void showDialog(FragmentManager fragmentManager) {
		// The tag is the decimal string "1333", and any lookup by tag must use that same string.
		show(fragmentManager, String.valueOf(1333));
	}
}
