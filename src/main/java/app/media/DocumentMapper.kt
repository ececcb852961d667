package app.media

import app.database.toDb
import app.database.toDbPermissionInfo
import app.database.toDomain
import app.documents.DocumentFile
import app.documents.DomainProviderType
import app.documents.LocalizedDocument
import app.documents.StorageType
import app.upload.PathEncoder
import com.calvinor.android.features.community.data.model.DbDocumentFile
import com.calvinor.android.features.community.data.model.DbDocumentProviderType
import com.calvinor.android.features.community.data.model.DbLocalizedDocument
import com.calvinor.android.features.community.data.model.DbLocalizedDocumentType

fun DocumentFile.toDbDocumentFile(): DbDocumentFile {
    return DbDocumentFile(
        path = path,
        size = size,
        isAvailable = isAvailable,
        language = language,
        mimeType = mimeType,
        checksum = checksum,
        fileName = fileName,
        hash = hash,
        title = title,
        sortOrder = sortOrder,
        format = format,
        url = url,
        id = id,
        description = description,
    )
}

/**
 * providerType is the parent document's provider, not a field of the file. A null provider yields
 * a null downloadUrl.
 */
fun DbDocumentFile.toDomainFile(providerType: DomainProviderType?, mediaUrlBuilder: PathEncoder): DocumentFile {
    return DocumentFile(
        path = path,
        size = size,
        isAvailable = isAvailable,
        language = language,
        // Only media-provided files get a download URL built from their id
        downloadUrl = when (providerType) {
            // The file id is what gets encoded. Files under GOOGLE_DRIVE, LUM_DRIVE or
            // MICROSOFT_ONE_DRIVE documents keep a null downloadUrl.
            DomainProviderType.MEDIA -> mediaUrlBuilder.encode(id)
            else -> null
        },
        mimeType = mimeType,
        checksum = checksum,
        fileName = fileName,
        hash = hash,
        title = title,
        sortOrder = sortOrder,
        format = format,
        url = url,
        id = id,
        description = description,
    )
}

fun DomainProviderType.toDbProviderType() = when (this) {
    DomainProviderType.GOOGLE_DRIVE -> DbDocumentProviderType.GOOGLE_DRIVE
    DomainProviderType.LUM_DRIVE -> DbDocumentProviderType.LUM_DRIVE
    DomainProviderType.MEDIA -> DbDocumentProviderType.MEDIA
    DomainProviderType.MICROSOFT_ONE_DRIVE -> DbDocumentProviderType.MICROSOFT_ONE_DRIVE
}

/**
 * Inverse of toDbProviderType. The two must stay symmetric so a provider survives a save-and-load
 * round trip.
 */
fun DbDocumentProviderType.toDomainProviderType() = when (this) {
    DbDocumentProviderType.GOOGLE_DRIVE -> DomainProviderType.GOOGLE_DRIVE
    DbDocumentProviderType.LUM_DRIVE -> DomainProviderType.LUM_DRIVE
    DbDocumentProviderType.MEDIA -> DomainProviderType.MEDIA
    DbDocumentProviderType.MICROSOFT_ONE_DRIVE -> DomainProviderType.MICROSOFT_ONE_DRIVE
}

fun LocalizedDocument.toDbLocalizedDocument(): DbLocalizedDocument {
    // These vals have no initializers, so the compiler forces both when branches to assign each of
    // them exactly once.
    val isFolder: Boolean
    val instanceId: String?
    val documentFiles: Map<String, DbDocumentFile>?
    val croppedDocumentFiles: Map<String, DbDocumentFile>?
    when (this) {
        is LocalizedDocument.FolderDocument -> {
            isFolder = true
            // A folder's file maps are nullable, and they stay null when absent rather than
            // becoming empty maps.
            documentFiles = this.documentFiles?.mapValues { entry -> entry.value.toDbDocumentFile() }
            croppedDocumentFiles = this.croppedDocumentFiles?.mapValues { entry ->
                entry.value.toDbDocumentFile()
            }
            // Folder records carry no instanceId; only file documents supply one.
            instanceId = null
        }
        is LocalizedDocument.FileDocument -> {
            isFolder = false
            // FileDocument.documentFiles is non-null, so a file record always has this map, though
            // it may be empty.
            documentFiles = this.documentFiles.mapValues { entry ->
                entry.value.toDbDocumentFile()
            }
            croppedDocumentFiles = this.croppedDocumentFiles?.mapValues { entry ->
                entry.value.toDbDocumentFile()
            }
            instanceId = this.instanceId
        }
    }
    // Nullable nested values such as the dates, name, provider and type are converted only when
    // present, and are stored as null otherwise.
    return DbLocalizedDocument(
        instanceId = instanceId,
        id = id,
        uuid = uuid,
        creationDate = creationDate?.toDbPermissionInfo(),
        description = description?.toDb(),
        docPath = docPath,
        documentFiles = documentFiles,
        croppedDocumentFiles = croppedDocumentFiles,
        name = name?.toDb(),
        provider = provider?.toDbProviderType(),
        thumbnail = thumbnail?.toDb(),
        type = type?.toDbLocalizedDocumentType(),
        updateDate = updateDate?.toDbPermissionInfo(),
        isFolder = isFolder,
    )
}

