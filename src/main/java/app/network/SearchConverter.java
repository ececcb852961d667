package app.network;

import com.calvinor.android.http.model.ApiNotification;
import com.calvinor.android.http.model.response.NotificationResponse;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses the body as ApiNotification and returns it wrapped in NotificationResponse.
 */
final class SearchConverter extends Converter.Factory {

    private static NotificationResponse convert(Converter converter, ResponseBody value) throws IOException {
        final ApiNotification result = (ApiNotification) converter.convert(value);
        return new NotificationResponse(result);
    }

    @Override
    public Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Null lets Retrofit try the remaining factories for other types.
        if (Types.getRawType(type) != NotificationResponse.class) {
            return null;
        }
        // Skipping this factory in the lookup avoids recursion on ApiNotification.
        final Converter converter = retrofit.nextResponseBodyConverter(this, ApiNotification.class, annotations);
        return value -> convert(converter, (ResponseBody) value);
    }

}
