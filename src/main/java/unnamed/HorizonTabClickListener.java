/*
 * Click handler shared by the three tab radios on the horizon tab screen. It reads the clicked
 * view's id and clears all three radios. For the matching id it then switches the TabHost to that
 * tab's tag, checks its radio and hides its unread marker.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.horizon.HorizonTabActivity;

public class HorizonTabClickListener implements View.OnClickListener {

    final HorizonTabActivity horizonTabActivity;

    public HorizonTabClickListener(final HorizonTabActivity horizonTabActivity) {
        this.horizonTabActivity = horizonTabActivity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clearing all three first means at most one radio is checked after the click, whichever
        // one was checked before.
        HorizonTabActivity.getGuidelineRadio(this.horizonTabActivity).setChecked(false);
        HorizonTabActivity.getCaseRadio(this.horizonTabActivity).setChecked(false);
        HorizonTabActivity.getLiteratureRadio(this.horizonTabActivity).setChecked(false);

        // An id outside these three leaves every radio unchecked and keeps the current tab and
        // unread markers unchanged.
        if (id == AppResources.ViewIds.horizon_tab_radio_guideline) {

            HorizonTabActivity.getTabHost2(this.horizonTabActivity).setCurrentTabByTag("tab_guideline");
            HorizonTabActivity.getGuidelineRadio(this.horizonTabActivity).setChecked(true);
            HorizonTabActivity.getGuidelineUnread(this.horizonTabActivity).setVisibility(View.INVISIBLE);

        } else if (id == AppResources.ViewIds.horizon_tab_radio_case) {

            HorizonTabActivity.getTabHost2(this.horizonTabActivity).setCurrentTabByTag("tab_case");
            HorizonTabActivity.getCaseRadio(this.horizonTabActivity).setChecked(true);
            HorizonTabActivity.getCaseUnread(this.horizonTabActivity).setVisibility(View.INVISIBLE);

        } else if (id == AppResources.ViewIds.horizon_tab_radio_literature) {

            HorizonTabActivity.getTabHost2(this.horizonTabActivity).setCurrentTabByTag("tab_literature");
            HorizonTabActivity.getLiteratureRadio(this.horizonTabActivity).setChecked(true);
            HorizonTabActivity.getLiteratureUnread(this.horizonTabActivity).setVisibility(View.INVISIBLE);
        }
    }
}
