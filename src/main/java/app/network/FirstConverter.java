package app.network;

import com.calvinor.android.http.model.ApiComment;
import com.calvinor.android.http.model.response.CommentResponse;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Maps a CommentResponse return type onto an ApiComment body and wraps the parsed value.
 */
final class FirstConverter extends Converter.Factory {

    private static CommentResponse convert(Converter converter, ResponseBody value) throws IOException {
        final ApiComment result = (ApiComment) converter.convert(value);
        return new CommentResponse(result);
    }

    @Override
    public Converter responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // For any other type, null makes Retrofit move on to later factories.
        if (Types.getRawType(type) != CommentResponse.class) {
            return null;
        }
        // The lookup starts after this factory, which avoids a loop back here.
        final Converter converter = retrofit.nextResponseBodyConverter(this, ApiComment.class, annotations);
        return value -> convert(converter, (ResponseBody) value);
    }

}
