package app.community.post

import instance.Instance

/** The instance the post's video goes to, found for its community. */
data class InstanceAction(val instance: Instance) : SavePostAction
