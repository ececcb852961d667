/*
 * Converts document records between the HTTP API models and the app's domain models, in both
 * directions. Outbound, domain files and documents become ApiDocumentFile and
 * ApiLocalizedDocument. Inbound, an ApiLocalizedDocument becomes a file or folder document
 * depending on properties.isFolder, with its file lists re-keyed by language. Every inbound path
 * builds its DocumentFile entries through toMediaItem and maps the provider through
 * ProviderUriMapper. ApiMedia is adapted into an ApiLocalizedDocument so it can follow the same
 * inbound path.
 */
package app.media

import app.documents.DocumentFile
import app.documents.DomainProviderType
import app.documents.LocalizedDocument
import app.documents.StorageType
import app.upload.PathEncoder
import com.calvinor.android.http.model.ApiDocumentFile
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.ApiLocalizedDocumentPropertiesType
import com.calvinor.android.http.model.ApiMedia
import com.calvinor.android.http.model.ApiMediaFile

/**
 * Copies the shared fields one to one; format and idDoc are not passed, so the result carries
 * whatever the constructor gives them.
 */
fun ApiMediaFile.toDocumentFile() = ApiDocumentFile(
    path = path,
    size = size,
    language = language,
    url = url,
    mimeType = mimeType,
    checksum = checksum,
    fileName = fileName,
    hash = hash,
    title = title,
    sortOrder = sortOrder
)

/**
 * Several fields cross over rather than matching by name: mainTitle feeds description, docPath
 * feeds folderId, description feeds name, documentKind feeds provider, and id fills both id and
 * uuid. A null files list becomes an empty list.
 */
fun ApiMedia.toLocalizedDocument() = ApiLocalizedDocument(
    id = id,
    uuid = id,
    title = title,
    createdAt = null,
    description = mainTitle,
    docPath = null,
    files = files?.mapNotNull { it.toDocumentFile() } ?: listOf(),
    croppedFiles = null,
    folderId = docPath,
    name = description,
    provider = documentKind,
    mainTitle = null,
    updatedAt = null
)

/**
 * The domain file's id is sent as idDoc, the only field whose name changes on the way out.
 */
fun DocumentFile.toApiDocumentFile(): ApiDocumentFile {
    val apiDocumentFile = ApiDocumentFile(
        path = path,
        size = size,
        language = language,
        url = url,
        mimeType = mimeType,
        checksum = checksum,
        fileName = fileName,
        hash = hash,
        title = title,
        sortOrder = sortOrder,
        format = format,
        idDoc = id
    )
    return apiDocumentFile
}

/**
 * Only the map values are sent, so the language keys are dropped and list order follows the map's
 * iteration order. The thumbnail is sent as mainTitle and instanceId as folderId, and the provider
 * is mapped only when it is non-null.
 */
fun LocalizedDocument.FileDocument.toApiDocumentFromBean(): ApiLocalizedDocument {
    val apiLocalizedDocument = ApiLocalizedDocument(
        id = id,
        uuid = id,
        createdAt = creationDate,
        description = description,
        docPath = docPath,
        files = documentFiles.entries.mapNotNull { it.value.toApiDocumentFile() },
        croppedFiles = croppedDocumentFiles?.entries?.mapNotNull { it.value.toApiDocumentFile() },
        folderId = instanceId,
        name = name,
        provider = provider?.let { ProviderUriMapper.toApiProviderType(it) },
        mainTitle = thumbnail,
        updatedAt = updateDate
    )
    return apiLocalizedDocument
}

/**
 * Unlike the file variant, this sends no folderId or mainTitle, and files stays null when the
 * folder has no documentFiles map.
 */
fun LocalizedDocument.FolderDocument.toApiDocumentFromMediaBean(): ApiLocalizedDocument {
    val apiLocalizedDocument = ApiLocalizedDocument(
        id = id,
        uuid = id,
        createdAt = creationDate,
        description = description,
        docPath = docPath,
        files = documentFiles?.entries?.mapNotNull { it.value.toApiDocumentFile() },
        croppedFiles = croppedDocumentFiles?.entries?.mapNotNull { it.value.toApiDocumentFile() },
        name = name,
        provider = provider?.let { ProviderUriMapper.toApiProviderType(it) },
        updatedAt = updateDate
    )
    return apiLocalizedDocument
}

/**
 * Always builds a DocumentFile despite the nullable return type, and the third argument is always
 * true. A missing language falls back to "en". Only the MEDIA provider gets an encoded path in the
 * fifth slot, and every other provider gets null there.
 */
fun ApiDocumentFile.toMediaItem(provider: DomainProviderType?, mediaUrlBuilder: PathEncoder): DocumentFile? =
    DocumentFile(
        path,
        size,
        true,
        language ?: "en",
        if (provider == DomainProviderType.MEDIA) mediaUrlBuilder.encode(path) else null,
        mimeType,
        checksum,
        fileName,
        hash,
        title,
        sortOrder,
        format,
        url,
        idDoc
    )

