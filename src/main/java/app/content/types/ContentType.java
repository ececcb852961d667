/*
 * Four content kinds, plus a private Kotlin EnumEntries list built from values().
 */
package app.content.types;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContentType {
    DEFAULT,
    EVENT,
    IDEA,
    QUESTION;

    private static final EnumEntries<ContentType> entries = EnumEntriesKt.enumEntries(values());
}
