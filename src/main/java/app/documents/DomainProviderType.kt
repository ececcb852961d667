package app.documents

import androidx.annotation.StringRes
import com.calvinor.android.R

/**
 * Where a document is kept, with the title of its section in the document picker.
 */
enum class DomainProviderType(@StringRes val titleRes: Int) {
    GOOGLE_DRIVE(R.string.document_provider_google_drive),
    LUM_DRIVE(R.string.document_provider_lum_drive),
    MEDIA(R.string.document_provider_media),
    MICROSOFT_ONE_DRIVE(R.string.document_provider_microsoft_one_drive),
}
