package app.core;

/**
 * Holds one state as it was handed in.
 */
public class StateHolder {
    private final Object state;

    public StateHolder(Object state) {
        this.state = state;
    }

    public Object getState() {
        return state;
    }
}
