/*
 * Sealed client component state, with Init as the object declared here.
 */
package app.space.state

sealed class InitState : ClientComponent {
    data object Init : InitState()
}
