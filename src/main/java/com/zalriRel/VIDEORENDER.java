/*
 * Holds render settings in static fields shared across the app: image path, two effects, sound
 * flag, active effect index and music link.
 */
package com.zalriRel;

public class VIDEORENDER {
    
    public final static int INDEX_EFFECT_1 = 1;
    public final static int INDEX_EFFECT_2 = 2;
    
    public static String LINK_PATH_IMAGE=null;
    public static EffectInfor effectANI_1=null;
    public static EffectInfor effectANI_2=null;

    public static boolean sound_enable = true;
    public static int index_effect = VIDEORENDER.INDEX_EFFECT_1;
    public static String linkMusic=null;
    
    /**
     * Restores every field to its starting value.
     */
    public static void reset(){
        LINK_PATH_IMAGE=null;
        effectANI_1=null;
        effectANI_2=null;
        sound_enable = true;
        index_effect = VIDEORENDER.INDEX_EFFECT_1;
        linkMusic=null;
    }
     
}
