/*
 * Computes FrameLayout params for a square area of side recWillChange and returns them in a
 * PaddingVideoInfor, together with the resulting width, height, left margin and top margin. For
 * some typeResult values the result is the full square at the top-left. For others it comes from a
 * ratio file in the border_theme folder holding four colon-separated floats: width, height, left
 * margin and top margin rates, each multiplied by recWillChange. The three methods differ in which
 * typeResult values read a file, in the file name prefix ("icon_bother" or "bother"), and in what
 * happens when the file is missing or bad.
 */
package com.zalriRel;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout.LayoutParams;

import com.zalriRel.lib.Util;

public class CalulaterLayoutView {


    /**
     * typeResult below 3 gives the full square at top-left with zero margins. 3 and above read
     * icon_bother<type>_tst. If that file is missing (null) or its parse fails, the result is the
     * initial square params, with gravity left unset and zero margins.
     */
    public static PaddingVideoInfor getPar_Ani_Video(Context mContext, int typeResult, int recWillChange,int w){
        LayoutParams params = new LayoutParams(recWillChange, recWillChange);
        if (typeResult<3){
            params = new LayoutParams(recWillChange,recWillChange);
            params.gravity = Gravity.LEFT| Gravity.TOP;
            params.setMargins(0,0,0,0);

        } else {
            String dataBother = Util.readFromFile(mContext, AppUtil.get_Path_Border_Theme("icon_bother" + typeResult + "_tst"));
            if (dataBother != null) {
                // Fewer than four fields throw ArrayIndexOutOfBoundsException and bad numbers
                // throw NumberFormatException; both land in the outer catch. Since all four parses
                // come before params is reassigned, a failure leaves the fallback intact.
                String[] datalIST1 = dataBother.split(":");
                try {
                    float scaleWidthRate = Float.parseFloat(datalIST1[0]);
                    float scaleHeightRate = Float.parseFloat(datalIST1[1]);
                    float marginLeftRate = Float.parseFloat(datalIST1[2]);
                    float marginTopRate = Float.parseFloat(datalIST1[3]);
                    // Casts truncate: with recWillChange 1000 and file "0.8:0.6:0.1:0.2", the
                    // result is 800x600 at left 100, top 200. A rate of 0.3335 gives 333.
                    params = new LayoutParams((int) (recWillChange * scaleWidthRate), (int) (recWillChange * scaleHeightRate));
                    try {
                        params.gravity = Gravity.LEFT | Gravity.TOP;
                        params.setMargins((int) (marginLeftRate * recWillChange),(int) (marginTopRate * recWillChange), 0, 0);
                    } catch (Exception e) {

                    }

                } catch (Exception e) {

                }
            }
        }

        // Width, height and margins are read back from params, so the wrapper's numbers always
        // match the params it carries.
        return new PaddingVideoInfor(params,params.width,params.height,params.leftMargin,params.topMargin);
    }


