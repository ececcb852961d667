package app.documents

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import app.upload.PathEncoder
import converters.LocalizedStringConverter
import language.LanguageProvider
import localization.LocalizedString
import model.PermissionInfo
import parcelable.ClassLoaderCreatorBase
import parcels.LocalizedStringParcel

/**
 * Sealed class representing a localized document or folder.
 *
 * Supports both direct file documents and folders that can contain multiple files.
 */
sealed class LocalizedDocument : Parcelable {

    abstract val id: String
    abstract val uuid: String?
    abstract val creationDate: PermissionInfo?
    abstract val description: LocalizedString?
    abstract val docPath: String?
    abstract val name: LocalizedString?
    abstract val provider: DomainProviderType?
    abstract val thumbnail: LocalizedString?
    abstract val type: StorageType?
    abstract val updateDate: PermissionInfo?

    /** @property documentFiles keyed by langId */
    abstract val documentFiles: Map<String, DocumentFile>?

    abstract val croppedDocumentFiles: Map<String, DocumentFile>?

    /**
     * A localized document file.
     *
     * @property id unique ID of the document.
     * @property uuid unique UUID of the document.
     * @property description localized document description.
     * @property name localized document name.
     * @property documentFiles Map of language codes to [DocumentFile] instances.
     * @property croppedDocumentFiles Map of language codes to cropped [DocumentFile] instances for image documents.
     * @property instanceId optional instance identifier of this document.
     */
    data class FileDocument(
        override val id: String,
        override val uuid: String? = null,
        override val creationDate: PermissionInfo? = null,
        override val description: LocalizedString? = null,
        override val docPath: String? = null,
        override val name: LocalizedString? = null,
        override val provider: DomainProviderType? = null,
        override val thumbnail: LocalizedString? = null,
        override val type: StorageType? = null,
        override val updateDate: PermissionInfo? = null,
        override val documentFiles: Map<String, DocumentFile>,
        override val croppedDocumentFiles: Map<String, DocumentFile>?,
        val instanceId: String? = null,
    ) : LocalizedDocument() {

        /**
         * Check if all tracked language files report themselves as unavailable.
         */
        fun isAllFilesUnavailable(): Boolean {
            // A File with no language files at all counts as unavailable.
            return documentFiles.isEmpty() || documentFiles.all { it.value.isUnavailable() }
        }

        /**
         * Create a [File.FileBuilder] instance with all values copied from this instance.
         */
        fun toBuilder(): FileBuilder = FileDocument.newBuilder()
            .setId(this.id)
            .setUuid(this.uuid)
            .setDescription(this.description)
            .setDocPath(this.docPath)
            .setName(this.name)
            .setProvider(this.provider)
            .setType(this.type)
            .setCreationDate(this.creationDate)
            .setDocumentFiles(this.documentFiles)
            .setCroppedDocumentFiles(this.croppedDocumentFiles)
            .setInstanceId(this.instanceId)
            .setThumbnail(this.thumbnail)
            .setUpdateDate(this.updateDate)

        /**
         * Resolve the icon for this file: the icon of the fallback file's type if known,
         * else the storage type's icon, else the default file icon.
         */
        fun getIcon(context: Context, languageProvider: LanguageProvider): Drawable {
            // The precedence is: the fallback file's type first, then the storage type, then
            // DEFAULT_KIND. A file type unknown to DocumentKind.fromType also lands on
            // defaultIcon.
            val defaultIcon = type?.icon(context) ?: DEFAULT_KIND.icon(context)
            val fileType = findFileType(languageProvider) ?: return defaultIcon
            val kind = DocumentKind.fromType(fileType) ?: return defaultIcon
            return kind.icon(context)
        }

        // The type comes from the regular document files in language order, never from the cropped
        // ones. With languages [fr, de] and files {en, de}, the de file is used. With languages
        // [fr] only, the first map value (en) is used.
        private fun findFileType(languageProvider: LanguageProvider): String? =
            findFallbackFile(languageProvider)?.fileType

        /**
         * Builder for [File].
         */
        class FileBuilder {
            private var id: String? = null
            private var uuid: String? = null
            private var description: LocalizedString? = null
            private var docPath: String? = null
            private var name: LocalizedString? = null
            private var provider: DomainProviderType? = null
            private var thumbnail: LocalizedString? = null
            private var type: StorageType? = null
            private var creationDate: PermissionInfo? = null
            /**
             * Setters copy incoming maps with toMutableMap. Later changes to the caller's map
             * therefore do not reach the builder.
             */
            private var documentFiles: MutableMap<String, DocumentFile>? = null
            private var croppedDocumentFiles: MutableMap<String, DocumentFile>? = null
            private var instanceId: String? = null
            private var updateDate: PermissionInfo? = null

            /** Set the unique ID of the document. */
            fun setId(id: String) = apply { this.id = id }

            /** Set the unique UUID of the document. */
            fun setUuid(uuid: String?) = apply { this.uuid = uuid }

            /** Set the creation date [PermissionInfo] of the document. */
            fun setCreationDate(creationDate: PermissionInfo?) = apply { this.creationDate = creationDate }

            /** Set the localized description of the document. */
            fun setDescription(description: LocalizedString?) = apply { this.description = description }

            /** Set the document path. */
            fun setDocPath(docPath: String?) = apply { this.docPath = docPath }

            /** Set the localized name of the document. */
            fun setName(name: LocalizedString?) = apply { this.name = name }

            /** Set the provider for the document. */
            fun setProvider(provider: DomainProviderType?) = apply { this.provider = provider }

            /** Set the storage type of the document. */
            fun setType(type: StorageType?) = apply { this.type = type }

            /** Set the localized thumbnail image of the document. */
            fun setThumbnail(thumbnail: LocalizedString?) = apply { this.thumbnail = thumbnail }

            /** Set the update date [PermissionInfo] of the document. */
            fun setUpdateDate(updateDate: PermissionInfo?) = apply { this.updateDate = updateDate }

            /** Set the map of the document files for this document mapping from language code to [DocumentFile]. */
            fun setDocumentFiles(documentFiles: Map<String, DocumentFile>) =
                apply { this.documentFiles = documentFiles.toMutableMap() }

            /** Set the map of the cropped document files for this document mapping from language code to [DocumentFile]. */
            fun setCroppedDocumentFiles(documentFiles: Map<String, DocumentFile>?) =
                apply { this.croppedDocumentFiles = documentFiles?.toMutableMap() }

            /** Set the instance id for this document. */
            fun setInstanceId(instanceId: String?) =
                apply { this.instanceId = instanceId }

            /**
             * Add a [DocumentFile] to the list of document files on this document.
             */
            fun addDocumentFile(documentFile: DocumentFile) = apply {
                // This entry is keyed by the file's language code. A file whose language is
                // already present replaces the earlier entry. A missing map is started
                // empty, so this can be called before setDocumentFiles.
                documentFiles = ((documentFiles ?: mutableMapOf()) + (documentFile.language to documentFile)).toMutableMap()
            }

            /**
             * Build the [File] instance.
             *
             * @throws IllegalArgumentException if [id] or [documentFiles] is null.
             */
            fun build(): FileDocument {
                // Both id and documentFiles must have been set, or requireNotNull throws
                // IllegalArgumentException. The maps are copied with toMap, so later calls on this
                // builder do not change an already built File.
                return FileDocument(
                    id = requireNotNull(id),
                    uuid = uuid,
                    description = description,
                    docPath = docPath,
                    name = name,
                    provider = provider,
                    thumbnail = thumbnail,
                    type = type,
                    creationDate = creationDate,
                    updateDate = updateDate,
                    documentFiles = requireNotNull(documentFiles).toMap(),
                    croppedDocumentFiles = croppedDocumentFiles?.toMap(),
                    instanceId = instanceId,
                )
            }
        }

        // A blank localized name counts as missing, so a name that resolves to spaces still falls
        // back to the name of the language-preferred document file.
        override fun getLocalizedName(languageProvider: LanguageProvider): String? {
            return super.getLocalizedName(languageProvider)
                ?.takeIf { it.isNotBlank() }
                ?: findFallbackFile(languageProvider)?.name
        }

        // The write order here is the wire format read back by FileCompanion.CREATOR. The leading
        // marker is what DocumentCreator dispatches on.
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            writeString(TYPE_FILE)
            writeString(id)
            writeString(uuid)
            writeParcelable(creationDate, flags)
            // A LocalizedString is written as a LocalizedStringParcel. The read side casts with
            // as?, so a parcelable of any other type comes back as a null description rather than
            // an exception.
            writeParcelable(description?.let { LocalizedStringConverter.toParcel(it) }, flags)
            writeString(docPath)
            writeParcelable(name?.let { LocalizedStringConverter.toParcel(it) }, flags)
            // Enums travel by their constant name. On read, valueOf throws
            // IllegalArgumentException for a name that no longer exists, so renaming a constant
            // breaks reading parcels written with the old name.
            writeString(provider?.name)
            writeParcelable(thumbnail?.let { LocalizedStringConverter.toParcel(it) }, flags)
            writeString(type?.name)
            writeParcelable(updateDate, flags)
            // For a File the bundle is always written. The read side requires it with
            // requireNotNull, so a null bundle in the parcel throws IllegalArgumentException.
            writeBundle(documentFiles.toBundle())
            writeBundle(croppedDocumentFiles?.toBundle())
            writeString(instanceId)
        }

