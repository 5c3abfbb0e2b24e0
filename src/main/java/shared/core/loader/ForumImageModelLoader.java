package shared.core.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;
import com.tapatalk.base.network.HostOverride;

import java.io.InputStream;

/**
 * Lets Glide load a ForumImageModel: its URL is fetched like any web image, through the host
 * setting (HostOverride). An empty URL is not handled, so the load fails and the error drawable
 * shows. Registered with Glide by the GlideModule entry in the manifest.
 */
public class ForumImageModelLoader implements ModelLoader<ForumImageModel, InputStream>, GlideModule {
    private ModelLoader<GlideUrl, InputStream> urlLoader;

    public ForumImageModelLoader() {
    }

    public ForumImageModelLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull ForumImageModel model, int width, int height, @NonNull Options options) {
        return urlLoader.buildLoadData(new GlideUrl(HostOverride.apply(model.url)), width, height, options);
    }

    @Override
    public boolean handles(@NonNull ForumImageModel model) {
        return !model.url.isEmpty();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.prepend(ForumImageModel.class, InputStream.class, new ModelLoaderFactory<ForumImageModel, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<ForumImageModel, InputStream> build(@NonNull MultiModelLoaderFactory factory) {
                return new ForumImageModelLoader(factory.build(GlideUrl.class, InputStream.class));
            }

            @Override
            public void teardown() {
            }
        });
    }
}