    /**
     * typeResult 4 and above read icon_bother<type>_tst, with the same fallback rules as
     * getPar_Ani_Video. Values 1, 2 and 3 each give the full square at top-left. Zero or negative
     * values keep the initial params with gravity unset.
     */
    public static PaddingVideoInfor getParVideo(Context mContext, int typeResult, int recWillChange,int w){
        LayoutParams params = new LayoutParams(recWillChange, recWillChange);
        if (typeResult>=4)
        {
            String dataBother = Util.readFromFile(mContext, AppUtil.get_Path_Border_Theme("icon_bother" + typeResult + "_tst"));
            if (dataBother != null) {
                String[] datalIST1 = dataBother.split(":");


                try {
                    float scaleWidthRate = Float.parseFloat(datalIST1[0]);
                    float scaleHeightRate = Float.parseFloat(datalIST1[1]);
                    float marginLeftRate = Float.parseFloat(datalIST1[2]);
                    float marginTopRate = Float.parseFloat(datalIST1[3]);
                    params = new LayoutParams((int) (recWillChange * scaleWidthRate), (int) (recWillChange * scaleHeightRate));
                    try {
                        params.gravity = Gravity.LEFT | Gravity.TOP;
                        params.setMargins((int) (marginLeftRate * recWillChange),(int) (marginTopRate * recWillChange), 0, 0);
                    } catch (Exception e) {

                    }

                } catch (Exception e) {

                }
            }

        }
        // Rates of 1 and 0 reduce to a recWillChange by recWillChange box with zero margins;
        // branches 2 and 1 below compute the same result.
        if (typeResult==3)
        {
            float scaleWidthRate = 1;
            float scaleHeightRate = 1;
            float marginLeftRate = 0;
            float marginTopRate = 0;
            params = new LayoutParams((int) (recWillChange * scaleWidthRate), (int) (recWillChange * scaleHeightRate));
            try {
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.setMargins((int) (marginLeftRate * recWillChange),(int) (marginTopRate * recWillChange), 0, 0);
            } catch (Exception e) {

            }
        }

        if (typeResult==2)
        {
            float scaleWidthRate = 1;
            float scaleHeightRate = 1;
            float marginLeftRate = 0;
            float marginTopRate = 0;
            params = new LayoutParams((int) (recWillChange * scaleWidthRate), (int) (recWillChange * scaleHeightRate));
            try {
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.setMargins((int) (marginLeftRate * recWillChange),(int) (marginTopRate * recWillChange), 0, 0);
            } catch (Exception e) {

            }
        }
        if (typeResult==1)
        {
            float scaleWidthRate = 1;
            float scaleHeightRate = 1;
            float marginLeftRate = 0;
            float marginTopRate = 0;
            params = new LayoutParams((int) (recWillChange * scaleWidthRate), (int) (recWillChange * scaleHeightRate));
            try {
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.setMargins((int) (marginLeftRate * recWillChange),(int) (marginTopRate * recWillChange), 0, 0);
            } catch (Exception e) {

            }
        }
        return new PaddingVideoInfor(params,params.width,params.height,params.leftMargin,params.topMargin);
    }

    /**
     * typeResult 7 and above read bother<type>_tst, and 6 and below always give the full square at
     * top-left, so every value passes through exactly one branch.
     */
    public static PaddingVideoInfor getParFrame(Context mContext, int typeResult, int recWillChange,int w){
        LayoutParams params = new LayoutParams(recWillChange, recWillChange);
        if (typeResult>=7) {
            String dataBother = Util.readFromFile(mContext, AppUtil.get_Path_Border_Theme("bother" + typeResult + "_tst"));
            if (dataBother != null) {
                String[] datalIST1 = dataBother.split(":");

                try {
                    float scaleWidthRate = Float.parseFloat(datalIST1[0]);
                    float scaleHeightRate = Float.parseFloat(datalIST1[1]);
                    float marginLeftRate = Float.parseFloat(datalIST1[2]);
                    float marginTopRate = Float.parseFloat(datalIST1[3]);

                    params = new LayoutParams((int) (recWillChange * scaleWidthRate), (int) (recWillChange * scaleHeightRate));
                    params.gravity = Gravity.LEFT | Gravity.TOP;
                    params.setMargins((int) (marginLeftRate * recWillChange),(int) (marginTopRate * recWillChange), 0, 0);

                } catch (Exception e) {
                    // Unlike the other two methods, a bad file here is replaced by an explicit
                    // full square at top-left; 0*recWillChange is simply 0. A missing file still
                    // keeps the initial params with gravity unset.
                    params = new LayoutParams(recWillChange, recWillChange);
                    params.gravity = Gravity.LEFT| Gravity.TOP;
                    params.setMargins(0*recWillChange,0*recWillChange,0,0);
                }
            }
        }
        if (typeResult<=6)
        {
            float scaleWidthRate = 1;
            float scaleHeightRate = 1;
            float marginLeftRate = 0;
            float marginTopRate = 0;
            params = new LayoutParams((int) (recWillChange * scaleWidthRate), (int) (recWillChange * scaleHeightRate));
            try {
                params.gravity = Gravity.LEFT | Gravity.TOP;
                params.setMargins((int) (marginLeftRate * recWillChange),(int) (marginTopRate * recWillChange), 0, 0);
            } catch (Exception e) {

            }
        }

        return new PaddingVideoInfor(params,params.width,params.height,params.leftMargin,params.topMargin);
    }
}
