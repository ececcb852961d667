package videomodel

import com.calvinor.android.http.model.ApiPlayVideo

/** A video of the organisation as the backend gives it. */
typealias VideoInfo = ApiPlayVideo
