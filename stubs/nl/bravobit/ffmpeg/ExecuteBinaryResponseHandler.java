package nl.bravobit.ffmpeg;

/**
 * Stand-in for the FFmpeg Android library's callback class, which no registry serves: only the
 * members this app calls. Every callback runs on the main thread.
 */
public class ExecuteBinaryResponseHandler {

	public void onStart() {
	}

	/** One line of ffmpeg's output. */
	public void onProgress(String message) {
	}

	/** ffmpeg exited with 0; message is its whole output. */
	public void onSuccess(String message) {
	}

	/** ffmpeg exited with another code or could not start; message is its whole output. */
	public void onFailure(String message) {
	}

	/** Follows onSuccess and onFailure alike. */
	public void onFinish() {
	}
}
