/*
 * Maps each API upload form-data field to the UploadMode of the same name; the when has no else
 * branch, so a new API value breaks compilation.
 */
package media.model

import com.calvinor.android.http.model.response.ApiMediaUploadFormDataField
import app.upload.UploadMode

fun ApiMediaUploadFormDataField.toUploadField(): UploadMode =
    when (this) {
        ApiMediaUploadFormDataField.BINARY -> UploadMode.BINARY
        ApiMediaUploadFormDataField.FORM_DATA -> UploadMode.FORM_DATA
    }
