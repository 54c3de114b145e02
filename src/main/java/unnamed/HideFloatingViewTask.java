/*
 * Runnable that hides the service's floating view with GONE, so it takes no layout space; it does
 * nothing when getFloatView returns null.
 */
package unnamed;

import android.view.View;

import cn.dorvebex.palmlib.tool.dic.service.FloatingService;

public class HideFloatingViewTask implements Runnable {

    final FloatingService service;
    
    public HideFloatingViewTask(FloatingService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if(FloatingService.getFloatView(service) != null) FloatingService.getFloatView(service).setVisibility(View.GONE);
    }

}
