package nl.bravobit.ffmpeg;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the FFmpeg Android library, which no registry serves: only the members this app
 * calls. It runs the machine's own ffmpeg binary, found on PATH.
 */
public class FFmpeg {

	private static FFmpeg instance;

	public static FFmpeg getInstance(Context context) {
		if (instance == null) {
			instance = new FFmpeg();
		}
		return instance;
	}

	/** True when an executable named ffmpeg is on PATH. */
	public boolean isSupported() {
		String path = System.getenv("PATH");
		if (path != null) {
			for (String dir : path.split(File.pathSeparator)) {
				if (new File(dir, "ffmpeg").canExecute()) {
					return true;
				}
			}
		}
		return false;
	}

	/** Runs ffmpeg with args (which hold no "ffmpeg" word) on a background thread. */
	public FFtask execute(String[] args, ExecuteBinaryResponseHandler responseHandler) {
		String[] command = new String[args.length + 1];
		command[0] = "ffmpeg";
		System.arraycopy(args, 0, command, 1, args.length);
		FFtask task = new FFtask(command, responseHandler);
		new Thread(task).start();
		return task;
	}

	/** Ends the task's process at once. */
	public boolean killRunningProcesses(FFtask task) {
		if (task == null) {
			return false;
		}
		task.kill();
		return true;
	}
}
