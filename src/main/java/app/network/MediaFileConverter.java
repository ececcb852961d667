/*
 * Lets Retrofit services return MediaFileResponse: the body is decoded as ApiMediaFile by
 * whichever converter follows this factory, then wrapped.
 */
package app.network;

import com.calvinor.android.http.model.ApiMediaFile;
import com.calvinor.android.http.model.response.MediaFileResponse;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

final class MediaFileConverter extends Converter.Factory {

    private static MediaFileResponse convert(Converter converter, ResponseBody value) throws IOException {
        final ApiMediaFile result = (ApiMediaFile) converter.convert(value);
        return new MediaFileResponse(result);
    }

    @Override
    public Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Generic arguments are stripped before comparing; on a mismatch, null makes Retrofit fall
        // through to the next factory.
        if (Types.getRawType(type) != MediaFileResponse.class) {
            return null;
        }
        // The search starts after this factory, so it never finds itself.
        final Converter converter = retrofit.nextResponseBodyConverter(this, ApiMediaFile.class, annotations);
        return value -> convert(converter, (ResponseBody) value);
    }
}
