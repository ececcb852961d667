/*
 * Lets Retrofit services return CommunityResponse: the body is parsed as ApiCommunity by the next
 * registered converter and then wrapped.
 */
package app.network;

import com.calvinor.android.http.model.ApiCommunity;
import com.calvinor.android.http.model.response.CommunityResponse;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

final class CommunityConverter extends Converter.Factory {

    private static CommunityResponse convert(Converter converter, ResponseBody value) throws IOException {
        final ApiCommunity result = (ApiCommunity) converter.convert(value);
        return new CommunityResponse(result);
    }

    @Override
    public Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // getRawType drops generic arguments; any other type gets null, which makes Retrofit try
        // its next factory.
        if (Types.getRawType(type) != CommunityResponse.class) {
            return null;
        }
        // Looked up once per service method; factories registered before this one are skipped.
        final Converter converter = retrofit.nextResponseBodyConverter(this, ApiCommunity.class, annotations);
        return value -> convert(converter, (ResponseBody) value);
    }

}
