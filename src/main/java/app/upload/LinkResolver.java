/*
 * Looks up an ApiLink by a String id; LinkTask passes the request path here and treats a null
 * result as not found.
 */
package app.upload;

import com.calvinor.android.http.model.ApiLink;

public interface LinkResolver {
    public abstract ApiLink findLink(String linkId);
}
