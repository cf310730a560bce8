/*
 * Holds the settings for one effect theme: frame rate, per-frame display time, frame count, video
 * duration and the folder with its assets. The path getters look for known file names inside that
 * folder and return null when a file is missing locally.
 */
package com.zalriRel;

import com.zalriRel.lib.Util;

public class EffectInfor {
	public int fps;
	public int timeEachFrameShowAni;
	public String pathSource;
	public int numberFrame;
	public int durationVideo;
	public String nameEffect = "";

	public EffectInfor(String nameEffect, String pathSource, int fps, int timeEachFrameShowAni, int numberFrame,
			int duration) {
		this.fps = fps;
		this.timeEachFrameShowAni = timeEachFrameShowAni;
		this.pathSource = pathSource;
		this.numberFrame = numberFrame;
		this.durationVideo = duration;
		this.nameEffect = nameEffect;
	}

	public String getPatnIconOnline() {
		return AppUtil.getURL_SEVER_DATA_THEME() + "/" + pathSource + "/icon_theme2.png";
	}

	public String getPathIcon() {
		String test = pathSource + "/icon_theme2.png";
		if (Util.checkExitFile(test))
			return test;
		else
			return null;
	}

	/**
	 * Prefers sound.wav over sound.mp3 and returns null when neither exists.
	 */
	public String getPathMusic() {
		String test = pathSource + "/sound.wav";
		if (Util.checkExitFile(test))
			return test;
		else {
			test = pathSource + "/sound.mp3";
			if (Util.checkExitFile(test))
				return test;
		}

		return null;
	}
}
