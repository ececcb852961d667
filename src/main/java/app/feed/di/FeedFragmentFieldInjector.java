/*
 * Twelve static setters, each assigning one dependency to a FeedFragment field. No setter checks
 * for null or relies on another, and a repeated call replaces the earlier value. Several argument
 * types are the return types of bindings in app.component, so changing a provided type there means
 * changing the matching setter here. The target fields are in another package and must stay
 * public.
 */
package app.feed.di;

import app.account.OwnerUseCase;
import app.core.Clock;
import app.core.LinkLauncher;
import app.upload.DocumentBuilder;
import app.upload.PathEncoder;
import app.upload.UrlResolver;

import com.calvinor.android.features.community.ui.feed.FeedFragment;

import datetime.DateTimeFormatter;

import coil.ImageLoader;

import locale.DateTimeFormatProvider;
import language.LanguageProvider;

import markdown.MarkdownRenderer;

import video.VideoThumbnailUrlBuilder;

public abstract class FeedFragmentFieldInjector {
    /**
     * UrlResolver is the type InstanceRepositoryBinding yields.
     */
    public static void injectUrlResolver(FeedFragment FeedFragmentObject, UrlResolver UrlResolverObject) {
        FeedFragmentObject.urlResolver = UrlResolverObject;
    }

    public static void injectImageLoader(FeedFragment FeedFragmentObject, ImageLoader ImageLoaderObject) {
        FeedFragmentObject.imageLoader = ImageLoaderObject;
    }

    public static void injectClock(FeedFragment FeedFragmentObject, Clock ClockObject) {
        FeedFragmentObject.clock = ClockObject;
    }

    public static void injectLinkLauncher(FeedFragment FeedFragmentObject, LinkLauncher LinkLauncherObject) {
        FeedFragmentObject.linkLauncher = LinkLauncherObject;
    }

    /**
     * This OwnerUseCase is a different type from the UploadSender that OwnerUseCaseBinding
     * returns.
     */
    public static void injectOwnerUseCase(FeedFragment FeedFragmentObject, OwnerUseCase OwnerUseCaseObject) {
        FeedFragmentObject.ownerUseCase = OwnerUseCaseObject;
    }

    /**
     * PathEncoder is the DataSourceRepositoryBinding product, built from a ScreenModel.
     */
    public static void injectPathEncoder(FeedFragment FeedFragmentObject, PathEncoder PathEncoderObject) {
        FeedFragmentObject.pathEncoder = PathEncoderObject;
    }

    public static void injectDateTimeFormatProvider(FeedFragment FeedFragmentObject, DateTimeFormatProvider DateTimeFormatProviderObject) {
        FeedFragmentObject.dateTimeFormatProvider = DateTimeFormatProviderObject;
    }

    /**
     * Goes into a field separate from dateTimeFormatProvider; the fragment receives both.
     */
    public static void injectDateTimeFormatter(FeedFragment FeedFragmentObject, DateTimeFormatter DateTimeFormatterObject) {
        FeedFragmentObject.dateTimeFormatter = DateTimeFormatterObject;
    }

    /**
     * VideoThumbnailUrlBuilder matches NetworkRepositoryBinding's return type.
     */
    public static void injectVideoThumbnailUrlBuilder(FeedFragment FeedFragmentObject, VideoThumbnailUrlBuilder VideoThumbnailUrlBuilderObject) {
        FeedFragmentObject.videoThumbnailUrlBuilder = VideoThumbnailUrlBuilderObject;
    }

    public static void injectMarkdownRenderer(FeedFragment FeedFragmentObject, MarkdownRenderer MarkdownRendererObject) {
        FeedFragmentObject.markdownRenderer = MarkdownRendererObject;
    }

    public static void injectLanguageProvider(FeedFragment FeedFragmentObject, LanguageProvider LanguageProviderObject) {
        FeedFragmentObject.languageProvider = LanguageProviderObject;
    }

    /**
     * DocumentBuilder matches what InstanceSyncRepositoryBinding provides.
     */
    public static void injectDocumentBuilder(FeedFragment FeedFragmentObject, DocumentBuilder DocumentBuilderObject) {
        FeedFragmentObject.documentBuilder = DocumentBuilderObject;
    }
}
