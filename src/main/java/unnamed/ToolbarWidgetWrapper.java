/*
 * Adapts a support Toolbar to the ToolbarWrapperApi interface, keeping title, subtitle, icons,
 * logo, custom view and tab container in fields and pushing them onto the toolbar according to a
 * display-options bit mask. Each setter stores its value and then calls an update helper that
 * reads the mask, so a value set while its bit is off is kept and shown once setDisplayOptions
 * turns the bit on. The constructor seeds fields from the toolbar and, when asked, from ActionBar
 * style attributes; many queries forward straight to the toolbar. Bits used: 0x1 and 0x2 for the
 * logo, 0x4 navigation icon and description, 0x8 title and subtitle, 0x10 custom view.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.ActionMenuPresenter;
import android.support.v7.widget.ScrollingTabContainerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class ToolbarWidgetWrapper implements ToolbarWrapperApi {
    /**
     * Kept even while bit 0x8 is off, so setDisplayOptions can put it back on the toolbar.
     */
    CharSequence mTitle;
    private CharSequence mSubtitle;
    private View mCustomView;
    private View mTabContainer;
    private Drawable mDefaultNavIcon;
    /**
     * Reported by getNavigationMode; setTabContainer adds the tab view only when it is 2.
     */
    private int mNavigationMode;
    /**
     * Resource id used as the navigation description whenever no explicit description is stored.
     */
    private int mDefaultNavigationContentDescriptionResId;
    Toolbar mToolbar;
    private ActionMenuPresenter mActionMenuPresenter;
    /**
     * True once a title came from the toolbar, the style or setTitle; after that setWindowTitle is
     * ignored.
     */
    private boolean mTitleSet;
    /**
     * Explicit navigation icon; when null, updateNavigationIcon falls back to mDefaultNavIcon.
     */
    private Drawable mNavIcon;
    private CharSequence mNavigationContentDescription;
    private int mDisplayOptions;
    /**
     * Set by setIcon; shown as the toolbar logo when bit 0x1 is off or no logo is stored.
     */
    private Drawable mDefaultLogo;
    private Drawable mLogo;
    Window.Callback mWindowCallback;
    boolean mMenuPrepared;
    public ToolbarWidgetWrapper(Toolbar toolbar, boolean style, int defaultNavigationContentDescription, int defaultNavigationIcon) {
        mNavigationMode = 0;
        mDefaultNavigationContentDescriptionResId = 0;
        this.mToolbar = toolbar;
        // Values already on the toolbar are taken first, so a title set there counts as set and
        // later window titles do not replace it.
        this.mTitle = toolbar.m();
        this.mSubtitle = toolbar.n();
        this.mTitleSet = (this.mTitle != null);
        this.mNavIcon = toolbar.p();
        // Read from the ActionBar styleable through the actionBarStyle theme attribute; the object
        // is recycled at the end and must not be read after that.
        StyledAttributes obtainStyledAttributes = StyledAttributes.obtain(toolbar.getContext(), null, R.styleable.ActionBar, R.attr.actionBarStyle, 0);
        this.mDefaultNavIcon = obtainStyledAttributes.getDrawable(R.styleable.ActionBar_homeAsUpIndicator);
        // With style false only homeAsUpIndicator is taken from the attributes, and display
        // options come from getDefaultDisplayOptions instead.
        if (style) {
            final CharSequence title = obtainStyledAttributes.getText(R.styleable.ActionBar_title);
            if (!TextUtils.isEmpty(title)) {
                // These setters run while mDisplayOptions is still 0, so title and subtitle are
                // only stored; the toolbar shows them when setDisplayOptions below turns on bit
                // 0x8.
                this.setTitle(title);
            }
            final CharSequence subtitle = obtainStyledAttributes.getText(R.styleable.ActionBar_subtitle);
            if (!TextUtils.isEmpty(subtitle)) {
                this.setSubtitle(subtitle);
            }
            final Drawable logo = obtainStyledAttributes.getDrawable(R.styleable.ActionBar_logo);
            if (logo != null) {
                this.setLogo(logo);
            }
            final Drawable icon = obtainStyledAttributes.getDrawable(R.styleable.ActionBar_icon);
            if (icon != null) {
                this.setIcon(icon);
            }
            // Called while options are 0, so the toolbar's icon is cleared for now and set again
            // by setDisplayOptions if the style turns on bit 0x4.
            if (this.mNavIcon == null && this.mDefaultNavIcon != null) {
                this.setNavigationIcon(this.mDefaultNavIcon);
            }
            // The first call compares against 0, so every bit the style sets counts as changed and
            // pushes the stored title, navigation icon and logo onto the toolbar.
            this.setDisplayOptions(obtainStyledAttributes.getInt(R.styleable.ActionBar_displayOptions, 0));
            final int customNavigationLayout = obtainStyledAttributes.getResourceId(R.styleable.ActionBar_customNavigationLayout, 0);
            if (customNavigationLayout != 0) {
                // Inflating without attaching only creates the view; it is added by setCustomView
                // if the style already set 0x10, otherwise by the next setDisplayOptions, so it is
                // added once either way.
                this.setCustomView(LayoutInflater.from(this.mToolbar.getContext()).inflate(customNavigationLayout, this.mToolbar, false));
                this.setDisplayOptions(this.mDisplayOptions | 0x10);
            }
            // 0 means unset; only a positive height overrides the toolbar's layout height.
            final int height = obtainStyledAttributes.getDimensionPixelSize(R.styleable.ActionBar_height, 0);
            if (height > 0) {
                final ViewGroup.LayoutParams layoutParams = this.mToolbar.getLayoutParams();
                layoutParams.height = height;
                this.mToolbar.setLayoutParams(layoutParams);
            }
            // -1 marks a missing inset, and a missing one is passed as 0 when the other is given.
            // Example: start 16 with end missing gives insets (16, 0).
            final int contentInsetStart = obtainStyledAttributes.getDimensionPixelOffset(R.styleable.ActionBar_contentInsetStart, -1);
            final int contentInsetEnd = obtainStyledAttributes.getDimensionPixelOffset(R.styleable.ActionBar_contentInsetEnd, -1);
            if (contentInsetStart >= 0 || contentInsetEnd >= 0) {
                this.mToolbar.setContentInsetsRelative(Math.max(contentInsetStart, 0), Math.max(contentInsetEnd, 0));
            }
            final int titleTextStyle = obtainStyledAttributes.getResourceId(R.styleable.ActionBar_titleTextStyle, 0);
            if (titleTextStyle != 0) {
                this.mToolbar.setTitleTextAppearance(this.mToolbar.getContext(), titleTextStyle);
            }
            final int subtitleTextStyle = obtainStyledAttributes.getResourceId(R.styleable.ActionBar_subtitleTextStyle, 0);
            if (subtitleTextStyle != 0) {
                this.mToolbar.setSubtitleTextAppearance(this.mToolbar.getContext(), subtitleTextStyle);
            }
            final int popupTheme = obtainStyledAttributes.getResourceId(R.styleable.ActionBar_popupTheme, 0);
            if (popupTheme != 0) {
                this.mToolbar.setPopupTheme(popupTheme);
            }
        }
        else {
            // No style: options become 11, or 15 when the toolbar already has a navigation icon.
            this.mDisplayOptions = this.getDefaultDisplayOptions();
        }
        obtainStyledAttributes.recycle();
        // Runs after the options are final so the description update sees the real 0x4 bit; it
        // changes anything only when the id differs from the initial 0.
        this.setDefaultNavigationContentDescription(defaultNavigationContentDescription);
        // Reads back whatever description the toolbar now holds, replacing the string stored by
        // the previous call.
        this.mNavigationContentDescription = this.mToolbar.o();
        this.mToolbar.setNavigationOnClickListener(new NavigationClickListener(this));
    }
    
    /**
     * Uses the library's up description string and back arrow drawable as defaults.
     */
    public ToolbarWidgetWrapper(Toolbar toolbar, boolean style) {
        this(toolbar, style, R.string.abc_action_bar_up_description, R.drawable.abc_ic_ab_back_material);
    }
    
    /**
     * Does nothing when the id is unchanged; otherwise the new default is applied at once only if
     * the toolbar has no description of its own.
     */
    public void setDefaultNavigationContentDescription(final int defaultNavigationContentDescriptionResId) {
        if (defaultNavigationContentDescriptionResId != this.mDefaultNavigationContentDescriptionResId) {
            this.mDefaultNavigationContentDescriptionResId = defaultNavigationContentDescriptionResId;
            if (TextUtils.isEmpty(this.mToolbar.o())) {
                this.setNavigationContentDescription(this.mDefaultNavigationContentDescriptionResId);
            }
        }
    }
    
    /**
     * 11 is bits 0x1, 0x2 and 0x8; 15 adds 0x4 when the toolbar already has a navigation icon,
     * which also becomes the default icon.
     */
    private int getDefaultDisplayOptions() {
        int options = 11;
        if (this.mToolbar.p() != null) {
            options = 15;
            this.mDefaultNavIcon = this.mToolbar.p();
        }
        return options;
    }
    
    @Override
    public ViewGroup getViewGroup() {
        return this.mToolbar;
    }
    
    @Override
    public Context getContext() {
        return this.mToolbar.getContext();
    }
    
    @Override
    public boolean canShowOverflowMenu() {
        return this.mToolbar.k();
    }
    
    @Override
    public void hideOverflowMenu() {
        this.mToolbar.l();
    }
    
    @Override
    public void setWindowCallback(final Window.Callback mWindowCallback) {
        this.mWindowCallback = mWindowCallback;
    }
    
    /**
     * Window titles apply only until a title is set explicitly by the toolbar, the style or
     * setTitle.
     */
    @Override
    public void setWindowTitle(final CharSequence charSequence) {
        if (!this.mTitleSet) {
            this.setTitleInternal(charSequence);
        }
    }
    
    @Override
    public void setTitle(final CharSequence charSequence) {
        this.mTitleSet = true;
        this.setTitleInternal(charSequence);
    }
    
    /**
     * Stores the title even while bit 0x8 is off so it can be shown later.
     */
    private void setTitleInternal(final CharSequence mTitle) {
        this.mTitle = mTitle;
        if ((this.mDisplayOptions & 0x8) != 0x0) {
            this.mToolbar.setTitle(mTitle);
        }
    }
    
    /**
     * Same rule as the title: always stored, pushed to the toolbar only while bit 0x8 is on.
     */
    public void setSubtitle(final CharSequence mSubtitle) {
        this.mSubtitle = mSubtitle;
        if ((this.mDisplayOptions & 0x8) != 0x0) {
            this.mToolbar.setSubtitle(mSubtitle);
        }
    }
    
    @Override
    public void showProgress() {
        // Progress display is not supported; both progress methods only log.
        Log.i("ToolbarWidgetWrapper", "Progress display unsupported");
    }
    
    @Override
    public void hideProgress() {
        Log.i("ToolbarWidgetWrapper", "Progress display unsupported");
    }
    
    @Override
    public void setIcon(final int resId) {
        Drawable drawable = null;
        // Resource id 0 clears the icon.
        if (resId != 0) {
            drawable = DrawableLoader.getDrawable(this.getContext(), resId);
        }
        this.setIcon(drawable);
    }
    
    @Override
    public void setIcon(final Drawable mDefaultLogo) {
        // Stored as mDefaultLogo, the fallback when no logo is set.
        this.mDefaultLogo = mDefaultLogo;
        this.updateToolbarLogo();
    }
    
    @Override
    public void setLogo(final int resId) {
        Drawable drawable = null;
        if (resId != 0) {
            drawable = DrawableLoader.getDrawable(this.getContext(), resId);
        }
        this.setLogo(drawable);
    }
    
    public void setLogo(final Drawable mLogo) {
        this.mLogo = mLogo;
        this.updateToolbarLogo();
    }
    
    /**
     * With 0x2 off no logo is shown; with 0x2 and 0x1 on the logo is shown, or the icon when there
     * is no logo; with 0x2 on and 0x1 off the icon is shown. Example: options 11 with only an icon
     * set shows the icon.
     */
    private void updateToolbarLogo() {
        Drawable mDefaultLogo = null;
        if ((this.mDisplayOptions & 0x2) != 0x0) {
            if ((this.mDisplayOptions & 0x1) != 0x0) {
                mDefaultLogo = ((this.mLogo != null) ? this.mLogo : this.mDefaultLogo);
            }
            else {
                mDefaultLogo = this.mDefaultLogo;
            }
        }
        this.mToolbar.setLogo(mDefaultLogo);
    }
    
    @Override
    public boolean hasExpandedActionView() {
        return this.mToolbar.e();
    }
    
    @Override
    public boolean canCollapse() {
        return this.mToolbar.f();
    }
    
    @Override
    public boolean hasIcon() {
        return this.mToolbar.g();
    }
    
    @Override
    public boolean hasLogo() {
        return this.mToolbar.h();
    }
    
    @Override
    public boolean isOverflowMenuShowing() {
        return this.mToolbar.i();
    }
    
    @Override
    public void setMenuPrepared() {
        this.mMenuPrepared = true;
    }
    
    @Override
    public void setMenu(Menu menu, MenuPresenterApi.Callback callback) {
        // The presenter is created and given its id once, then reused; each call only swaps its
        // callback and hands the menu to the toolbar, so the menu must be a MenuBuilder or the
        // cast fails.
        if (this.mActionMenuPresenter == null) {
            this.mActionMenuPresenter = new ActionMenuPresenter(this.mToolbar.getContext());
            this.mActionMenuPresenter.a(R.id.action_menu_presenter);
        }
        this.mActionMenuPresenter.a(callback);
        this.mToolbar.setMenu((MenuBuilder)menu, this.mActionMenuPresenter);
    }
    
    @Override
    public void dismissPopupMenus() {
        this.mToolbar.j();
    }
    
    @Override
    public int getDisplayOptions() {
        return this.mDisplayOptions;
    }
    
    @Override
    public void setDisplayOptions(final int mDisplayOptions) {
        // XOR finds the bits that differ from the stored options, and only those are applied.
        // Example: 11 to 15 gives 4, so only the navigation description and icon are updated.
        final int changed = mDisplayOptions ^ this.mDisplayOptions;
        this.mDisplayOptions = mDisplayOptions;
        if (changed != 0) {
            if ((changed & 0x4) != 0x0) {
                // The description is pushed only when the bit turns on; turning it off clears the
                // icon but leaves the toolbar's description as it is.
                if ((mDisplayOptions & 0x4) != 0x0) {
                    this.updateNavigationContentDescription();
                }
                this.updateNavigationIcon();
            }
            if ((changed & 0x3) != 0x0) {
                this.updateToolbarLogo();
            }
            if ((changed & 0x8) != 0x0) {
                if ((mDisplayOptions & 0x8) != 0x0) {
                    this.mToolbar.setTitle(this.mTitle);
                    this.mToolbar.setSubtitle(this.mSubtitle);
                }
                else {
                    this.mToolbar.setTitle(null);
                    this.mToolbar.setSubtitle(null);
                }
            }
            // Applies only when a custom view is stored; a view set later is handled by
            // setCustomView.
            if ((changed & 0x10) != 0x0 && this.mCustomView != null) {
                if ((mDisplayOptions & 0x10) != 0x0) {
                    this.mToolbar.addView(this.mCustomView);
                }
                else {
                    this.mToolbar.removeView(this.mCustomView);
                }
            }
        }
    }
    
    @Override
    public void setTabContainer(final ScrollingTabContainerView scrollingTabContainerView) {
        // The old tab view is removed only if it is still a child of this toolbar.
        if (this.mTabContainer != null && this.mTabContainer.getParent() == this.mToolbar) {
            this.mToolbar.removeView(this.mTabContainer);
        }
        // The new tab view is stored in every case but added, at index 0, only in navigation mode
        // 2.
        if ((this.mTabContainer = scrollingTabContainerView) != null && this.mNavigationMode == 2) {
            this.mToolbar.addView(this.mTabContainer, 0);
            // Layout params are read after addView so the toolbar has given the view its params,
            // then adjusted in place.
            final Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams)this.mTabContainer.getLayoutParams();
            layoutParams.width = -2;
            layoutParams.height = -2;
            layoutParams.a = 8388691;
            scrollingTabContainerView.setAllowCollapse(true);
        }
    }
    
    @Override
    public void setCollapsible(final boolean collapsible) {
        this.mToolbar.setCollapsible(collapsible);
    }
    
    /**
     * Empty: the flag has no effect here.
     */
    @Override
    public void setHomeButtonEnabled(final boolean enabled) {
    }
    
    @Override
    public int getNavigationMode() {
        return this.mNavigationMode;
    }
    
    public void setCustomView(final View mCustomView) {
        // The previous view is removed only if bit 0x10 had it shown; the new one is added only
        // while 0x10 is on, otherwise it waits for setDisplayOptions.
        if (this.mCustomView != null && (this.mDisplayOptions & 0x10) != 0x0) {
            this.mToolbar.removeView(this.mCustomView);
        }
        if ((this.mCustomView = mCustomView) != null && (this.mDisplayOptions & 0x10) != 0x0) {
            this.mToolbar.addView(this.mCustomView);
        }
    }
    
    @Override
    public ViewPropertyAnimatorCompat setupVisibilityAnimator(final int visibility, final long duration) {
        // Fades to alpha 1 when the target visibility is 0 and to 0 otherwise;
        // ToolbarVisibilityListener shows the toolbar at start and applies the target visibility
        // at the end.
        return ViewCompat.animate(this.mToolbar).alpha((float)((visibility == 0) ? 1 : 0)).setDuration(duration).setListener(new ToolbarVisibilityListener(this, visibility));
    }
    
    public void setNavigationIcon(final Drawable mNavIcon) {
        this.mNavIcon = mNavIcon;
        this.updateNavigationIcon();
    }
    
    @Override
    public void setNavigationIcon(final int resId) {
        Drawable drawable = null;
        if (resId != 0) {
            drawable = DrawableLoader.getDrawable(this.getContext(), resId);
        }
        this.setNavigationIcon(drawable);
    }
    
    /**
     * The explicit icon wins and the style's up indicator is the fallback; with bit 0x4 off the
     * toolbar gets no icon, but the stored icon is kept.
     */
    private void updateNavigationIcon() {
        if ((this.mDisplayOptions & 0x4) != 0x0) {
            this.mToolbar.setNavigationIcon((this.mNavIcon != null) ? this.mNavIcon : this.mDefaultNavIcon);
        }
        else {
            this.mToolbar.setNavigationIcon(null);
        }
    }
    
    public void setNavigationContentDescription(final CharSequence mNavigationContentDescription) {
        this.mNavigationContentDescription = mNavigationContentDescription;
        this.updateNavigationContentDescription();
    }
    
    /**
     * Resource id 0 stores a null description, which updateNavigationContentDescription treats as
     * empty and replaces with the default id.
     */
    public void setNavigationContentDescription(final int resId) {
        CharSequence string = null;
        if (resId != 0) {
            string = this.getContext().getString(resId);
        }
        this.setNavigationContentDescription(string);
    }
    
    /**
     * With bit 0x4 off nothing is pushed; an empty description falls back to the default resource
     * id.
     */
    private void updateNavigationContentDescription() {
        if ((this.mDisplayOptions & 0x4) != 0x0) {
            if (TextUtils.isEmpty(this.mNavigationContentDescription)) {
                this.mToolbar.setNavigationContentDescription(this.mDefaultNavigationContentDescriptionResId);
            }
            else {
                this.mToolbar.setNavigationContentDescription(this.mNavigationContentDescription);
            }
        }
    }
    
    @Override
    public void setVisibility(final int visibility) {
        this.mToolbar.setVisibility(visibility);
    }
    
    @Override
    public int getVisibility() {
        return this.mToolbar.getVisibility();
    }
    
    @Override
    public void setMenuCallbacks(final MenuPresenterApi.Callback callback, final MenuBuilder.a menuCallback) {
        this.mToolbar.setMenuCallbacks(callback, menuCallback);
    }
    
    @Override
    public Menu getMenu() {
        return this.mToolbar.q();
    }
}
