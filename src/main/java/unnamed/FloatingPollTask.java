/*
 * Timer task that sends message code 1 to the service's handler, moving the work from the Timer
 * thread onto that handler's thread.
 */
package unnamed;

import cn.dorvebex.palmlib.tool.dic.service.FloatingService;

import java.util.TimerTask;

public class FloatingPollTask extends TimerTask {

    final FloatingService service;

    public FloatingPollTask(FloatingService service) {
        this.service = service;
    }
    
    @Override
    public void run() {
        FloatingService.getHandler(service).sendEmptyMessage(1);
    }

}
