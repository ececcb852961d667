package app.qrcode

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A QR code is drawn at one whole-number scale, centred in the size asked for.
 */
class QrCodeWriterTest {

    @Test
    fun aSmallCodeIsScaledAndCentred() {
        // "hello" fits a 21-module code; with the quiet zone of 4 that is 29, so 200 px gives a
        // scale of 6: 126 px of code, 37 px either side.
        val matrix = QrCodeWriter().encode("hello", BarcodeFormat.QR_CODE, 200, 200, null)

        assertEquals(200, matrix.width)
        assertEquals(200, matrix.height)
        // The top-left finder pattern starts at 37 and its dark outer ring is 6 px wide.
        assertFalse(matrix.get(36, 37))
        assertTrue(matrix.get(37, 37))
        assertTrue(matrix.get(42, 42))
        // The top-right finder pattern ends at 37 + 126.
        assertTrue(matrix.get(162, 37))
        assertFalse(matrix.get(163, 37))
    }

    @Test
    fun aMarginHintWidensTheQuietZoneOnlyThroughTheScale() {
        // A margin of 0 leaves 21 modules: 200 / 21 = 9, so 189 px of code and 5 px either side.
        val matrix = QrCodeWriter().encode("hello", BarcodeFormat.QR_CODE, 200, 200, mapOf(EncodeHintType.MARGIN to 0))

        assertFalse(matrix.get(4, 5))
        assertTrue(matrix.get(5, 5))
        assertTrue(matrix.get(193, 5))
        assertFalse(matrix.get(194, 5))
    }
}
