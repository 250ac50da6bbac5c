/*
 * Extends ProgressCallback rather than RequestCallback, adding nothing of its own.
 */
package netrequest.callbacks;

import netrequest.ProgressCallback;

public abstract class UploadVideoCallback extends ProgressCallback {
}
