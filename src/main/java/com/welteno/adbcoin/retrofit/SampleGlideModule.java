/*
 * Registers the app's Glide module and skips scanning the manifest for older Glide modules.
 */
package com.welteno.adbcoin.retrofit;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class SampleGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

}
