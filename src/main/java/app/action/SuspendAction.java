/*
 * Declares a single suspend-style action that takes a client key, a tenant id and a string.
 */
package app.action;

import app.base.delegate.ClientKey;
import app.base.delegate.TenantId;

import kotlin.coroutines.Continuation;

public interface SuspendAction {
    Object invoke(ClientKey clientKey, TenantId tenantId, String str, Continuation continuation);
}
