package qrcode

import android.graphics.Bitmap
import android.graphics.Color
import app.qrcode.QrCodeWriter
import com.google.zxing.BarcodeFormat

/**
 * Draws a text as a QR code, black on white, [size] pixels square.
 */
class QrCodeUseCase(private val qrCodeWriter: QrCodeWriter = QrCodeWriter()) {
    fun encode(text: String, size: Int): Bitmap {
        val matrix = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, size, size, null)
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
