package com.zalriRel.collagephoto;

import android.view.MotionEvent;

/**
 * Keeps the current and previous position of up to maxPointers fingers, by pointer index.
 * Whenever a finger goes down or up the indices may shift, so the previous positions are
 * dropped and the next moves start from where the fingers are.
 */
public class TouchManager {
  private final int maxPointers;
  private final Vector2D[] points;
  private final Vector2D[] previousPoints;
  private int pressCount = 0;

  public TouchManager(int maxPointers) {
    this.maxPointers = maxPointers;
    this.points = new Vector2D[maxPointers];
    this.previousPoints = new Vector2D[maxPointers];
  }

  public void update(MotionEvent event) {
    int action = event.getActionMasked();
    switch (action) {
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        pressCount = 0;
        for (int i = 0; i < maxPointers; i++) {
          points[i] = null;
          previousPoints[i] = null;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        pressCount = Math.min(event.getPointerCount(), maxPointers);
        for (int i = 0; i < pressCount; i++) {
          previousPoints[i] = points[i];
          points[i] = new Vector2D(event.getX(i), event.getY(i));
        }
        break;
      default:
        // ACTION_DOWN, ACTION_POINTER_DOWN, ACTION_POINTER_UP: a lifted finger is left out.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        int count = 0;
        for (int i = 0; i < event.getPointerCount() && count < maxPointers; i++) {
          if (i != skip) {
            points[count] = new Vector2D(event.getX(i), event.getY(i));
            count++;
          }
        }
        pressCount = count;
        for (int i = 0; i < maxPointers; i++) {
          previousPoints[i] = null;
          if (i >= count) {
            points[i] = null;
          }
        }
        break;
    }
  }

  public int getPressCount() {
    return pressCount;
  }

  public Vector2D getPoint(int index) {
    return points[index];
  }

  /** The position before the last move, or the current one when there was no move yet. */
  public Vector2D getPreviousPoint(int index) {
    return previousPoints[index] != null ? previousPoints[index] : points[index];
  }

  /** Current minus previous position; zero when there is no previous position. */
  public Vector2D moveDelta(int index) {
    Vector2D current = points[index];
    Vector2D previous = previousPoints[index];
    if (current == null || previous == null) {
      return new Vector2D();
    }
    return new Vector2D(current.getX() - previous.getX(), current.getY() - previous.getY());
  }

  /** Point b minus point a. */
  public Vector2D getVector(int a, int b) {
    return difference(getPoint(a), getPoint(b));
  }

  public Vector2D getPreviousVector(int a, int b) {
    return difference(getPreviousPoint(a), getPreviousPoint(b));
  }

  private static Vector2D difference(Vector2D a, Vector2D b) {
    return new Vector2D(b.getX() - a.getX(), b.getY() - a.getY());
  }
}
