package app.owner.db

/**
 * The kind of account the owner signed in with. A value this version doesn't know reads as
 * UNKNOWN.
 */
public enum class AccountType {
  INTERNAL,
  EXTERNAL,
  UNKNOWN,
}
