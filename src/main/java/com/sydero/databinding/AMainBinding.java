/*
 * Abstract data-binding class for the a_main layout. It keeps 25 view references from that layout
 * as public final fields and a MainActivity view model, and leaves setViewModel to a subclass.
 * Each view reference is set once, in the constructor, and is never reassigned. The static inflate
 * and bind overloads that take no component pass the default component to the overloads that do,
 * and those call ViewDataBinding with R.layout.a_main. A caller either inflates a new layout or
 * binds a view that was already inflated, and in both cases reads the fields for direct access to
 * the views.
 */
package com.sydero.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sydero.R;
import com.sydero.page.activity.main.MainActivity;
import com.sydero.view.circlreImage.CircleImageView;
import com.sydero.view.widget.WaveProgressBar;
import com.sydero.view.widget.WgActionBar2;

public abstract class AMainBinding extends ViewDataBinding {
    /**
     * Marked NonNull, like each view field below, so callers can use it without a null check.
     */
    @NonNull
    public final WgActionBar2 aMainActionbar;
    @NonNull
    public final TextView aMainRom;
    @NonNull
    public final TextView aMainRomPercent;
    @NonNull
    public final LottieAnimationView aMainScan;
    @NonNull
    public final TextView aMainScanText;
    @NonNull
    public final TextView aMainSdText;
    @NonNull
    public final TextView aMainSdcard;
    @NonNull
    public final TextView aMainSdcardPercent;
    @NonNull
    public final TextView aMainTodayclean;
    @NonNull
    public final TextView about;
    @NonNull
    public final TextView deepClear;
    /**
     * The only DrawerLayout among these views.
     */
    @NonNull
    public final DrawerLayout drawerLayout;
    @NonNull
    public final TextView limiteSerialNumber;
    /**
     * Typed as WaveProgressBar, as is lottieSd; aMainScan is the only LottieAnimationView here.
     */
    @NonNull
    public final WaveProgressBar lottieMemory;
    @NonNull
    public final WaveProgressBar lottieSd;
    @NonNull
    public final LinearLayout ltAbout;
    @NonNull
    public final LinearLayout programmeManager;
    @NonNull
    public final TextView serialNumber;
    /**
     * Plain Space view, kept in the same way as every other view reference.
     */
    @NonNull
    public final Space space;
    /**
     * userIcon is a CircleImageView, while userIconTemp is a plain ImageView.
     */
    @NonNull
    public final CircleImageView userIcon;
    @NonNull
    public final ImageView userIconTemp;
    /**
     * userLogin and userLoginTemp are both RelativeLayouts, each paired with a TextView whose name
     * ends the same way.
     */
    @NonNull
    public final RelativeLayout userLogin;
    @NonNull
    public final TextView userLoginState;
    @NonNull
    public final TextView userLoginStateTemp;
    @NonNull
    public final RelativeLayout userLoginTemp;
    /**
     * Written by the subclass's setViewModel; null until it is called.
     */
    @Bindable
    protected MainActivity mViewModel;

    /**
     * The views are positional and follow the ASCII order of their field names. Many adjacent
     * arguments are TextViews, so passing two of them in swapped order still compiles but binds
     * the wrong views.
     */
    protected AMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , WgActionBar2 aMainActionbar, TextView aMainRom, TextView aMainRomPercent
        , LottieAnimationView aMainScan, TextView aMainScanText, TextView aMainSdText
        , TextView aMainSdcard, TextView aMainSdcardPercent, TextView aMainTodayclean
        , TextView about, TextView deepClear, DrawerLayout drawerLayout
        , TextView limiteSerialNumber, WaveProgressBar lottieMemory, WaveProgressBar lottieSd
        , LinearLayout ltAbout, LinearLayout programmeManager, TextView serialNumber
        , Space space, CircleImageView userIcon, ImageView userIconTemp
        , RelativeLayout userLogin, TextView userLoginState, TextView userLoginStateTemp
        , RelativeLayout userLoginTemp) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aMainActionbar = aMainActionbar;
        this.aMainRom = aMainRom;
        this.aMainRomPercent = aMainRomPercent;
        this.aMainScan = aMainScan;
        this.aMainScanText = aMainScanText;
        this.aMainSdText = aMainSdText;
        this.aMainSdcard = aMainSdcard;
        this.aMainSdcardPercent = aMainSdcardPercent;
        this.aMainTodayclean = aMainTodayclean;
        this.about = about;
        this.deepClear = deepClear;
        this.drawerLayout = drawerLayout;
        this.limiteSerialNumber = limiteSerialNumber;
        this.lottieMemory = lottieMemory;
        this.lottieSd = lottieSd;
        this.ltAbout = ltAbout;
        this.programmeManager = programmeManager;
        this.serialNumber = serialNumber;
        this.space = space;
        this.userIcon = userIcon;
        this.userIconTemp = userIconTemp;
        this.userLogin = userLogin;
        this.userLoginState = userLoginState;
        this.userLoginStateTemp = userLoginStateTemp;
        this.userLoginTemp = userLoginTemp;
    }

    /**
     * Implemented by the generated subclass, which decides whether setting the view model triggers
     * a rebind.
     */
    public abstract void setViewModel(@Nullable MainActivity viewModel);

    /**
     * Returns the stored view model, or null if none has been set.
     */
    @Nullable
    public MainActivity getViewModel() {
        return mViewModel;
    }

    /**
     * Same as the four-argument overload, using the default binding component.
     */
    @NonNull
    public static AMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot
        , @Nullable Object component) {
        // inflateInternal inflates R.layout.a_main and returns its binding; root and attachToRoot
        // have the same meaning as in LayoutInflater.inflate.
        return ViewDataBinding.<AMainBinding>inflateInternal(inflater, R.layout.a_main
            , root, attachToRoot, component);
    }

    @NonNull
    public static AMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, using the default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Called with a null parent and attachToRoot false, so the returned root view is not
        // attached to any view.
        return ViewDataBinding.<AMainBinding>inflateInternal(inflater, R.layout.a_main, null, false, component);
    }

    /**
     * Binds an already inflated a_main view, using the default binding component.
     */
    public static AMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AMainBinding bind(@NonNull View view, @Nullable Object component) {
        // Passes the layout id to the base class and casts the result to AMainBinding.
        return (AMainBinding)bind(component, view, R.layout.a_main);
    }
}
