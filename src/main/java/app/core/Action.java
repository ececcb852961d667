package app.core;

/**
 * Base of the events a State reduces. It has no members.
 */
public abstract class Action {
}
