/*
 * Lets Retrofit services return ContentResponse by having the next converter in the chain parse
 * the body as ApiContent, then wrapping it.
 */
package app.network;

import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.response.ContentResponse;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

final class ContentConverter extends Converter.Factory {

    private static ContentResponse convert(Converter converter, ResponseBody value) throws IOException {
        // A null parse result is passed into the wrapper unchanged; any other type fails the cast.
        final ApiContent result = (ApiContent) converter.convert(value);
        return new ContentResponse(result);
    }

    @Override
    public Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Null declines the type, letting Retrofit ask the next factory.
        if (Types.getRawType(type) != ContentResponse.class) {
            return null;
        }
        final Converter converter = retrofit.nextResponseBodyConverter(this, ApiContent.class, annotations);
        return value -> convert(converter, (ResponseBody) value);
    }
}
