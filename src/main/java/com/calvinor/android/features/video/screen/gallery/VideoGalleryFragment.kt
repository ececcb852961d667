/*
 * Lists videos from the activity-scoped VideoGalleryViewModel. Each state replaces the adapter's
 * videos and sets the message line, and the fragment sends Load with the site from its arguments
 * when its view is created. Binding the last row posts LoadMore, and tapping a row that has an id
 * starts that video's details screen. Thumbnails are loaded through the image loader of the
 * application's component.
 */
package com.calvinor.android.features.video.screen.gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.Layouts
import coil.request.ImageRequest
import com.calvinor.android.R
import com.calvinor.android.features.video.screen.details.VideoDetailsActivity
import com.calvinor.android.http.model.ApiPlayVideo
import com.calvinor.android.widget.setVisible
import errors.toDisplayMessage
import site.SiteIdentifier
import videodata.VideoIdentifier
import videoevent.VideoGalleryEvent
import videoviewmodel.VideoGalleryViewModel

/**
 * The video gallery's list: the organisation's videos, newest first, the next page loaded as the
 * list reaches its end, each with its thumbnail. A video opens its page.
 */
class VideoGalleryFragment : Fragment() {

    private val viewModel: VideoGalleryViewModel by activityViewModels()
    private val adapter = VideoAdapter()
    /**
     * Read afresh on each use; the application must be a core.ExternalLink, and the fragment must
     * be attached whenever a row binds.
     */
    private val imageLoader get() = (requireActivity().application as core.ExternalLink).component.imageLoader

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_video_gallery, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.video_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@VideoGalleryFragment.adapter
        }
        val message = view.findViewById<TextView>(R.id.video_message)
        viewModel.state.observe(viewLifecycleOwner) { state ->
            adapter.videos = state.videos
            // The message shows the error if there is one, and otherwise the empty text. It is
            // visible only once loading is over and there is an error or no video; for example,
            // not loading with no error and an empty list shows the empty text.
            message.text = state.error?.toDisplayMessage(requireContext()) ?: getString(R.string.videos_empty)
            message.setVisible(!state.loading && (state.error != null || state.videos.isEmpty()))
        }
        // Sent each time the view is created, so a recreated view loads again; the site may be
        // null, since newInstance accepts null. getParcelable(String) is deprecated on newer
        // Android versions, hence the suppression.
        @Suppress("DEPRECATION")
        viewModel.dispatch(VideoGalleryEvent.Load(arguments?.getParcelable(ARG_SITE)))
    }

    private inner class VideoAdapter : RecyclerView.Adapter<VideoAdapter.ViewHolder>() {
        var videos: List<ApiPlayVideo> = emptyList()
            set(value) {
                field = value
                @Suppress("NotifyDataSetChanged")
                notifyDataSetChanged()
            }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.link_title)
            val image: ImageView = view.findViewById(R.id.link_image)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(Layouts.itemWidgetLink, parent, false))

        override fun getItemCount(): Int = videos.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val video = videos[position]
            holder.title.text = video.title
            // A row without a thumbnail hides its image and loads nothing for it.
            holder.image.setVisible(video.thumbnail != null)
            video.thumbnail?.let { imageLoader.enqueue(ImageRequest.Builder(holder.image.context).data(it.url).target(holder.image).build()) }
            // The listener is set on every bind, so a recycled row opens the video now bound to
            // it; a video without an id does nothing.
            holder.itemView.setOnClickListener {
                video.id?.let { startActivity(VideoDetailsActivity.createIntent(requireContext(), VideoIdentifier.Id(it))) }
            }
            // After the layout: the list can't change while it lays itself out.
            if (position == videos.lastIndex) holder.itemView.post { viewModel.dispatch(VideoGalleryEvent.LoadMore) }
        }
    }

    companion object {
        private const val ARG_SITE = "arg:site"

        fun newInstance(site: SiteIdentifier?) = VideoGalleryFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_SITE, site) }
        }
    }
}
