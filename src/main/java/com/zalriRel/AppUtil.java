/*
 * Builds local storage paths and server URLs by concatenating fixed segments onto rootFilePath or
 * AppConst.URL_SEVER. Arguments are appended as given, with no encoding and no separator checks.
 * Most getters only compute a string. Only the no-argument get_Path_Border_Theme, get_Path_Music,
 * get_PathInput_Image and get_Path_Effect_Video also pass their folder to
 * Util.createDirIfNotExistsFullPaht. createAllFolderIfNotExit does this for the whole folder set
 * and places .nomedia files into part of it, so writes into the other folders depend on it having
 * run first.
 */
package com.zalriRel;

import android.os.Environment;
import android.util.Log;

import com.zalriRel.lib.Util;

import java.io.File;

public class AppUtil {
    /**
     * Computed once at class load as the external storage directory, then "/", then the package
     * name, for example ".../com.zalriRel". It is not final, so reassigning it changes every path
     * built afterwards.
     */
    public static String rootFilePath = Environment.getExternalStorageDirectory().getPath()+"/"+AppConst.PACKAGE_APP;


    /**
     * The server URLs ending in .php point at listing scripts; the ones taking an argument point
     * at files inside a folder named after the content kind.
     */
    public static String getURL_SEVER_MAIN_STICKER_PHP() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_main_sticker.php";
    }

    /**
     * Same folder as getURL_SEVER_ICON_THEME_FRAME's sibling STYLE_FRAME_EDITOR path; lnk_link is
     * appended directly, e.g. "a.png" gives base +
     * "/public_html/android_ads/STYLE_FRAME_EDITOR/a.png".
     */
    public static String getURL_SEVER_ICON_STYLE_FRAME(String lnk_link) {
        return AppConst.URL_SEVER  + "/public_html/android_ads/STYLE_FRAME_EDITOR/" + lnk_link;
    }

    public static String getPath_Main_Sticker() {
        String path = rootFilePath + "/sticker";
        return path;
    }

    public static String getURL_SEVER_SUB_STICKER_PHP() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_sub_sticker.php";
    }

    /**
     * Builds a subfolder path under the sticker folder; the folder is not created here.
     */
    public static String getPath_Sub_Sticker(String url_video) {
        String path = rootFilePath + "/sticker/" + url_video;
        return path;
    }

    public static String getURL_SEVER_ICON_GROUP_STICKER(String link) {
        return AppConst.URL_SEVER + "/public_html/android_ads/GROUP_STICKER/" + link;
    }

    public static String getURL_SEVER_GROUP_STICKER_PHP() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_group_sticker.php";
    }

    /**
     * Builds exactly the same URL as getURL_SEVER_ICON_GROUP_STICKER for the same link.
     */
    public static String getURL_SEVER_GROUP_STICKER(String link) {
        return AppConst.URL_SEVER + "/public_html/android_ads/GROUP_STICKER/" + link;
    }


    //------------style icon---------------
    public static String getURL_SEVER_STYLE_PHP() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_style_frame_editor_golbal.php";
    }

    public static String getPath_Style_icon() {
        String path = rootFilePath + "/style_icon";
        return path;
    }


    public static String getURL_SEVER_ICON_MAIN_STICKER(String phatICON) {
        return AppConst.URL_SEVER + "/public_html/android_ads/STICKER_LIBRARY/" + phatICON;
    }


    public static String getURL_SEVER_ADS_ICON_PHP() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_ads.php";
    }

    public static String getURL_SEVER_ADS_BANER_PHP() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_baner.php";
    }

    public static String getURL_SEVER_ADS_BANNER_DATA(String phatICON) {
        return AppConst.URL_SEVER + "/public_html/android_ads/image/baner/" + phatICON;
    }

    public static String getURL_SEVER_ADS_ICON_DATA(String phatICON) {
        return AppConst.URL_SEVER + "/public_html/android_ads/image/icon/" + phatICON;
    }


    public static String getURL_SEVER_MUSIC_PHP() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_music.php";
    }

    /**
     * Icon and data getters map to different server folders (CLIP_MASK, MUSIC_EDITOR,
     * CREATIVE_MUSIC, CREATIVE_MUSIC_ANI, CREATIVE_SONG), so the folder must match the listing the
     * name came from.
     */
    public static String getURL_SEVER_ICON_THEME(String url_video) {
        return AppConst.URL_SEVER + "/public_html/android_ads/CLIP_MASK/" + url_video;
    }


    public static String getURL_SEVER_ICON_THEME_PIP(String url_video) {
        return AppConst.URL_SEVER + "/public_html/android_ads/MUSIC_EDITOR/" + url_video;
    }

    public static String getURL_SEVER_THEME_BORDER_DATA(String url_video) {
        return AppConst.URL_SEVER + "/public_html/android_ads/CREATIVE_MUSIC/" + url_video;
    }

    public static String getURL_SEVER_DATA_THEME_ANI(String file_ani) {
        return AppConst.URL_SEVER + "/public_html/android_ads/CREATIVE_MUSIC_ANI/" + file_ani;
    }

    public static String getURL_SEVER_DATA_THEME(String url_video) {
        return AppConst.URL_SEVER + "/public_html/android_ads/CREATIVE_SONG/" + url_video;
    }

    /**
     * Unlike the one-argument overload, this returns the folder URL without a trailing slash.
     */
    public static String getURL_SEVER_DATA_THEME() {
        return AppConst.URL_SEVER + "/public_html/android_ads/CREATIVE_SONG";
    }

    /**
     * Returns the same URL as getURL_SEVER_ICON_THEME_PIP for the same argument.
     */
    public static String getURL_SEVER_DATA_THEME2(String url_video) {
        return AppConst.URL_SEVER + "/public_html/android_ads/MUSIC_EDITOR/" + url_video;
    }


    public static String getURL_SEVER_THEME_PHP() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_theme_clipmask.php";
    }

    public static String getURL_SEVER_THEME_ANI_PHP() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_ani_theme_magic.php";
    }




    public static String getURL_SEVER_THEME_Frame_PHP() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_video_maker_2018.php";
    }




    public static String getURL_SEVER_EFFECT_PHP() {
        return AppConst.URL_SEVER + "/public_html/android_ads/get_all_effect_video.php";
    }

    public static String getURL_SEVER_EFFECT_DATA(String linkSD) {
        return AppConst.URL_SEVER + "/public_html/android_ads/Effect_Video/" + linkSD;
    }

    /**
     * getURL_SEVER_ICON_THEME_FRAME and getURL_SEVER_DATA_THEME_FRAME build identical URLs under
     * VIDEO_MAKER_2018.
     */
    public static String getURL_SEVER_ICON_THEME_FRAME(String url_video) {
        return AppConst.URL_SEVER + "/public_html/android_ads/VIDEO_MAKER_2018/" + url_video;
    }

    public static String getURL_SEVER_ICON_THEME_ANIMATION(String folder, String linkSD) {
        return AppConst.URL_SEVER + "/public_html/android_ads/CREATIVE_MAGIC/" + folder + "/" + linkSD;
    }

    /**
     * The folder name is used twice, so folder "x" yields .../CREATIVE_MAGIC/x/x.ip.
     */
    public static String getURL_SEVER_DATA_THEME_ANIMATION(String folder) {
        return AppConst.URL_SEVER + "/public_html/android_ads/CREATIVE_MAGIC/" + folder + "/" + folder + ".ip";
    }


    public static String getURL_SEVER_DATA_THEME_FRAME(String url_video) {
        return AppConst.URL_SEVER + "/public_html/android_ads/VIDEO_MAKER_2018/" + url_video;
    }


    public static String getURL_SEVER_MUSIC_DATA(String linkMusicUrl) {
        return AppConst.URL_SEVER + "/public_html/android_ads/sound/" + linkMusicUrl;
    }

    /**
     * Besides returning the path, this passes the folder to Util.createDirIfNotExistsFullPaht on
     * every call.
     */
    public static String get_Path_Border_Theme() {
        String path = rootFilePath + "/border_theme";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }

    public static String get_Path_Music() {
        String path = rootFilePath + "/music";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }


    /**
     * Unlike the no-argument overload, this does not touch the music folder, so the file path may
     * point into a folder that does not exist yet.
     */
    public static String get_Path_Music(String string) {
        String path = rootFilePath + "/music/" + string;
        return path;
    }

    public static String get_PathInput_Image() {
        String path = rootFilePath + "/input_image";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }


    public static String get_Path_Effect_Video(String input_fileName) {
        String path = rootFilePath + "/effect_video/" + input_fileName;
        return path;
    }

    public static String get_Path_Effect_Video() {
        String path = rootFilePath + "/effect_video";
        Util.createDirIfNotExistsFullPaht(path);
        return path;
    }




    public static String get_Path_Image_Input(String input_fileName) {
        String path = rootFilePath + "/input_image/" + input_fileName;
        return path;
    }

    public static String getPrefixInputImage(String namePrefix) {
        String path = rootFilePath + "/input_image/" + namePrefix;
        return path;
    }
    /**
     * The returned string holds a literal %d placeholder that is not formatted here; formatting it
     * with 3 yields ".../input_image/3.jpg".
     */
    public static String getPrefixInputImage() {
        String path = rootFilePath + "/input_image/%d.jpg";
        return path;
    }

    /**
     * The argument is appended after the name from Util.createNameTime(), so it acts as a suffix
     * or extension despite its name. The output_temp folder is not created here.
     */
    public static String getPath_Out_Temp(String prefix) {
        String path = rootFilePath + "/output_temp/" + Util.createNameTime() + prefix;
        return path;
    }

    public static String getPath_Out_Temp() {
        String path = rootFilePath + "/output_temp";
        return path;
    }

    /**
     * Same pattern as getPath_Out_Temp, but under the output folder.
     */
    public static String getPath_Out_Put2(String prefix) {
        String path = rootFilePath + "/output/" + Util.createNameTime() + prefix;
        return path;
    }
    public static String getPath_Out_Put() {
        String path = rootFilePath + "/output";
        return path;
    }

    public static String getPaht_Out_Collage() {
        String path = rootFilePath + "/photocollage";
        return path;
    }
    /**
     * Same pattern, under photocollage: the time-based name comes first, then the suffix.
     */
    public static String getPaht_Out_Collage(String prefix) {
        String path = rootFilePath + "/photocollage/" + Util.createNameTime() + prefix;
        return path;
    }

    public static String getPath_Ani_Theme() {
        String path = rootFilePath + "/ani_theme";
        return path;
    }





    public static String get_Path_Border_Theme(String string) {
        String path = rootFilePath + "/border_theme/" + string;
        return path;
    }

    public static String getPath_Ani_Theme(String string) {
        String path = rootFilePath + "/ani_theme/"+string;
        return path;
    }

    public static String getPath_DataTemp() {
        String path = rootFilePath + "/temp_data";
        return path;
    }

    public static String getPath_ImageTemp(String prefix2) {
        String path = rootFilePath + "/image_temp/"+prefix2;
        return path;
    }

    public static String getPath_ImageTemp() {
        String path = rootFilePath + "/image_temp";
        return path;
    }


    public static String getPath_Music_Background() {
        String path = rootFilePath + "/data_music_background";
        return path;
    }

    public static String getPathCache() {
        String path = rootFilePath + "/anishowdata";
        return path;
    }









    /**
     * Folders are handled before the .nomedia files because File.createNewFile fails when the
     * parent folder is missing. Only style_icon, sticker, data_music_background, input_image,
     * border_theme, effect_video, ani_theme and image_temp get a .nomedia file. output,
     * output_temp, photocollage, music, temp_data and anishowdata get none, so the media scanner
     * still indexes their contents.
     */
    public static void createAllFolderIfNotExit() {
        String path1 = rootFilePath + "/input_image";
        Util.createDirIfNotExistsFullPaht(path1);
        String path2 = rootFilePath + "/output_temp";
        Util.createDirIfNotExistsFullPaht(path2);
        String path3 = rootFilePath + "/music";
        Util.createDirIfNotExistsFullPaht(path3);
        String path4 = rootFilePath + "/border_theme";
        Util.createDirIfNotExistsFullPaht(path4);
        String path5 = rootFilePath + "/effect_video";
        Util.createDirIfNotExistsFullPaht(path5);
        String path6 = rootFilePath + "/photocollage";
        Util.createDirIfNotExistsFullPaht(path6);
        String path7 = rootFilePath + "/ani_theme";
        Util.createDirIfNotExistsFullPaht(path7);
        String path8 = rootFilePath + "/image_temp";
        Util.createDirIfNotExistsFullPaht(path8);


        String path11 = rootFilePath + "/style_icon";
        Util.createDirIfNotExistsFullPaht(path11);
        String path12 = rootFilePath + "/sticker";
        Util.createDirIfNotExistsFullPaht(path12);
        String path13 = rootFilePath + "/temp_data";
        Util.createDirIfNotExistsFullPaht(path13);

        String path14 = rootFilePath + "/data_music_background";
        Util.createDirIfNotExistsFullPaht(path14);


        String path15 = rootFilePath + "/output";
        Util.createDirIfNotExistsFullPaht(path15);

        String path16 = rootFilePath + "/anishowdata";
        Util.createDirIfNotExistsFullPaht(path16);


        createNewFile(rootFilePath + "/style_icon", ".nomedia");
        createNewFile(rootFilePath + "/sticker", ".nomedia");
        createNewFile(rootFilePath + "/data_music_background", ".nomedia");
        createNewFile(rootFilePath + "/input_image", ".nomedia");
        createNewFile(rootFilePath + "/border_theme", ".nomedia");
        createNewFile(rootFilePath + "/effect_video", ".nomedia");
        createNewFile(rootFilePath + "/ani_theme", ".nomedia");
        createNewFile(rootFilePath + "/image_temp", ".nomedia");


    }


    /**
     * File.createNewFile leaves an existing file untouched and returns false, so repeated calls
     * are harmless. The boolean result is ignored. An IOException, for example from a missing
     * parent folder, is caught and only logged under the tag "xx".
     */
    public static void createNewFile(String path,String fileName){
        try{
            File file = new File(path+ "/"+fileName);
            file.createNewFile();
        }catch (Exception e){
            Log.d("xx","can't create new file");
        }
    }
}
