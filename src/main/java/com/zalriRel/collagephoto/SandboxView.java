/*
 * Displays a bitmap that the user drags with one finger and pinch-scales and rotates with two.
 * onTouch passes each event to a TouchManager and updates the shared position, scale and angle
 * fields. onDraw rebuilds transform from those fields every frame, so position is where the
 * bitmap's center lands. The starting scale fits the bitmap's width to MenuActivity.witdhScreen.
 * flagUpdate stops updateBitmap from swapping the image while a finger is down.
 */
package com.zalriRel.collagephoto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalriRel.MenuActivity;

public class SandboxView extends ImageView implements View.OnTouchListener
{
  public static final int REQUEST_CODE_GALLERY1 = 1;
  public static final int REQUEST_CODE_GALLERY2 = 290;
  static FrameLayout layoutMove;
  int lastTouchX;
  int lastTouchY;
  public Matrix transform = new Matrix();
  private TouchManager touchManager = new TouchManager(2);
  Paint mShadow;
  public Vector2D position = new Vector2D();
  private float scale = 1.0F;
  private float angle = 0.0F;
  private boolean isInitialized = false;
  private int width = 0;
  private int height = 0;
  Paint paint;
  boolean scaleFirst;
  private Vector2D vca = null;
  private Vector2D vcb = null;
  private Vector2D vpa = null;
  private Vector2D vpb = null;
  /**
   * Keeps the fit-to-width scale from the first bitmap, while scale keeps changing with pinches.
   */
  public float scaleBasic=1;
  private Uri treamBitmap;
  
  FrameLayout.LayoutParams paMove;
  
  float[] values;
  public boolean flag_move = false;
  Activity context;
  TextView text;
  public boolean flagUpdate;
  private Bitmap bitmap;
  /**
   * The fit scale is computed once per view: scaleFirst is set after the first non-null bitmap, so
   * later bitmaps keep the current scale. Example: a screen width of 1080 and a bitmap 2160 pixels
   * wide give scale 0.5.
   */
  public SandboxView(Activity context,Bitmap bitmap){
	  super(context);
	  paMove=new FrameLayout.LayoutParams(20, 20);
	  values = new float[9];
	  this.context=context;
	  
	  if(bitmap!=null){
		  this.bitmap=bitmap;
		  if(!scaleFirst){
			  this.scale = (float)(MenuActivity.witdhScreen)/(float)bitmap.getWidth();
			  this.scaleBasic=(float)(MenuActivity.witdhScreen)/(float)bitmap.getWidth();
			  scaleFirst=true;
		  }
	  if(this.bitmap!=null){
		  this.width = bitmap.getWidth();
		  this.height = bitmap.getHeight();
		  	}
	  }

		setOnTouchListener(this);
		paint=new Paint();
		flagUpdate=true;
  }
  /**
   * After this call transform, touchManager and position are null, and onDraw dereferences
   * transform and position, so the view must not be drawn again.
   */
  public void destroy(){
	  com.zalriRel.lib.Util.recyleBitmap(bitmap);
	  treamBitmap=null;
	  transform=null;
	  touchManager=null;
	  position=null;
	  mShadow=null;
	  paint=null;
  }
  
  public void setStreamBitmap(Uri treamBitmap){
	  this.treamBitmap=treamBitmap;
  }
  public Uri getStream(){
	  return this.treamBitmap;
  }
  public Bitmap getBitmap(){
	  return this.bitmap;
  }
  /**
   * The new bitmap is ignored during a gesture, because flagUpdate is false from ACTION_DOWN until
   * ACTION_UP or ACTION_CANCEL. invalidate runs either way. If no fit scale exists yet, one is
   * computed and isInitialized is cleared so onDraw re-centers.
   */
  public void updateBitmap(Bitmap bm){
	  if(flagUpdate && bm!=null){
		  bitmap=bm;
	  width = bitmap.getWidth();
	  height = bitmap.getHeight();
	  if(!scaleFirst){
		  this.scale = (float)(MenuActivity.witdhScreen)/(float)bm.getWidth();
		  this.scaleBasic=(float)(MenuActivity.witdhScreen)/(float)bm.getWidth();
		  scaleFirst=true;
		  isInitialized=false;
	  }
  }
	  invalidate();
  }
  
  
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (!this.isInitialized)
    {
      // Puts the bitmap's top-left corner at the view origin by placing its center at half its
      // scaled size. Example: 2160x1440 at scale 0.5 gives position (540, 360).
      this.position.set(this.width * this.scale / 2.0F, this.height * this.scale / 2.0F);
      this.isInitialized = true;
    }
    
