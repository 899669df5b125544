// Stand-in for the support library's DialogFragment: a Fragment (above) shown in a framework
// Dialog made by onCreateDialog; the fragment's view, if any, becomes the dialog's content.
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
	private Dialog dialog;
	private boolean dismissed;

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity());
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Leaves dismissed as it is, whereas the support library's show() clears it first.
	 */
	public void show(FragmentManager manager, String tag) {
		manager.beginTransaction().add(this, tag).commit();
	}

	public int show(FragmentTransaction transaction, String tag) {
		return transaction.add(this, tag).commit();
	}

	public void dismiss() {
		if (dismissed) {
			return;
		}
		dismissed = true;
		if (dialog != null) {
			dialog.dismiss();
		}
		if (getFragmentManager() != null && isAdded()) {
			// Always commits allowing state loss, where the support library's dismiss() uses a
			// plain commit.
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dialog = onCreateDialog(savedInstanceState);
		View view = getView();
		if (view != null) {
			dialog.setContentView(view);
		}
		dialog.setOwnerActivity(getActivity());
		dialog.setOnCancelListener(this);
		dialog.setOnDismissListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (dialog != null && !dismissed) {
			dialog.show();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (dialog != null) {
			dialog.hide();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (dialog != null) {
			Dialog d = dialog;
			dialog = null;
			dismissed = true;
			d.dismiss();
		}
	}

	@Override
	public void onCancel(DialogInterface d) {
	}

	@Override
	public void onDismiss(DialogInterface d) {
		if (dialog != null) {
			dismiss();
		}
	}
}
