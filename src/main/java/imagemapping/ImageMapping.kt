package imagemapping

import storage.common.LearningImage

/** A picture's url as stored with its learning. */
fun String.toLearningImage(): LearningImage = LearningImage(this)
