package component

/**
 * How a part of a screen shows: visible, hidden, or showing a text.
 */
sealed class ComponentFactoryKt {
    data object Visible : ComponentFactoryKt()
    data object Hidden : ComponentFactoryKt()
    data class Text(val text: String) : ComponentFactoryKt()
}