    // The order matters: shift the bitmap's center to the origin, rotate and scale about it, then
    // move it to position. Any other order would rotate and scale around the corner.
    this.transform.reset();
    this.transform.postTranslate(-this.width / 2.0F, -this.height / 2.0F);
    this.transform.postRotate(getDegreesFromRadians(this.angle), 0.0F, 0.0F);
    this.transform.postScale(this.scale, this.scale);
    this.transform.postTranslate(this.position.getX(), this.position.getY());
    if(bitmap!=null && !bitmap.isRecycled()){
    	canvas.drawBitmap(bitmap, this.transform, paint);
    	}
  }
  
  @Override
  public Matrix getMatrix(){
	  return this.transform;  
  }
  
  public float getScale(){
	  return  this.scale;  
  }
  private static float getDegreesFromRadians(float angle) {
    return (float)(angle * 180.0D / Math.PI);
  }
  @Override
  public float getRotation() {
	    float[] values = new float[9];
	    this.transform.getValues(values);
	    float translateX = values[2];
	    float translateY = values[5];
	    float scalex=values[0];
	    float scaley=values[4];
	      // Reads the rotation from the matrix's scale-x and skew-x entries with atan2 rather than
	      // from angle, rounded to whole degrees.
	      return (float) Math.round(Math.atan2(values[1], values[0]) * (180 / Math.PI));
	  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
	  // The four point references are cleared on every event and filled again only when one or two
	  // fingers are pressed.
	  this.vca = null;
	  this.vcb = null;
	  this.vpa = null;
	  this.vpb = null;
	  try{
	  this.touchManager.update(paramMotionEvent);
	  if(paramMotionEvent.getAction()==MotionEvent.ACTION_MOVE){
			flag_move=true;
		}
	  if(paramMotionEvent.getAction()==MotionEvent.ACTION_DOWN)
		  flagUpdate=false;
	  if(paramMotionEvent.getAction()==MotionEvent.ACTION_UP || paramMotionEvent.getAction()==MotionEvent.ACTION_CANCEL){
		  flag_move=false;
		  flagUpdate=true;
						
	  }
   
	  // One finger moves position by that finger's delta. With two fingers, scale is multiplied by
	  // the ratio of the current to the previous finger distance (300/200 gives 1.5x), and angle
	  // changes by the turn between the two finger vectors.
	  if (this.touchManager.getPressCount() == 1) {
			this.vca = this.touchManager.getPoint(0);
			this.vpa = this.touchManager.getPreviousPoint(0);
			this.position.add(this.touchManager.moveDelta(0));
		} else if (this.touchManager.getPressCount() == 2) {
			this.vca = this.touchManager.getPoint(0);
			this.vpa = this.touchManager.getPreviousPoint(0);
			this.vcb = this.touchManager.getPoint(1);
			this.vpb = this.touchManager.getPreviousPoint(1);
			Vector2D ca = this.touchManager.getVector(0, 1);
			Vector2D cp = this.touchManager.getPreviousVector(0, 1);
			float lca = ca.getLength();
			float lcp = cp.getLength();

			// A previous distance of zero would divide by zero, so scaling is skipped for that
			// event.
			if (lcp != 0) {
				this.scale *= lca / lcp;
			} 
			flag_move=true;
			this.angle -= Vector2D.getSignedAngleBetween(ca, cp);
	  }

      
		invalidate();
		
	  }catch (Throwable t) {
       }
  // Any exception from the update is swallowed, and the event is still reported as consumed.
  return true;
  }
  
  // Maps the touch point into image coordinates
  void calculaCoordenadasImagen(MotionEvent e){
	  // Converts the touch into bitmap pixels. It adds back the negated matrix translation,
	  // divides by the diagonal scale entries, and then takes absolute values.
	  float[] values = new float[9];
	  transform.getValues(values);
	   float translateX = values[2]*-1;
	   float translateY = values[5]*-1;
	   float scalex=values[0];
	   float scaley=values[4];
	   lastTouchX = (int) ((e.getX() + translateX) / scalex);
	   lastTouchY = (int) ((e.getY() + translateY) / scaley);
	   lastTouchX=Math.abs(lastTouchX);
	   lastTouchY=Math.abs(lastTouchY);
  }
  
  
  
  private Bitmap addWhiteBorder(Bitmap bitmap, int borderWidth) {
	  return  bitmap;
  }
}
