package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatDialog;
import android.support.design.R;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Dialog that wraps its content in a bottom-sheet CoordinatorLayout and keeps the sheet behavior
 * in step with cancelable.
 */
public class SheetDialog extends AppCompatDialog {

    boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private boolean canceledOnTouchOutsideResolved;
    private BottomSheetBehavior behavior;
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback= new SheetStateCallback(this);

    public SheetDialog(Context context, int theme) {
        // Theme 0 means take bottomSheetDialogTheme from the context, else the light bottom-sheet
        // theme.
        super(context, resolveTheme(context, theme));
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private static int resolveTheme(Context context, int theme) {
        if (theme != 0) {
            return theme;
        }
        TypedValue outValue = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
            return outValue.resourceId;
        }
        return R.style.Theme_Design_Light_BottomSheetDialog;
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(createContentLayout(layoutResId, null,null));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window fills the screen so the coordinator can place the sheet and receive touches
        // outside it.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    @Override
    public void setContentView(View view){
        super.setContentView(createContentLayout(0, view,null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(createContentLayout(0, view,  params));
    }

    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Passed to the behavior only when the value changes and a behavior exists, i.e. after
        // setContentView.
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (behavior != null) {
                behavior.setHideable(cancelable);
            }
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Cancelling on an outside touch implies the dialog is cancelable.
        if (cancel && !cancelable) {
            cancelable = true;
        }
        this.canceledOnTouchOutside = cancel;
        // Marks the value as explicit so resolveCanceledOnTouchOutside no longer reads it from the
        // theme.
        canceledOnTouchOutsideResolved = true;
    }

    /**
     * Each call inflates a new container and replaces behavior; a given view takes precedence over
     * layoutResId.
     */
    private View createContentLayout(int layoutResId, View view, ViewGroup.LayoutParams params){

        CoordinatorLayout container = (CoordinatorLayout) View.inflate(getContext(),
                R.layout.design_bottom_sheet_dialog, null);
        if ((view == null) && (layoutResId != 0)) {
            view = getLayoutInflater().inflate(layoutResId, container, false);
        }
        FrameLayout bottomSheet = (FrameLayout) container.findViewById(R.id.design_bottom_sheet);
        behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setBottomSheetCallback(bottomSheetCallback);
        behavior.setHideable(cancelable);
        if (params == null) {
            bottomSheet.addView(view);
        } else {
            bottomSheet.addView(view, params);
        }
        // Taps outside the sheet go to DialogCancelClickListener.
        container.findViewById(R.id.touch_outside).setOnClickListener(new DialogCancelClickListener(this));
        return container;
    }

    /**
     * Resolved once, from the theme's windowCloseOnTouchOutside (default true); before API 11 it
     * is always true.
     */
    boolean resolveCanceledOnTouchOutside() {
        if (!canceledOnTouchOutsideResolved) {
            if (Build.VERSION.SDK_INT < 11) {
                canceledOnTouchOutside = true;
            } else {
                TypedArray a =
                        getContext().obtainStyledAttributes(new int[] {
                                android.R.attr.windowCloseOnTouchOutside
                        });
                canceledOnTouchOutside = a.getBoolean(0, true);
                // The TypedArray must be recycled once it has been read.
                a.recycle();
            }
            canceledOnTouchOutsideResolved = true;
        }
        return canceledOnTouchOutside;
    }

}
