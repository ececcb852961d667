/*
 * Holds a user with a reaction type and its painter.
 */
package userreaction

import io.getstream.chat.android.models.User

import androidx.compose.ui.graphics.painter.Painter

data class UserReactionItemState(val user: User, val painter: Painter, val type: String)
