/*
 * Tenant-scoped data operations, each a suspending call that takes a TenantId first and a
 * Continuation last and returns an untyped result. Create, delete and update take an
 * AssignmentFilter. Load takes a single LoadRequest. Sync combines a projection, a sort order, a
 * range and a flag. Find, delete and update key on a string id.
 */
package app.actions;

import app.base.delegate.TenantId;
import app.query.AssignmentFilter;
import app.query.Filter;
import app.query.LoadRequest;
import app.query.Patch;
import app.query.Projection;
import app.query.Range;
import app.query.SortOrder;
import kotlin.coroutines.Continuation;

public interface ActionHandler {
    Object create(TenantId tenantId, Filter filter, Range range, AssignmentFilter assignmentFilter, Continuation continuation);

    Object delete(TenantId tenantId, AssignmentFilter assignmentFilter, String id, Continuation continuation);

    Object find(TenantId tenantId, String id, Continuation continuation);

    Object load(TenantId tenantId, LoadRequest loadRequest, Continuation continuation);

    Object sync(TenantId tenantId, Projection projection, SortOrder sortOrder, Range range, boolean flag, Continuation continuation);

    Object update(TenantId tenantId, AssignmentFilter assignmentFilter, Patch patch, String id, Continuation continuation);
}
