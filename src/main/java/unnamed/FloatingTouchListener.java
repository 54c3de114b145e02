/*
 * Drags the service's floating view with the finger. On DOWN it keeps the touch point relative to
 * the view; on MOVE it passes the raw screen point minus that offset to moveView, so the grabbed
 * spot stays under the finger. Gravity is set to TOP|LEFT first so the coordinates count from the
 * top-left corner, and returning true consumes every event so MOVE events keep arriving.
 */
package unnamed;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import cn.dorvebex.palmlib.tool.dic.service.FloatingService;

public class FloatingTouchListener implements View.OnTouchListener {
    final FloatingService service;
    float[] downPoint;
    
    public FloatingTouchListener(FloatingService service) {
        this.service = service;
        downPoint = new float[] { 0F, 0F };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        FloatingService.getLayoutParams(service).gravity = Gravity.TOP | Gravity.LEFT;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downPoint[0] = event.getX();
                downPoint[1] = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, grabbed at 20,30 inside the view and now at raw 200,400 gives
                // moveView(180, 370).
                service.moveView((int)(event.getRawX() - downPoint[0]),(int)(event.getRawY() - downPoint[1]));
                break;
        }
        
        return true;
    }
}
