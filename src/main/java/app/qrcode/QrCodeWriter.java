package app.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import dk.c_2;
import dk.g_2;

import java.util.Map;

import zj.b_2;

public final class QrCodeWriter {

    /**
     * Scales the matrix by one whole-number factor and centres it. Example: a 21-module matrix
     * with quiet zone 4 gives qrWidth 29. A 200 px request gives multiple 200/29 = 6, a 126 px
     * drawing and left padding (200-126)/2 = 37. Padding is measured from the matrix alone, so the
     * quiet zone is whatever space remains.
     */
    private static b_2 renderMatrix(g_2 code, int width, int height, int quietZone) {
        dk.b_2 input = code.a();
        // A code without a matrix throws IllegalStateException.
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.e();
        int inputHeight = input.d();
        int qrWidth = inputWidth + (quietZone * 2);
        int qrHeight = inputHeight + (quietZone * 2);
        // The output is never smaller than the matrix plus its quiet zone, so multiple is at least
        // 1.
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);

        // Taking the smaller ratio keeps modules square.
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

        b_2 output = new b_2(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                // Only cells reading 1 are filled, as multiple-by-multiple blocks. Other cells are
                // left untouched.
                if (input.b(inputX, inputY) == 1) {
                    output.f(outputX, outputY, multiple, multiple);
                }
            }
        }

        return output;
    }

    public b_2 encode(String contents, BarcodeFormat format, int width, int height, Map hints) throws WriterException {
        ck.a_2 errorCorrectionLevel;
        int quietZone;
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        } else if (width >= 0 && height >= 0) {
            // Defaults are level L and quiet zone 4. Hint values go through toString, so an
            // unknown level name or a non-numeric MARGIN throws.
            errorCorrectionLevel = ck.a_2.L;
            quietZone = 4;
            if (hints != null) {
                EncodeHintType errorCorrectionLevelKey = EncodeHintType.ERROR_CORRECTION;
                if (hints.containsKey(errorCorrectionLevelKey)) {
                    errorCorrectionLevel = ck.a_2.valueOf(hints.get(errorCorrectionLevelKey).toString());
                }

                EncodeHintType key = EncodeHintType.MARGIN;
                if (hints.containsKey(key)) {
                    quietZone = Integer.parseInt(hints.get(key).toString());
                }
            }
            g_2 code = c_2.n(contents, errorCorrectionLevel, hints);
            return renderMatrix(code, width, height, quietZone);
        } else {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
        }
    }
}
