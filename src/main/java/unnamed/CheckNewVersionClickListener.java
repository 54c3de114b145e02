/*
 * Handles a dialog button press by opening the new version's URL with whatever app views it, then
 * closing the dialog; which button was pressed is not checked.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.dorvebex.palmlib.service.CheckNewVersionService;

public class CheckNewVersionClickListener implements DialogInterface.OnClickListener {

        final CheckNewVersionService.VersionCheckTask owner;

        public CheckNewVersionClickListener(CheckNewVersionService.VersionCheckTask updateinfo) {
            this.owner = updateinfo;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Uri uri = Uri.parse(CheckNewVersionService.getVersionInfo(this.owner).getUrl());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // Starting an activity from a context that is not an Activity needs a new task, and
            // the context here is taken from the task's service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CheckNewVersionService.getContext(this.owner.service).startActivity(intent);
            dialog.dismiss();
        }
    }
