package app.comments

import app.commentlist.CommentList
import app.content.models.LoadResult
import comment.CommentUseCase
import errors.ErrorMessage
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import retrofit2.HttpException

/**
 * Loads the comments written on a content item, for the organisation [ownerId] the reader is
 * signed in to, through the backend's comment list, and follows them as they are listed again.
 */
class ContentLoadUseCase(private val commentUseCase: CommentUseCase) {

    suspend fun load(ownerId: String, contentParent: ContentParent): LoadResult<CommentList> = try {
        LoadResult.Success(CommentList(commentUseCase.listComments(contentParent.id), emptyList()))
    } catch (e: HttpException) {
        LoadResult.Error(ErrorMessage.from(e))
    } catch (e: IOException) {
        LoadResult.Error(ErrorMessage.from(e))
    }

    fun observe(contentParent: ContentParent): Flow<CommentList> =
        commentUseCase.observe(contentParent.id).map { CommentList(it, emptyList()) }
}
