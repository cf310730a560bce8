/*
 * Keeps one shared FFmpeg handle and the task currently running on it in static fields.
 * getInstance creates the wrapper and loads the binary on first use only, and cancel stops and
 * forgets the current task.
 */
package com.zalriRel;

import android.content.Context;
import android.util.Log;

import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.FFtask;

public class FFMPEG {

	public static FFmpeg ffmpeg;
	public static FFtask task;

	private static FFMPEG INSTANCE;

	public static FFMPEG getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new FFMPEG();
			loadBinaryFFmpeg(context);
		}
		return INSTANCE;
	}

	/**
	 * Sends a quit signal, kills the process and clears task; any exception is swallowed.
	 */
	public static void cancel() {
		try {
			if (task != null) {
				task.sendQuitSignal();
				boolean isTaskFinished = task.isProcessCompleted();
				boolean killresult = ffmpeg.killRunningProcesses(task);
				Log.d("XXXXX", "task-ffmpeg " + killresult + isTaskFinished);
				task = null;
			}
		} catch (Exception ex) {
			ex.getMessage();
		}
	}

	public static void loadBinaryFFmpeg(Context context) {

		ffmpeg = FFmpeg.getInstance(context);
		FFmpeg.getInstance(context).isSupported();
	}
}
