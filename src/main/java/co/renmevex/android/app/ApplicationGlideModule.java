package co.renmevex.android.app;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Configs for the Glide library
 */
@GlideModule
public class ApplicationGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Change default log level to debug
        builder.setLogLevel(Log.DEBUG);
    }
}
