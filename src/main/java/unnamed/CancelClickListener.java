package unnamed;

import android.view.View;

class CancelClickListener implements View.OnClickListener{
    final VersionCheckTask task;
    CancelClickListener(VersionCheckTask task){
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        if(this.task.dialog!=null)
            this.task.dialog.dismiss();
    }

}