        // CREATOR is exposed with @JvmField so that it appears as the static CREATOR field the
        // Parcelable contract looks up. The ClassLoaderCreator variant passes the loader on to the
        // nested readParcelable and readBundle calls.
        companion object FileCompanion {
            @JvmField
            val CREATOR: Parcelable.ClassLoaderCreator<FileDocument> =
                object : ClassLoaderCreatorBase<FileDocument>() {
                    override fun createFromParcel(
                        source: Parcel,
                        loader: ClassLoader?,
                    ): FileDocument = source.run {
                        // This discards the type marker written first by writeToParcel. Every read
                        // below must follow the exact order and kind of the writes in
                        // writeToParcel, because a Parcel carries no field names.
                        readString() // type
                        FileDocument(
                            id = requireNotNull(readString()),
                            uuid = readString(),
                            creationDate = readParcelable<PermissionInfo>(loader),
                            description = (readParcelable<Parcelable>(loader) as? LocalizedStringParcel)
                                ?.let { LocalizedStringConverter.fromParcel(it) },
                            docPath = readString(),
                            name = (readParcelable<Parcelable>(loader) as? LocalizedStringParcel)
                                ?.let { LocalizedStringConverter.fromParcel(it) },
                            provider = readString()?.let { DomainProviderType.valueOf(it) },
                            thumbnail = (readParcelable<Parcelable>(loader) as? LocalizedStringParcel)
                                ?.let { LocalizedStringConverter.fromParcel(it) },
                            type = readString()?.let { StorageType.valueOf(it) },
                            updateDate = readParcelable<PermissionInfo>(loader),
                            documentFiles = requireNotNull(readBundle(loader)).toMap(),
                            croppedDocumentFiles = readBundle(loader)?.toMap(),
                            instanceId = readString(),
                        )
                    }

                    override fun newArray(size: Int): Array<FileDocument?> = arrayOfNulls(size)
                }

            // Default fallback icon
            private val DEFAULT_KIND = DocumentKind.FILE

            /**
             * Create a [FileBuilder] instance for [File].
             */
            fun newBuilder(): FileBuilder = FileBuilder()
        }
    }

    /**
     * A [LocalizedDocument] folder.
     *
     * @property id unique ID of the document.
     * @property uuid unique UUID of the document.
     * @property description localized document description.
     * @property name localized document name.
     * @property documentFiles Map of language codes to [DocumentFile] instances.
     * @property croppedDocumentFiles Map of language codes to cropped [DocumentFile] instances for image
     * documents.
     */
    data class FolderDocument(
        override val id: String,
        override val uuid: String?,
        override val creationDate: PermissionInfo?,
        override val description: LocalizedString?,
        override val docPath: String?,
        override val name: LocalizedString?,
        override val provider: DomainProviderType?,
        override val thumbnail: LocalizedString?,
        override val type: StorageType?,
        override val updateDate: PermissionInfo?,
        override val documentFiles: Map<String, DocumentFile>?,
        override val croppedDocumentFiles: Map<String, DocumentFile>?,
    ) : LocalizedDocument() {

        fun hasDocPath() = docPath != null

        /**
         * Resolve the icon for this folder: the icon of the fallback file's type if known,
         * else the storage type's icon, else the default folder icon.
         */
        fun getIcon(context: Context, languageProvider: LanguageProvider): Drawable {
            // The precedence is the same as for File, except that the last resort is the folder
            // icon.
            val defaultIcon = type?.icon(context) ?: DocumentKind.FOLDER.icon(context)
            val fileType = findFileType(languageProvider) ?: return defaultIcon
            val kind = DocumentKind.fromType(fileType) ?: return defaultIcon
            return kind.icon(context)
        }

        private fun findFileType(languageProvider: LanguageProvider): String? =
            findFallbackFile(languageProvider)?.fileType

        /**
         * The fallback takes the first non-blank file name in the map's iteration order, not in
         * the provider's language order. This differs from File, which goes through
         * findFallbackFile.
         */
        override fun getLocalizedName(languageProvider: LanguageProvider): String? {
            return super.getLocalizedName(languageProvider)
                ?.takeIf { it.isNotBlank() }
                ?: run {
                    // A null map or a map without any non-blank names yields null.
                    documentFiles?.values
                        ?.mapNotNull { it.name }
                        ?.firstOrNull { it.isNotBlank() }
                }
        }

        /**
         * The write order here is the wire format read back by FolderCompanion.CREATOR. Unlike
         * File, it writes no instanceId, so the two layouts are not interchangeable after the
         * updateDate field.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
            writeString(TYPE_FOLDER)
            writeString(id)
            writeString(uuid)
            writeParcelable(creationDate, flags)
            writeParcelable(description?.let { LocalizedStringConverter.toParcel(it) }, flags)
            writeString(docPath)
            writeParcelable(name?.let { LocalizedStringConverter.toParcel(it) }, flags)
            writeString(provider?.name)
            writeParcelable(thumbnail?.let { LocalizedStringConverter.toParcel(it) }, flags)
            writeString(type?.name)
            writeParcelable(updateDate, flags)
            writeBundle(documentFiles?.toBundle())
            writeBundle(croppedDocumentFiles?.toBundle())
        }

        companion object FolderCompanion {
            @JvmField
            val CREATOR: Parcelable.ClassLoaderCreator<FolderDocument> =
                object : ClassLoaderCreatorBase<FolderDocument>() {
                    override fun createFromParcel(
                        source: Parcel,
                        loader: ClassLoader?,
                    ): FolderDocument = source.run {
                        // This discards the type marker written first by writeToParcel. The reads
                        // below mirror its write order one for one, so adding or moving a field
                        // means changing both places together.
                        readString() // type
                        FolderDocument(
                            id = requireNotNull(readString()),
                            uuid = readString(),
                            creationDate = readParcelable<PermissionInfo>(loader),
                            description = (readParcelable<Parcelable>(loader) as? LocalizedStringParcel)
                                ?.let { LocalizedStringConverter.fromParcel(it) },
                            docPath = readString(),
                            name = (readParcelable<Parcelable>(loader) as? LocalizedStringParcel)
                                ?.let { LocalizedStringConverter.fromParcel(it) },
                            provider = readString()?.let { DomainProviderType.valueOf(it) },
                            thumbnail = (readParcelable<Parcelable>(loader) as? LocalizedStringParcel)
                                ?.let { LocalizedStringConverter.fromParcel(it) },
                            type = readString()?.let { StorageType.valueOf(it) },
                            updateDate = readParcelable<PermissionInfo>(loader),
                            documentFiles = readBundle(loader)?.toMap(),
                            croppedDocumentFiles = readBundle(loader)?.toMap(),
                        )
                    }

                    override fun newArray(size: Int): Array<FolderDocument?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * There are no file descriptors in the written data, so no content flags are reported.
     */
    override fun describeContents() = 0

    /**
     * Get the localized name of this document.
     */
    open fun getLocalizedName(languageProvider: LanguageProvider): String? =
        name?.resolve(languageProvider)

    /**
     * Resolve the URL for the localized document for the specified [languageProvider].
     *
     * Tries the URL of the cropped document files first, then the description of the
     * regular document file, and lastly the URL of the regular document files.
     *
     * @param languageProvider the [LanguageProvider] instance.
     * @param mediaUrlBuilder the [PathEncoder] instance.
     * @see findPreferredUrl
     * @see resolveFallbackUrl
     */
    fun resolveUrl(
        languageProvider: LanguageProvider,
        mediaUrlBuilder: PathEncoder,
    ): String? = findPreferredUrl(languageProvider, mediaUrlBuilder)
        ?: findFallbackDescription(languageProvider)
        ?: resolveFallbackUrl(languageProvider, mediaUrlBuilder)

    /**
     * Find the fitting cropped [DocumentFile] for the entered
     * [languageProvider]. Tries the provider's languages in order and
     * falls back to the first available file.
     */
    fun findPreferredFile(languageProvider: LanguageProvider): DocumentFile? =
        croppedDocumentFiles
            ?.takeUnless { it.isEmpty() }
            ?.let { documents ->
                languageProvider.languages
                    .mapNotNull { language -> croppedDocumentFiles?.get(language.code) }
                    .firstOrNull()
                    ?: croppedDocumentFiles?.values?.firstOrNull()
            }

    /**
     * Find the best available [DocumentFile] for the entered
     * [languageProvider]. Tries cropped document files first, then
     * falls back to regular document files.
     */
    fun findBestFile(languageProvider: LanguageProvider): DocumentFile? =
        findPreferredFile(languageProvider) ?: findFallbackFile(languageProvider)

    /**
     * Find the fitting [DocumentFile] for the entered
     * [languageProvider]. Tries the provider's languages in order and
     * falls back to the first available file.
     */
    fun findFallbackFile(languageProvider: LanguageProvider): DocumentFile? =
        documentFiles
            ?.takeUnless { it.isEmpty() }
            ?.let { documents ->
                languageProvider.languages
                    .mapNotNull { language -> documentFiles?.get(language.code) }
                    .firstOrNull()
                    ?: documentFiles?.values?.firstOrNull()
            }

    /**
     * Find the URL of the preferred (cropped) [DocumentFile] for the entered
     * [languageProvider]. For media providers the encoded media path is used
     * when it is not empty, otherwise the file's URL.
     */
    fun findPreferredUrl(
        languageProvider: LanguageProvider,
        mediaUrlBuilder: PathEncoder,
    ): String? = findPreferredFile(languageProvider)
        .let { file ->
            mediaUrlBuilder.encode(file?.path)
                ?.takeIf { provider == DomainProviderType.MEDIA && it.isNotEmpty() }
                ?: file?.url
        }

    /**
     * This mirrors findPreferredUrl but uses the regular files. The encoded path is used only when
     * provider is MEDIA and the encoding is non-empty; otherwise the file's url is used. With no
     * file at all, the result is null.
     */
    fun resolveFallbackUrl(
        languageProvider: LanguageProvider,
        mediaUrlBuilder: PathEncoder,
    ): String? = findFallbackFile(languageProvider)
        .let { file ->
            mediaUrlBuilder.encode(file?.path)
                ?.takeIf { provider == DomainProviderType.MEDIA && it.isNotEmpty() }
                ?: file?.url
        }

    /**
     * In resolveUrl this description is tried before the regular file's URL. A non-null
     * description of the fallback file therefore wins over its URL, while a cropped file's URL
     * still wins over both.
     */
    fun findFallbackDescription(languageProvider: LanguageProvider) =
        findFallbackFile(languageProvider)?.description

    /**
     * Helper class to properly instantiate and reassemble [LocalizedDocument]
     * instance from a [Parcel].
     */
    class DocumentCreator : Parcelable.Creator<LocalizedDocument> {
        override fun createFromParcel(parcel: Parcel): LocalizedDocument {
            // The type marker is only peeked: the position is restored so that the subtype creator
            // reads the marker again as its first value. Without the rewind, that creator's marker
            // read would swallow the id and every later field would shift by one.
            val marker = parcel.dataPosition()
            val documentType = requireNotNull(parcel.readString())
            parcel.setDataPosition(marker)
            return when (documentType) {
                // Because the position was reset, this creator starts at the marker, exactly as it
                // would when called directly.
                TYPE_FILE -> FileDocument.CREATOR.createFromParcel(parcel)
                TYPE_FOLDER -> FolderDocument.CREATOR.createFromParcel(parcel)
                else -> throw IllegalArgumentException("Unknown LocalizedDocument type: $documentType")
            }
        }

        override fun newArray(size: Int): Array<LocalizedDocument?> = arrayOfNulls(size)
    }

    /**
     * Parcel type markers and the [Parcelable.Creator] for [LocalizedDocument].
     */
    companion object {
        /**
         * These markers are the first string of every parcel written by File and Folder and are
         * matched by DocumentCreator. Changing a value requires the writer and the reader to use
         * the same constant.
         */
        private const val TYPE_FILE = "File"
        private const val TYPE_FOLDER = "Folder"

        /** Creator that reassembles the matching [LocalizedDocument] subtype from a [Parcel]. */
        @JvmField
        val CREATOR = DocumentCreator()
    }
}
