/*
 * Abstract base class that declares no members or behaviour.
 */
package app.paging;

public abstract class PagingStateBase {

}
