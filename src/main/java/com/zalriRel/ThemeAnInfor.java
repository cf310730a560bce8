/*
 * Pairs a parent theme source string with an integer theme size.
 */
package com.zalriRel;

public class ThemeAnInfor {
	 public String sourceParentTheme;
	 public int size_theme;
	 public ThemeAnInfor(String sourceParentTheme,int size_theme){
		 this.sourceParentTheme=sourceParentTheme;
		 this.size_theme=size_theme;
	 }
}
