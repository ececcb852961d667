/*
 * Lets Retrofit return VideoEmbedResponse: the factory claims only that return type, has the next
 * converter parse the body as ApiVideoEmbed, and wraps the result.
 */
package app.network;

import com.calvinor.android.http.model.ApiVideoEmbed;
import com.calvinor.android.http.model.response.VideoEmbedResponse;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Maps a VideoEmbedResponse return type onto an ApiVideoEmbed body and wraps the parsed value.
 */
final class TagConverter extends Converter.Factory {

    private static VideoEmbedResponse convert(Converter converter, ResponseBody value) throws IOException {
        final ApiVideoEmbed result = (ApiVideoEmbed) converter.convert(value);
        return new VideoEmbedResponse(result);
    }

    @Override
    public Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Any other type returns null so Retrofit tries the factories after this one.
        if (Types.getRawType(type) != VideoEmbedResponse.class) {
            return null;
        }
        // Passing this skips this factory, so the delegate comes from later ones.
        final Converter converter = retrofit.nextResponseBodyConverter(this, ApiVideoEmbed.class, annotations);
        return value -> convert(converter, (ResponseBody) value);
    }

}
