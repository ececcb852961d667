/*
 * Lets Retrofit services return PostResponse, parsing the body as ApiPost through the next
 * converter and wrapping the result.
 */
package app.network;

import com.calvinor.android.http.model.ApiPost;
import com.calvinor.android.http.model.response.PostResponse;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

final class PostConverter extends Converter.Factory {

    private static PostResponse convert(final Converter converter, final ResponseBody value) throws IOException {
        // A delegate result of another type fails here with ClassCastException.
        final ApiPost result = (ApiPost) converter.convert(value);
        return new PostResponse(result);
    }

    @Override
    public Converter responseBodyConverter(final Type type, final Annotation[] annotations, final Retrofit retrofit) {
        // Returning null signals that this factory does not handle the type.
        if (Types.getRawType(type) != PostResponse.class) {
            return null;
        }
        // Fetched once per method, not per response.
        final Converter converter = retrofit.nextResponseBodyConverter(this, ApiPost.class, annotations);
        return value -> convert(converter, (ResponseBody) value);
    }

}
