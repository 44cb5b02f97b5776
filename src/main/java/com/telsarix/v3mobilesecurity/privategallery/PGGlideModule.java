/*
 * Configures Glide for the private gallery. It turns off manifest module parsing, limits
 * source-loading threads on small heaps or one device model, and sets RGB_565 as the default
 * decode format. It also registers two loaders that turn a PGalleryModel into an InputStream.
 * Because applyOptions runs its checks in order, the device-model check decides the executor
 * whenever both checks match.
 */
package com.telsarix.v3mobilesecurity.privategallery;

import model2.PGalleryModel;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.telsarix.v3mobilesecurity.privategallery.loader.PathFileModelLoader;
import com.telsarix.v3mobilesecurity.privategallery.loader.UriModelLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

import com.bumptech.glide.annotation.GlideModule;

@GlideModule
public class PGGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide scanning the manifest for older-style modules, so only
        // annotated modules like this one configure it.
        return false;
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {

        // 64 * 1024 * 1024 is 67,108,864 bytes; when the heap limit is at or below that, source
        // loads run on 2 threads.
        if(Runtime.getRuntime().maxMemory() <= (64 * 1024 * 1024)) {
            builder.setSourceExecutor(
                    GlideExecutor.newSourceExecutor(
                            2,
                            "fifo-executor",
                            GlideExecutor.UncaughtThrowableStrategy.DEFAULT));
        }
        // This runs after the memory check, so on a matching model the 1-thread executor replaces
        // any 2-thread one set above.
        if (Build.MODEL.contains("LG-F510")) {
            builder.setSourceExecutor(
                    GlideExecutor.newSourceExecutor(
                            1,
                            "fifo-executor",
                            GlideExecutor.UncaughtThrowableStrategy.DEFAULT));
        }

        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory but
        // dropping alpha.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }


    @Override
    public void registerComponents(@NonNull final Context context, @NonNull Glide glide, @NonNull Registry registry) {

        // Both loaders are appended for the same PGalleryModel-to-InputStream pair, so Glide keeps
        // them in this order: path loader first, URI loader second. A model goes to the loaders
        // whose handles check accepts it.
        registry.append(PGalleryModel.class,
                InputStream.class,
                new ModelLoaderFactory<PGalleryModel, InputStream>() {
                    @NonNull
                    @Override
                    public ModelLoader<PGalleryModel, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
                        // Each build call makes a new loader, and multiFactory is not used.
                        return new PathFileModelLoader();
					}

                    // The factory keeps no state, so there is nothing to release on teardown.
                    @Override
                    public void teardown() {
                    }
                });

        registry.append(PGalleryModel.class,
                InputStream.class,
                new ModelLoaderFactory<PGalleryModel, InputStream>() {
                    @NonNull
                    @Override
                    public ModelLoader<PGalleryModel, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
                        return new UriModelLoader();
					}

                    @Override
                    public void teardown() {
                    }
                });
    }
}
