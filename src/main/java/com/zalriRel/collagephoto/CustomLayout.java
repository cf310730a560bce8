/*
 * Draws a closed polygon in one color on a transparent FrameLayout. The polygon is built once in
 * the constructor from the given points. setStokre switches between a filled shape and an outline
 * of a given width, then redraws.
 */
package com.zalriRel.collagephoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.widget.FrameLayout;

import java.util.List;

public class CustomLayout extends FrameLayout{
	int stoke=0;
	Path path;
	Paint paint;
	Region region;
	List<Point> listPoint;
	int colorFile;
	public CustomLayout(Context context, List<Point> listPoint,int colorFile2) {
		super(context);
		setBackgroundColor(Color.TRANSPARENT);
		this.listPoint=listPoint;
		this.colorFile=colorFile2;
		paint = new Paint();
		path = new Path();
		this.setLayerType(LAYER_TYPE_SOFTWARE, null);;
		// The first point is read unconditionally, so the list must hold at least one point;
		// close() joins the last point back to the first.
		path.moveTo(listPoint.get(0).x, listPoint.get(0).y);
		for(int i=1;i<listPoint.size();i++){
			path.lineTo(listPoint.get(i).x, listPoint.get(i).y);
		}
		path.close();
	}
	
	void setStokre(int width_strok_scale,int color){
		stoke=width_strok_scale;
		this.colorFile=color;
		if(paint ==null){
			
		}
		else{
			// A width of zero fills the polygon; any other width draws only its outline at that
			// stroke width.
			if(stoke==0)
				paint.setStyle(Paint.Style.FILL);
			else
				paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(stoke);
			invalidate();
		}
			
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
		if(paint ==null)
			return;
		paint.setColor(colorFile);
        canvas.drawPath(path, paint);
        canvas.save();
        canvas.clipPath(path);
        canvas.restore();
	}
}
