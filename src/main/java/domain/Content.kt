package domain

/**
 * What a screen contract's content callbacks hand back: a channel, its details or a section.
 */
interface Content
