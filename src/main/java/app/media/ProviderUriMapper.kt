/*
 * Translates document provider types between the app's and the backend's enums, one to one. Each
 * value maps to the value of the same name, so a round trip gives back the value it started from.
 */
package app.media

import app.documents.DomainProviderType
import com.calvinor.android.http.model.ApiProviderType

/**
 * Between where the app says a document is kept and how the backend names it.
 */
object ProviderUriMapper {

    /**
     * Another name for toApiProviderType, with the same result.
     */
    fun map(provider: DomainProviderType): ApiProviderType = toApiProviderType(provider)

    fun toApiProviderType(provider: DomainProviderType): ApiProviderType = when (provider) {
        DomainProviderType.GOOGLE_DRIVE -> ApiProviderType.GOOGLE_DRIVE
        DomainProviderType.LUM_DRIVE -> ApiProviderType.LUM_DRIVE
        DomainProviderType.MEDIA -> ApiProviderType.MEDIA
        DomainProviderType.MICROSOFT_ONE_DRIVE -> ApiProviderType.MICROSOFT_ONE_DRIVE
    }

    fun toDomainProviderType(provider: ApiProviderType): DomainProviderType = when (provider) {
        ApiProviderType.GOOGLE_DRIVE -> DomainProviderType.GOOGLE_DRIVE
        ApiProviderType.LUM_DRIVE -> DomainProviderType.LUM_DRIVE
        ApiProviderType.MEDIA -> DomainProviderType.MEDIA
        ApiProviderType.MICROSOFT_ONE_DRIVE -> DomainProviderType.MICROSOFT_ONE_DRIVE
    }
}
