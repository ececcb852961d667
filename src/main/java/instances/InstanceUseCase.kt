package instances

import instance.Instance

/** The instance a community's post videos are uploaded to: the media drive the community names. */
class InstanceUseCase {
    fun getInstance(communityId: String): Instance = Instance(communityId)
}
