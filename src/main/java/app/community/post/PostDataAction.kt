package app.community.post

import com.calvinor.android.http.model.ApiPost

/** The post being edited, as the backend gave it. */
data class PostDataAction(val post: ApiPost) : SavePostAction
