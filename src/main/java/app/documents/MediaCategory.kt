package app.documents

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One entry of the document picker's category list: the documents of one type kept by one
 * provider, shown with an icon and a label.
 */
data class MediaCategory(
    val section: DocumentType,
    val provider: DomainProviderType,
    @DrawableRes val iconRes: Int,
    @StringRes val labelRes: Int,
)
