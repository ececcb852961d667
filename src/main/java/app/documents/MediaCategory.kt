package app.documents

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.io.Serializable

/**
 * One entry of the document picker's category list: the documents of one type kept by one
 * provider, shown with an icon and a label; a category of the organisation's media library also
 * has its id and name there.
 */
data class MediaCategory(
    val section: DocumentType,
    val provider: DomainProviderType,
    @DrawableRes val iconRes: Int,
    @StringRes val labelRes: Int,
    val id: String = "",
    val name: String = "",
) : Serializable
