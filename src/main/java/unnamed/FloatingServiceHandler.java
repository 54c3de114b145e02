/*
 * Handler that, on its Looper's thread, maps message code 1 to service.searchClipboard() and
 * ignores every other code; FloatingPollTask sends code 1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.dorvebex.palmlib.tool.dic.service.FloatingService;

/**
 * 浮动词典消息处理
 */
public class FloatingServiceHandler extends Handler {
    final FloatingService service;

    public FloatingServiceHandler(FloatingService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what)
        {
            case 1:
                service.searchClipboard();
                break;
        }
    }
}
