/*
 * Maps a ScreenModel to a VideoThumbnailUrlBuilder via provideNetworkRepository;
 * FeedFragmentFieldInjector.injectVideoThumbnailUrlBuilder accepts this type.
 * checkNotNullFromProvides throws NullPointerException on null.
 */
package app.component;

import app.account.ScreenModel;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import video.VideoThumbnailUrlBuilder;

public abstract class NetworkRepositoryBinding implements Factory {
    public static VideoThumbnailUrlBuilder provideNetworkRepository(AppModule module,
            ScreenModel screenModel) {
        return (VideoThumbnailUrlBuilder) Preconditions.checkNotNullFromProvides(module.provideNetworkRepository(screenModel));
    }
}
