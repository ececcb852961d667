package app.network

import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.response.ApiCommentListResponse
import com.squareup.moshi.Types
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Parses the body as a JSON list of ApiComment and wraps it in ApiCommentListResponse.
 */
internal class CollectionConverter : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        if (Types.getRawType(type) != ApiCommentListResponse::class.java) {
            return null
        }

        // The parameterized type makes the next converter parse a list of comments rather than
        // one object.
        val commentConverter = retrofit.nextResponseBodyConverter<List<ApiComment>>(
            this,
            Types.newParameterizedType(List::class.java, ApiComment::class.java),
            annotations
        )

        // A null parse result gives a null response.
        return Converter { value -> commentConverter.convert(value)?.let(::ApiCommentListResponse) }
    }
}
