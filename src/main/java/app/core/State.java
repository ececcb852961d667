package app.core;

/**
 * A state of a state machine: reduce returns the state an event leads to. A state stays as it is
 * for the events it does not reduce itself.
 */
public abstract class State<E extends Action> {

    public State reduce(E event) {
        return this;
    }
}
