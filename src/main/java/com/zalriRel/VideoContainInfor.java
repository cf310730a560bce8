package com.zalriRel;

import com.zalriRel.lib.ItemEffect;

/**
 * Holds one video's links, effect, themes and music length.
 */
public class VideoContainInfor {
	
	 public String linkOgrinal;
	 public String linkCurrentVideo;
	 public String linkVideoNoEffect;// link đến cài video chưa áp dụng bất cứ hiệu ứng nào;
	 public String linkMusic;
	 public ItemEffect effectItem=null;
	 public BorderThemInfro themeBorder;
	 public ThemeAnInfor themeAnInfor;
	 public long longMusic=0;
	 /**
	  * Clears every link, effect and theme, and zeroes longMusic.
	  */
	 public void reset(){
		 linkOgrinal=null;
		 linkCurrentVideo=null;
		 linkVideoNoEffect=null;
		 linkMusic=null;
		 effectItem=null;
		 themeBorder=null;
		 themeAnInfor=null;
		 longMusic=0;
	 }
}
