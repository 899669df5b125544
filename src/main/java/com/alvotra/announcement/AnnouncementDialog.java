package com.alvotra.announcement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.j;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.alvotra.data.AnnouncementItem;

/**
 * Shows the {@link AnnouncementItem} passed in the arguments under {@link #BUNDLE_DATA_SERIALIZED}:
 * its title and message, a button with its action text that opens its uri, and a close button.
 */
public class AnnouncementDialog extends SherlockDialogFragment {

	public static final String BUNDLE_DATA_SERIALIZED = "BUNDLE_DATA_SERIALIZED";
	/** The tag the dialog is shown under; the main screen looks it up before showing another. */
	public static final String DIALOG_TAG = String.valueOf(1333);

	private static final String CLOSE_TEXT = "Close";

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final AnnouncementItem item = getItem();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (item != null) {
			builder.setTitle(item.getTitle());
			builder.setMessage(item.getMessage());
			if (item.getActionText() != null && item.getActionText().length() > 0
					&& item.getUri() != null && item.getUri().length() > 0) {
				builder.setPositiveButton(item.getActionText(), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						openUri(item.getUri());
					}
				});
			}
		}
		builder.setNegativeButton(CLOSE_TEXT, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				dismiss();
			}
		});
		return builder.create();
	}

	/** Shows the dialog under {@link #DIALOG_TAG}. */
	public void showDialog(j fragmentManager) {
		show(fragmentManager, DIALOG_TAG);
	}

	private AnnouncementItem getItem() {
		Bundle args = getArguments();
		if (args == null) {
			return null;
		}
		Object data = args.getSerializable(BUNDLE_DATA_SERIALIZED);
		return data instanceof AnnouncementItem ? (AnnouncementItem) data : null;
	}

	private void openUri(String uri) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