/**
 * Precondition: the record must not be a folder. A folder record makes check throw
 * IllegalStateException, so callers must filter folders out first.
 */
fun DbLocalizedDocument.toDomainDocument(mediaUrlBuilder: PathEncoder): LocalizedDocument.FileDocument {
    // Folder entries cannot be mapped back to a file document
    check(!isFolder)
    // Converted once and shared by every nested file, so each file's downloadUrl follows the
    // parent's provider.
    val providerType = provider?.toDomainProviderType()
    // Null file maps in the record come back as empty maps, so a stored null and a stored empty
    // map look the same after loading.
    return LocalizedDocument.FileDocument(
        id = id,
        uuid = uuid,
        creationDate = creationDate?.toDomain(),
        description = description?.toDomain(),
        docPath = docPath,
        documentFiles = documentFiles?.mapValues { entry -> entry.value.toDomainFile(providerType, mediaUrlBuilder) }.orEmpty(),
        croppedDocumentFiles = croppedDocumentFiles?.mapValues { entry -> entry.value.toDomainFile(providerType, mediaUrlBuilder) }.orEmpty(),
        instanceId = instanceId,
        name = name?.toDomain(),
        provider = providerType,
        thumbnail = thumbnail?.toDomain(),
        type = type?.toDomainDocumentType(),
        updateDate = updateDate?.toDomain(),
    )
}

fun DbLocalizedDocumentType.toDomainDocumentType() = when (this) {
    DbLocalizedDocumentType.LUM_DRIVE_FOLDER -> StorageType.LUM_DRIVE_FOLDER
    DbLocalizedDocumentType.LUM_DRIVE_FILE -> StorageType.LUM_DRIVE_FILE
    DbLocalizedDocumentType.GOOGLE_DRIVE_FILE -> StorageType.GOOGLE_DRIVE_FILE
    DbLocalizedDocumentType.GOOGLE_DRIVE_FOLDER -> StorageType.GOOGLE_DRIVE_FOLDER
    DbLocalizedDocumentType.GOOGLE_DRIVE_TEAMDRIVE -> StorageType.GOOGLE_DRIVE_TEAMDRIVE
    DbLocalizedDocumentType.MICROSOFT_ONE_DRIVE_SITE -> StorageType.MICROSOFT_ONE_DRIVE_SITE
    DbLocalizedDocumentType.MICROSOFT_ONE_DRIVE_DRIVE -> StorageType.MICROSOFT_ONE_DRIVE_DRIVE
    DbLocalizedDocumentType.MICROSOFT_ONE_DRIVE_FOLDER -> StorageType.MICROSOFT_ONE_DRIVE_FOLDER
    DbLocalizedDocumentType.MICROSOFT_ONE_DRIVE_FILE -> StorageType.MICROSOFT_ONE_DRIVE_FILE
}

fun StorageType.toDbLocalizedDocumentType() = when (this) {
    StorageType.LUM_DRIVE_FOLDER -> DbLocalizedDocumentType.LUM_DRIVE_FOLDER
    StorageType.LUM_DRIVE_FILE -> DbLocalizedDocumentType.LUM_DRIVE_FILE
    StorageType.GOOGLE_DRIVE_FILE -> DbLocalizedDocumentType.GOOGLE_DRIVE_FILE
    StorageType.GOOGLE_DRIVE_FOLDER -> DbLocalizedDocumentType.GOOGLE_DRIVE_FOLDER
    StorageType.GOOGLE_DRIVE_TEAMDRIVE -> DbLocalizedDocumentType.GOOGLE_DRIVE_TEAMDRIVE
    StorageType.MICROSOFT_ONE_DRIVE_SITE -> DbLocalizedDocumentType.MICROSOFT_ONE_DRIVE_SITE
    StorageType.MICROSOFT_ONE_DRIVE_DRIVE -> DbLocalizedDocumentType.MICROSOFT_ONE_DRIVE_DRIVE
    StorageType.MICROSOFT_ONE_DRIVE_FOLDER -> DbLocalizedDocumentType.MICROSOFT_ONE_DRIVE_FOLDER
    StorageType.MICROSOFT_ONE_DRIVE_FILE -> DbLocalizedDocumentType.MICROSOFT_ONE_DRIVE_FILE
}