fun ApiLocalizedDocument.toDocumentBean(mediaUrlBuilder: PathEncoder): LocalizedDocument.FileDocument? {
    if (properties?.isFolder != true) {
        val docProvider = provider?.let { ProviderUriMapper.toDomainProviderType(it) }
        // associateBy keeps the last file for each language, so for files [en A, en B] the map
        // holds only B. Files without a language were already set to "en" and can overwrite one.
        val localizedFiles = files
            ?.mapNotNull { it.toMediaItem(docProvider, mediaUrlBuilder) }
            ?.associateBy(DocumentFile::language)
            ?: mapOf()

        val documentCroppedFiles = croppedFiles
            ?.mapNotNull { it.toMediaItem(docProvider, mediaUrlBuilder) }
            ?.associateBy(DocumentFile::language)
            ?: mapOf()

        return LocalizedDocument.FileDocument(
            id = id,
                creationDate = createdAt,
            description = description,
            docPath = docPath,
            name = name,
            provider = docProvider,
            thumbnail = mainTitle,
            type = properties?.type.toDocumentKind(),
            updateDate = updatedAt,
            documentFiles = localizedFiles,
            croppedDocumentFiles = documentCroppedFiles,
            instanceId = folderId
        )
    }

    return null
}

fun ApiLocalizedDocument.toDocumentBeanWithDefaults(mediaUrlBuilder: PathEncoder): LocalizedDocument.FileDocument? {
    if (properties?.isFolder != true) {
        val docProvider = provider?.let { ProviderUriMapper.toDomainProviderType(it) }
        val localizedFiles = files
            ?.mapNotNull { it.toMediaItem(docProvider, mediaUrlBuilder) }
            ?.associateBy(DocumentFile::language)
            ?: mapOf()

        val documentCroppedFiles = croppedFiles
            ?.mapNotNull { it.toMediaItem(docProvider, mediaUrlBuilder) }
            ?.associateBy(DocumentFile::language)
            ?: mapOf()

        return LocalizedDocument.FileDocument(
            id = "",
            creationDate = createdAt,
            description = description,
            docPath = docPath,
            name = name,
            provider = docProvider,
            thumbnail = mainTitle,
            type = properties?.type.toDocumentKind(),
            updateDate = updatedAt,
            documentFiles = localizedFiles,
            croppedDocumentFiles = documentCroppedFiles,
            instanceId = folderId
        )
    }

    return null
}

fun ApiLocalizedDocument.toMediaDocumentBean(mediaUrlBuilder: PathEncoder): LocalizedDocument.FolderDocument? {
    if (properties?.isFolder == true) {
        val docProvider = provider?.let { ProviderUriMapper.toDomainProviderType(it) }
        val localizedFiles = files
            ?.mapNotNull { it.toMediaItem(docProvider, mediaUrlBuilder) }
            ?.associateBy(DocumentFile::language)
            ?: mapOf()

        val documentCroppedFiles = croppedFiles
            ?.mapNotNull { it.toMediaItem(docProvider, mediaUrlBuilder) }
            ?.associateBy(DocumentFile::language)
            ?: mapOf()

        return LocalizedDocument.FolderDocument(
            id = id,
            uuid = uuid,
                creationDate = createdAt,
            description = description,
            docPath = docPath,
            name = name,
            provider = docProvider,
            thumbnail = mainTitle,
            type = properties.type.toDocumentKind(),
            updateDate = updatedAt,
            documentFiles = localizedFiles,
            croppedDocumentFiles = documentCroppedFiles
        )
    }

    return null
}

/**
 * The two checks complement each other, so one of the called builders always produces a value and
 * this never returns null in practice.
 */
fun ApiLocalizedDocument.toDocument(mediaUrlBuilder: PathEncoder): LocalizedDocument? {
    return if (properties?.isFolder == true) toMediaDocumentBean(mediaUrlBuilder) else toDocumentBean(mediaUrlBuilder)
}

/**
 * A null receiver or any type not listed here maps to null.
 */
fun ApiLocalizedDocumentPropertiesType?.toDocumentKind(): StorageType? = when (this) {
    ApiLocalizedDocumentPropertiesType.GOOGLE_DRIVE_FILE -> StorageType.GOOGLE_DRIVE_FILE
    ApiLocalizedDocumentPropertiesType.GOOGLE_DRIVE_FOLDER -> StorageType.GOOGLE_DRIVE_FOLDER
    ApiLocalizedDocumentPropertiesType.GOOGLE_DRIVE_TEAMDRIVE -> StorageType.GOOGLE_DRIVE_TEAMDRIVE
    ApiLocalizedDocumentPropertiesType.LUM_DRIVE_FILE -> StorageType.LUM_DRIVE_FILE
    ApiLocalizedDocumentPropertiesType.LUM_DRIVE_FOLDER -> StorageType.LUM_DRIVE_FOLDER
    ApiLocalizedDocumentPropertiesType.MICROSOFT_ONE_DRIVE_DRIVE -> StorageType.MICROSOFT_ONE_DRIVE_DRIVE
    ApiLocalizedDocumentPropertiesType.MICROSOFT_ONE_DRIVE_FILE -> StorageType.MICROSOFT_ONE_DRIVE_FILE
    ApiLocalizedDocumentPropertiesType.MICROSOFT_ONE_DRIVE_FOLDER -> StorageType.MICROSOFT_ONE_DRIVE_FOLDER
    ApiLocalizedDocumentPropertiesType.MICROSOFT_ONE_DRIVE_SITE -> StorageType.MICROSOFT_ONE_DRIVE_SITE
    else -> null
}
