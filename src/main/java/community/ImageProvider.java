/*
 * Looks up image sizes through a coroutine-style call whose result comes back through a trailing
 * Continuation, with a helper that fills in a default size.
 */
package community;

import app.content.MediaType;

import kotlin.coroutines.Continuation;

public interface ImageProvider {


	Object getImageSize(String string, MediaType mode, int height, Continuation confirmationReceipt);


	abstract class ImageProviderDefaults {
		/**
		 * Rejects super calls, then replaces size with 100 only when mask & 4 is non-zero; for
		 * example mask 4 with size 0 forwards 100, while mask 0 forwards 0.
		 */
		public static Object getImageSizeDefaults(ImageProvider provider, String url, MediaType mediaType, int size, Continuation continuation, int mask, Object superMarker) {
			if (superMarker != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getImageSize");
			}
			// Bit 4 of the mask marks the size argument as omitted.
			if ((mask & 4) != 0) {
				size = 100;
			}
			return provider.getImageSize(url, mediaType, size, continuation);
		}


	}
}
