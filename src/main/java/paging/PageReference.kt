package paging

/**
 * Where a screen contract's page load starts.
 */
interface PageReference
