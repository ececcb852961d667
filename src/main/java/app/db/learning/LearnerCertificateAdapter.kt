package app.db.learning

import app.cash.sqldelight.ColumnAdapter
import storage.common.LearningImage
import text.LocalizedText

/**
 * Column adapters of dbLearnerCertificate, the certificates the learner has earned.
 */
public class LearnerCertificateAdapter(
  public val certificate_titleAdapter: ColumnAdapter<LocalizedText, String>,
  public val certificate_imageAdapter: ColumnAdapter<LearningImage, String>,
)
