/*
 * Builds and shows an alert on the game activity with OK and Close buttons, where the id argument
 * selects what OK does; Close just dismisses it.
 */
package com.sg.melvono.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sg.melvono.devil.google.R;
import com.sg.melvono.devil.killdevils;

public class DevilsDialog {

	public static void showDialog(String strTitle, String strText, final int id) {

		AlertDialog.Builder tDialog = new AlertDialog.Builder(killdevils.getActivity());
		tDialog.setTitle(strTitle);
		tDialog.setMessage(strText);
		
		tDialog.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// With id 1, OK opens the update URL string resource in a browser and
						// finishes the activity; any other id only dismisses the dialog.
						if (id == 1) {
							try {
								Uri uri = Uri.parse(killdevils.getActivity().getResources().getString(R.string.update_game_url));   
							    Intent intent = new Intent(Intent.ACTION_VIEW, uri);   
							    killdevils.getActivity().startActivity(intent);
							    dialog.cancel();	
							    killdevils.getActivity().finish();
							} catch (Exception e) {
								e.printStackTrace();
							}													
						}
						dialog.cancel();
					}
				});
		tDialog.setNegativeButton(R.string.close, null);
		tDialog.show();
	}

}
