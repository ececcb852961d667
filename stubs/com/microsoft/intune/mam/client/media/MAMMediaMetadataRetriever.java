// Stand-in for the Intune MAM SDK, which is not served here (see README, "Stand-ins").
package com.microsoft.intune.mam.client.media;

import android.media.MediaMetadataRetriever;

public class MAMMediaMetadataRetriever extends MediaMetadataRetriever {
}
