package nl.bravobit.ffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Stand-in for the FFmpeg Android library's running command, which no registry serves: only the
 * members this app calls. The process starts at once; run() reads its output and reports to the
 * handler on the main thread: onStart, onProgress per line, onSuccess or onFailure, onFinish.
 */
public class FFtask implements Runnable {

	private final ExecuteBinaryResponseHandler responseHandler;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Process process;
	private String startError;
	private volatile boolean completed;

	FFtask(String[] command, ExecuteBinaryResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
		mainHandler.post(responseHandler::onStart);
		try {
			process = new ProcessBuilder(command).redirectErrorStream(true).start();
		} catch (IOException e) {
			startError = e.toString();
		}
	}

	@Override
	public void run() {
		StringBuilder output = new StringBuilder();
		int exitCode = -1;
		if (process == null) {
			output.append(startError);
		} else {
			try (BufferedReader reader = new BufferedReader(
					new InputStreamReader(process.getInputStream()))) {
				String line;
				while ((line = reader.readLine()) != null) {
					output.append(line).append('\n');
					final String progress = line;
					mainHandler.post(() -> responseHandler.onProgress(progress));
				}
				exitCode = process.waitFor();
			} catch (IOException | InterruptedException e) {
				output.append(e);
			}
		}
		completed = true;
		final boolean success = exitCode == 0;
		final String result = output.toString();
		mainHandler.post(() -> {
			if (success) {
				responseHandler.onSuccess(result);
			} else {
				responseHandler.onFailure(result);
			}
			responseHandler.onFinish();
		});
	}

	/** Asks ffmpeg to stop the way its "q" key does. */
	public void sendQuitSignal() {
		if (process == null) {
			return;
		}
		try {
			OutputStream in = process.getOutputStream();
			in.write('q');
			in.flush();
		} catch (IOException ignored) {
			// the process has already ended
		}
	}

	public boolean isProcessCompleted() {
		return completed;
	}

	void kill() {
		if (process != null) {
			process.destroy();
		}
	}
}
