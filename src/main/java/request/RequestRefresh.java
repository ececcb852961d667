/*
 * Stateless singleton refresh request reached through INSTANCE; the private constructor keeps
 * other code from creating instances, and every RequestRefresh compares equal and has one fixed
 * hash.
 */
package request;

public final class RequestRefresh implements RefreshAction {
    public static final RequestRefresh INSTANCE = new RequestRefresh();

    private RequestRefresh() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RequestRefresh)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 1217026134;
    }

    @Override
    public String toString() {
        return "RequestRefresh";
    }
}
