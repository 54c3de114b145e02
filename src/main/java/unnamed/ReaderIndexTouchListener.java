/*
 * Drives the reader screen's capture, previous and next buttons. A press shows a pushed background
 * and a release performs the action. Capture toggles the enabled state, updates its icon and tells
 * the page script through SetEnableCapture. Previous and next move the reader web view through its
 * history. Every button except capture reacts only when the web view can move in that direction.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.dorvebex.palmlib.tool.dic.activity.DicReaderIndexActivity;

public class ReaderIndexTouchListener implements View.OnTouchListener {
    final DicReaderIndexActivity activity;


    public ReaderIndexTouchListener(final DicReaderIndexActivity activity) {

        this.activity = activity;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if(action==MotionEvent.ACTION_DOWN){
            // A capture press always closes the popup. The pushed icon shows the state before the
            // toggle that happens on release, so an enabled capture shows the enable-push
            // drawable.
            if(v.getId()== AppResources.Id.dic_capture){
                DicReaderIndexActivity.dismissPopupFor(activity);
                if(DicReaderIndexActivity.isCaptureEnabled(activity)){
                    DicReaderIndexActivity.getCaptureButton(activity).setBackgroundDrawable(activity.getBaseContext().getResources().getDrawable(AppResources.DrawableRes.dic_capture_enable_push_new));
                }else{
                    DicReaderIndexActivity.getCaptureButton(activity).setBackgroundDrawable(activity.getBaseContext().getResources().getDrawable(AppResources.DrawableRes.dic_capture_disable_push_new));
                }
            }else if(v.getId()== AppResources.Id.dic_previous){
                // Previous reacts only if there is history to go back to. Otherwise the press
                // leaves both the popup and the icon as they are.
                if (DicReaderIndexActivity.getReaderWebView(activity).canGoBack()) {
                    DicReaderIndexActivity.dismissPopupFor(activity);
                    DicReaderIndexActivity.getPreviousButton(activity).setBackgroundDrawable(activity.getBaseContext().getResources().getDrawable(AppResources.DrawableRes.dic_word_back_push_new));
                }
            }else if(v.getId()== AppResources.Id.dic_next){
                // Same rule as previous, but it checks forward history instead.
                if (DicReaderIndexActivity.getReaderWebView(activity).canGoForward()) {
                    DicReaderIndexActivity.dismissPopupFor(activity);
                    DicReaderIndexActivity.getNextButton(activity).setBackgroundDrawable(activity.getBaseContext().getResources().getDrawable(AppResources.DrawableRes.dic_word_forward_push_new));
                }
            }
        }else if(action==MotionEvent.ACTION_UP){
            if(v.getId()==AppResources.Id.dic_capture){
                // The state is toggled before it is read, so the branch below sees the new value.
                // For example, if capture was enabled, it becomes false, which selects the disable
                // drawable and SetEnableCapture(false).
                DicReaderIndexActivity.setCaptureEnabled(activity,!DicReaderIndexActivity.isCaptureEnabled(activity));
                if(DicReaderIndexActivity.isCaptureEnabled(activity)){
                    DicReaderIndexActivity.getCaptureButton(activity).setBackgroundDrawable(activity.getBaseContext().getResources().getDrawable(AppResources.DrawableRes.dic_capture_enable_new));
                    // A javascript: URL passed to loadUrl runs the function in the current page
                    // instead of navigating to a new page.
                    DicReaderIndexActivity.getReaderWebView(activity).loadUrl("javascript:SetEnableCapture(true);");
                }else{
                    DicReaderIndexActivity.getCaptureButton(activity).setBackgroundDrawable(activity.getBaseContext().getResources().getDrawable(AppResources.DrawableRes.dic_capture_disable_new));
                    DicReaderIndexActivity.getReaderWebView(activity).loadUrl("javascript:SetEnableCapture(false);");
                }
            }else if(v.getId()== AppResources.Id.dic_previous){
                // canGoBack is checked again on release, so goBack runs only if history still
                // exists at that moment. The normal back icon is restored first.
                if (DicReaderIndexActivity.getReaderWebView(activity).canGoBack()) {
                    DicReaderIndexActivity.getPreviousButton(activity).setBackgroundDrawable(activity.getBaseContext().getResources().getDrawable(AppResources.DrawableRes.dic_word_reader_back));
                    DicReaderIndexActivity.getReaderWebView(activity).goBack();
                }
            }else if(v.getId()== AppResources.Id.dic_next){
                // Same as previous: the forward icon is restored and goForward runs only while
                // forward history exists.
                if (DicReaderIndexActivity.getReaderWebView(activity).canGoForward()) {
                    DicReaderIndexActivity.getNextButton(activity).setBackgroundDrawable(activity.getBaseContext().getResources().getDrawable(AppResources.DrawableRes.dic_word_reader_forward));
                    DicReaderIndexActivity.getReaderWebView(activity).goForward();
                }
            }
        }
        // The event is not consumed, so later listeners and the view's own handling still receive
        // it.
        return false;
    }
}
