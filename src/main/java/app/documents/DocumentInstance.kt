package app.documents

/**
 * Represents the different states of the current document instance.
 */

sealed class DocumentInstance
{
  object Uninitialized : DocumentInstance()
  // Only Init carries a type and instance id; the other states carry none.
  data class Init(val documentType : DocumentType, val instanceId : String) : DocumentInstance()
  object Reset : DocumentInstance()
}
