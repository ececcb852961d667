/*
 * Lets Retrofit services return ApiCustomerResponse: another converter parses the body as
 * ApiCustomer and this class wraps that object.
 */
package app.network;

import com.calvinor.android.http.model.ApiCustomer;
import com.calvinor.android.http.model.response.ApiCustomerResponse;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

final class CustomerResponseConverter extends Converter.Factory {

    @Override
    public Converter responseBodyConverter(final Type type, final Annotation[] annotations, final Retrofit retrofit) {
        // Only the raw class is compared, so generic arguments are ignored; a mismatch returns
        // null so Retrofit keeps searching.
        if (Types.getRawType(type) != ApiCustomerResponse.class) {
            return null;
        }
        // Resolved once, then reused by the lambda for every response body.
        final Converter converter = retrofit.nextResponseBodyConverter(this, ApiCustomer.class, annotations);
        return value -> convert(converter, (ResponseBody) value);
    }

    private static ApiCustomerResponse convert(final Converter converter, final ResponseBody value) throws IOException {
        final ApiCustomer result = (ApiCustomer) converter.convert(value);
        return new ApiCustomerResponse(result);
    }

}
