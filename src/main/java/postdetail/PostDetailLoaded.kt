package postdetail

import app.postaction.Action
import com.calvinor.android.http.model.ApiPost

/** The post as it was loaded last, each time it is loaded again. */
data class PostDetailLoaded(val post: ApiPost) : Action
