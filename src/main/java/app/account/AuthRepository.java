/*
 * Builds login and site requests from three strings each, and refreshes a token for a CellInfo as
 * a suspending call.
 */
package app.account;

import app.account.model.CellInfo;
import kotlin.coroutines.Continuation;

public interface AuthRepository {

    LoginRequest createLogin(String first, String second, String third);

    Object refreshToken(CellInfo cellInfo, Continuation continuation);

    SiteRequest createRequest(String first, String second, String third);
}
