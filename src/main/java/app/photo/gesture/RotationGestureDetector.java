package app.photo.gesture;

import android.view.MotionEvent;

/**
 * 手势旋转检测类。<br>
 * 根据手势的两个触点的角度变化计算角度变化和旋转的方向<br>
 */
public class RotationGestureDetector {


  public float firstX;
public float firstY;

  public float secondX;

  public float secondY;
  
  public RotationListener listener;

  public float  			   previousAngle;//上一次的斜率
  public float		 		   currentAngle;//当前的斜率

  public RotationGestureDetector(RotationListener listener)
  {
      this.listener = listener;
  }
  
  /**
   * 计算触点之间连线的斜率,即X轴的直线和触点的夹角的正切值。
   */
  public final float slope(MotionEvent event)
  {
      firstX = event.getX(0);//第一个触点
      firstY = event.getY(0);
      secondX = event.getX(1);//第二个触点
      secondY = event.getY(1);
      // A vertical line divides by zero and gives infinity, whose arctangent is 90 degrees. Two
      // touches at one point give NaN, which fails the 120-degree check.
      float k = (secondY - firstY) / (secondX - firstX);
      return k;
  }

  /*
   * 触摸事件处理方法。<br>
   * 根据不同的触摸事件计算触点之间连线的斜率。
   * 两点连线的夹角变化不超过120度时，回调监听器。
   * 旋转方向顺时针或者逆时针根据夹角增加还是减小作为判断标准。
   * @see android.view.View#onTouchEvent(android.view.MotionEvent)
   */
  public void handleTouch(MotionEvent event)
  {
      switch (event.getActionMasked())
      {
	      case MotionEvent.ACTION_POINTER_DOWN:
	      case MotionEvent.ACTION_POINTER_UP:
	          if (event.getPointerCount() == 2)
	          {
	              previousAngle = slope(event);
	          }
	          break;
	      case MotionEvent.ACTION_MOVE:
	          if (event.getPointerCount() > 1)
	          {
                  currentAngle = slope(event);
                  // Arctangent stays within -90 to 90 degrees, so a line passing vertical jumps,
                  // e.g. 89 - (-89) = 178, which the limit drops.
                  double angle = Math.toDegrees(Math.atan(currentAngle)) - Math.toDegrees(Math.atan(previousAngle));

                  if(Math.abs(angle) <= 120.f) {
                      listener.onDegreeChange((float) angle, (secondX + firstX) / 2f, (secondY+firstY)/2f);
                  }

                  // Updated even when the change is dropped, so the next move compares against the
                  // new line.
                  previousAngle = currentAngle;
	          }
	          break;
      }
  }
}
