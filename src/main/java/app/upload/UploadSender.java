/*
 * Declares three calls, post, put and patch, each taking a Space, a file name and a rendering type
 * and returning a String.
 */
package app.upload;

import app.content.CommunityRenderingType;
import app.content.Space;

public interface UploadSender {
    String post(Space space, String fileName, CommunityRenderingType renderingType);
    String put(Space space, String fileName, CommunityRenderingType renderingType);
    String patch(Space space, String fileName, CommunityRenderingType renderingType);
}
