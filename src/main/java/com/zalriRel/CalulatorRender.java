package com.zalriRel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Builds ffmpeg argument arrays (without the "ffmpeg" word). Each element is one argument, so
 * paths with spaces need no quoting.
 */
public class CalulatorRender {

	/**
	 * Cuts in from startSec to endSec (seconds) into out, re-encoding the audio so the cut is
	 * exact. The codec follows the extension of out; any picture stream (cover art) is dropped.
	 */
	public static String[] getTrimAudioCommand(String in, String out,
			String startSec, String endSec) {
		ArrayList<String> cmd = new ArrayList<String>();
		Collections.addAll(cmd, "-y", "-i", in, "-ss", startSec, "-to", endSec, "-vn");
		String name = out.toLowerCase(Locale.US);
		if (name.endsWith(".mp3")) {
			Collections.addAll(cmd, "-c:a", "libmp3lame");
		} else if (name.endsWith(".m4a") || name.endsWith(".aac")
				|| name.endsWith(".mp4") || name.endsWith(".3gp")) {
			Collections.addAll(cmd, "-c:a", "aac");
		} else if (name.endsWith(".ogg")) {
			Collections.addAll(cmd, "-c:a", "libvorbis");
		} else if (name.endsWith(".wav")) {
			Collections.addAll(cmd, "-c:a", "pcm_s16le");
		}
		cmd.add(out);
		return cmd.toArray(new String[cmd.size()]);
	}

	/**
	 * Puts audioIn under the picture of videoIn: the video stream is copied, the audio encoded to
	 * AAC. A shorter audio is looped; the output always ends with the video.
	 */
	public static String[] getCommandAddAudio(String videoIn, String audioIn,
			String videoOut, long durationVideoMs, long durationAudioMs) {
		ArrayList<String> cmd = new ArrayList<String>();
		Collections.addAll(cmd, "-y", "-i", videoIn);
		if (durationAudioMs < durationVideoMs) {
			Collections.addAll(cmd, "-stream_loop", "-1");
		}
		Collections.addAll(cmd, "-i", audioIn, "-map", "0:v:0", "-map", "1:a:0", "-c:v", "copy",
				"-c:a", "aac");
		if (durationVideoMs > 0) {
			Collections.addAll(cmd, "-t", String.format(Locale.US, "%.3f", durationVideoMs / 1000.0));
		} else {
			// Unknown video length: stop with the shorter stream.
			cmd.add("-shortest");
		}
		cmd.add(videoOut);
		return cmd.toArray(new String[cmd.size()]);
	}
}
