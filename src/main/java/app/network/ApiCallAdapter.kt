package app.network

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Lets service methods return [ApiCall]: wraps Retrofit's call, with what ApiCall needs to parse
 * an error body.
 */
class ApiCallAdapter<R>(
    private val responseType: Type,
    private val retrofit: Retrofit,
    private val annotations: Array<Annotation>,
) : CallAdapter<R, ApiCall<R>> {

    override fun responseType(): Type = responseType

    override fun adapt(call: Call<R>): ApiCall<R> =
        ApiCall(retrofit, annotations, call, retrofit.callbackExecutor())

    /**
     * Declines every return type but ApiCall<T>.
     */
    class Factory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            if (getRawType(returnType) != ApiCall::class.java) {
                return null
            }
            require(returnType is ParameterizedType) { "ApiCall must be used as ApiCall<T>" }
            return ApiCallAdapter<Any>(getParameterUpperBound(0, returnType), retrofit, annotations)
        }
    }
}
