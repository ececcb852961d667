/*
 * Lets Retrofit services return PushNotificationGroupResponse: the body is parsed as
 * ApiPushNotificationGroup by the next converter in the chain and placed in the wrapper.
 */
package app.network;

import com.calvinor.android.http.model.ApiPushNotificationGroup;
import com.calvinor.android.http.model.response.PushNotificationGroupResponse;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

final class PushNotificationGroupConverter extends Converter.Factory {

    private static PushNotificationGroupResponse convert(final Converter converter, final ResponseBody value) throws IOException {
        final ApiPushNotificationGroup result = (ApiPushNotificationGroup) converter.convert(value);
        return new PushNotificationGroupResponse(result);
    }

    @Override
    public Converter responseBodyConverter(final Type type, final Annotation[] annotations, final Retrofit retrofit) {
        // Any other raw type yields null, so Retrofit asks the following factories instead.
        if (Types.getRawType(type) != PushNotificationGroupResponse.class) {
            return null;
        }
        // Retrieved once when Retrofit creates the converter; the lambda below captures it and
        // reuses it for each body.
        final Converter converter = retrofit.nextResponseBodyConverter(this, ApiPushNotificationGroup.class, annotations);
        return value -> convert(converter, (ResponseBody) value);
    }

}
