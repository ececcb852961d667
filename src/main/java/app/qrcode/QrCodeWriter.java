/*
 * Encodes text as a QR code with ZXing's Encoder and draws the module grid into a BitMatrix at
 * least as large as requested. encode validates its input and reads the error-correction level and
 * the quiet-zone margin from the hints, defaulting to L and 4 modules. renderMatrix then scales
 * each dark module by the largest whole factor at which the code plus its margin fits, and centers
 * the result.
 */
package app.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Map;

public final class QrCodeWriter {

    private static BitMatrix renderMatrix(QRCode code, int width, int height, int quietZone) {
        ByteMatrix input = code.getMatrix();
        // A code with no matrix cannot be drawn, so this fails at once.
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        int qrWidth = inputWidth + (quietZone * 2);
        int qrHeight = inputHeight + (quietZone * 2);
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);

        // Padding is computed from the code without its margin, so the quiet zone is whatever
        // space is left over. Example: a 21x21 code with margin 4 gives qrWidth 29. At width 200,
        // multiple = 200/29 = 6 and leftPadding = (200 - 126)/2 = 37. At width 0, the output is 29
        // wide, multiple is 1 and padding is 4.
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                if (input.get(inputX, inputY) == 1) {
                    // Each dark module becomes a multiple x multiple block; light modules stay
                    // unset.
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }

        return output;
    }

    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map hints) throws WriterException {
        ErrorCorrectionLevel errorCorrectionLevel;
        int quietZone;
        // Checks run in this order: empty contents, then format, then negative size. A width or
        // height of 0 is allowed and yields the smallest size that fits.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        } else if (width >= 0 && height >= 0) {
            errorCorrectionLevel = ErrorCorrectionLevel.L;
            quietZone = 4;
            if (hints != null) {
                EncodeHintType errorCorrectionLevelKey = EncodeHintType.ERROR_CORRECTION;
                if (hints.containsKey(errorCorrectionLevelKey)) {
                    // The hint's toString must name an ErrorCorrectionLevel constant, such as "H";
                    // otherwise valueOf throws IllegalArgumentException.
                    errorCorrectionLevel = ErrorCorrectionLevel.valueOf(hints.get(errorCorrectionLevelKey).toString());
                }

                EncodeHintType key = EncodeHintType.MARGIN;
                if (hints.containsKey(key)) {
                    // A non-numeric MARGIN value throws NumberFormatException.
                    quietZone = Integer.parseInt(hints.get(key).toString());
                }
            }
            // The full hints map, including these two keys, is passed on to the Encoder.
            QRCode code = Encoder.encode(contents, errorCorrectionLevel, hints);
            return renderMatrix(code, width, height, quietZone);
        } else {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
        }
    }
}
