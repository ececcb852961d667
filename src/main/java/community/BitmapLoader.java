/*
 * Loads images at three sizes (thumbnail, bitmap, full image), each looked up by a
 * LocalizedString.
 */
package community;

import resources.BitmapResult;
import resources.ImageResult;
import localization.LocalizedString;

public interface BitmapLoader {


	ImageResult loadThumbnail(LocalizedString value);


	BitmapResult loadBitmap(LocalizedString value);


	ImageResult loadFullImage(LocalizedString value);


}
