/*
 * Lets Retrofit services return UserResponse by having the next converter parse the body as
 * ApiUser and wrapping that object.
 */
package app.network;

import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.response.UserResponse;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

final class UserConverter extends Converter.Factory {

    private static UserResponse convert(Converter converter, ResponseBody value) throws IOException {
        final ApiUser result = (ApiUser) converter.convert(value);
        return new UserResponse(result);
    }

    @Override
    public Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Raw class comparison ignores generic arguments; other types get null so another factory
        // can answer.
        if (Types.getRawType(type) != UserResponse.class) {
            return null;
        }
        // Skips this factory and any registered before it.
        final Converter converter = retrofit.nextResponseBodyConverter(this, ApiUser.class, annotations);
        return value -> convert(converter, (ResponseBody) value);
    }

}
