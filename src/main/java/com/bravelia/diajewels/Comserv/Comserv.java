/*
 * Two stateless helpers. UserAlert shows a titled message with a single OK button.
 * checkAndRequestPermissions walks each permission the app's manifest declares and requests all
 * ungranted ones in one call. Neither method keeps fields, so any Comserv instance serves.
 */
package com.bravelia.diajewels.Comserv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Comserv {

    public void UserAlert(Context context, String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel() dismisses the dialog; no result is reported back to the caller.
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    // Asks for the manifest's permissions that are not granted yet.
    public void checkAndRequestPermissions(Context context, Activity activity) {
        List<String> listPermissionsNeeded = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares no permissions.
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        listPermissionsNeeded.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // Request code 1 comes back in the activity's onRequestPermissionsResult; nothing is
            // requested when all are granted.
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[0]), 1);
        }
    }
}
