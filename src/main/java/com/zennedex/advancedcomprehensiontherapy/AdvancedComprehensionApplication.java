/*
 * Sets up app-wide services when the process starts. After the base application's own start-up it
 * starts Flurry analytics with a key from string resources, then configures the shared Universal
 * Image Loader singleton. That loader decodes through an asset source and caps cached image sizes
 * relative to the screen.
 */
package com.zennedex.advancedcomprehensiontherapy;

import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import lannotra.therapylib.TherapyApplication;
import lannotra.therapylib.util.NutraBaseImageDecoder;
import lannotra.therapylib.util.flurry.Flurry;
import lannotra.therapylib.util.providerUtil.MediaProvider;
import lannotra.therapylib.util.providerUtil.source.AssetSource;

public class AdvancedComprehensionApplication  extends TherapyApplication {

    @Override
    public void onCreate() {
        // The base class runs its start-up first, before analytics and image loading are
        // configured here.
        super.onCreate();

        // Flurry.
        Flurry.init(this, getString(R.string.flurry_key));

        initImageLoader();
    }

    /**
     * init obb version for building obb files path.
     */
    @Override
    protected void initObbVersion() {
        // Version 0 is written to a static field shared through MediaProvider, so every path built
        // from it sees this value.
        MediaProvider.CURRENT_VERSION = 0;
    }

    @Override
    public void initImageLoader() {
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Memory-cached bitmaps are limited to a third of the screen width and half its height,
        // e.g. 1080x1920 gives 360x960.
        int maxImageWidth= displayMetrics.widthPixels/3;
        int maxImageHeight= displayMetrics.heightPixels/2;

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .considerExifParams(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCacheExtraOptions(maxImageWidth, maxImageHeight)
                .imageDecoder(new NutraBaseImageDecoder(this,false, new AssetSource()))
                .build();

        // The library's init on an already initialised loader is ignored unless destroy() is
        // called first.
        ImageLoader.getInstance().init(config);
    }
}
