/*
 * Handles a dialog button for CheckNewVersionService's version check. When the owner's version
 * info has update equal to 1, it opens that info's URL with an ACTION_VIEW intent. The dialog is
 * dismissed for any button and any update value.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.dorvebex.palmlib.service.CheckNewVersionService;

public class VersionUpdateClickListener implements DialogInterface.OnClickListener {
    final CheckNewVersionService.VersionCheckTask owner;

    public VersionUpdateClickListener(CheckNewVersionService.VersionCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(CheckNewVersionService.getVersionInfo(this.owner).getUpdate() == 1) {
            Uri uri = Uri.parse(CheckNewVersionService.getVersionInfo(this.owner).getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is added because the intent is started from the context obtained through
            // the service rather than from an activity of this dialog.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CheckNewVersionService.getContext(this.owner.service).startActivity(intent);
        }

        dialog.dismiss();
    }
}
