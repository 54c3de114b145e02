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
            Intent it = new Intent("android.intent.action.VIEW", uri);
            it.addFlags(268435456);
            CheckNewVersionService.getContext(this.owner.service).startActivity(it);
        }

        dialog.dismiss();
    }
}
