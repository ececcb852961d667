/*
 * Maps API space permissions to domain flags, where null counts as false.
 */
package app.mapper

import api.ApiSpacePermissions
import app.content.Content

fun ApiSpacePermissions.toFlags() = Content.Space.Permissions(
    isOrganizer = isOrganizer == true,
    isDownloader = isDownloader == true,
    canManageDownloads = canManageDownloads == true
)
