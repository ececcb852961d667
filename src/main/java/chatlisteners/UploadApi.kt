package chatlisteners

/** Attachment uploads, as a listener sees them. */
interface UploadApi
