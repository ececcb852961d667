package app.component;

import app.account.ScreenModel;

import inject.ProvisionChecks;
import inject.ProvisionFactory;

import video.VideoThumbnailUrlBuilder;

/**
 * Despite the method name, the result is typed as VideoThumbnailUrlBuilder.
 */
public abstract class NetworkRepositoryBinding implements ProvisionFactory {
    public static VideoThumbnailUrlBuilder provideNetworkRepository(AppModule module,
            ScreenModel screenModel) {
        // Cast after the check; a type mismatch throws ClassCastException.
        return (VideoThumbnailUrlBuilder) ProvisionChecks.checkProvided(module.provideNetworkRepository(screenModel));
    }
}
