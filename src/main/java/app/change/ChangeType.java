/*
 * Two change kinds, with their Kotlin enum entries cached from values().
 */
package app.change;

enum ChangeType {
	ADD, REMOVE;

	private static final kotlin.enums.EnumEntries ALL_ACTIONS = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
