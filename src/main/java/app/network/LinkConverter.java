/*
 * Lets Retrofit services return LinkResponse by delegating body parsing to the next converter as
 * ApiLink and wrapping the parsed object.
 */
package app.network;

import com.calvinor.android.http.model.ApiLink;
import com.calvinor.android.http.model.response.LinkResponse;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

final class LinkConverter extends Converter.Factory {

    private static LinkResponse convert(Converter converter, ResponseBody value) throws IOException {
        final ApiLink result = (ApiLink) converter.convert(value);
        return new LinkResponse(result);
    }

    @Override
    public Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // For any other raw type, null hands the choice to the next registered factory.
        if (Types.getRawType(type) != LinkResponse.class) {
            return null;
        }
        final Converter converter = retrofit.nextResponseBodyConverter(this, ApiLink.class, annotations);
        // An IOException from the delegate propagates to the caller of the Retrofit call.
        return value -> convert(converter, (ResponseBody) value);
    }

}
