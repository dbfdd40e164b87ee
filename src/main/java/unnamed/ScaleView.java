/*
 * Draws a scale bar: a text label centred above a horizontal line with short ticks at each end,
 * placed at the map's scale position. The label and the width in pixels come in through setText
 * and setScaleWidth. onDraw draws nothing when scale controls are off, the text is empty or the
 * width is zero.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.RemoteException;
import android.view.View;

class ScaleView extends View {
  private String text = "";
  private int scaleWidth = 0;
  private Paint linePaint;
  private Paint textPaint;
  private Rect textRect;
  private MapView map;

  public ScaleView(Context context, MapView map) {
    super(context);
    this.map = map;
    linePaint = new Paint();
    textRect = new Rect();
    linePaint.setAntiAlias(true);
    linePaint.setColor(0xFF000000);
    // The stroke width and the text size both scale with DisplayConfig.density.
    linePaint.setStrokeWidth(2 * DisplayConfig.density);
    linePaint.setStyle(Paint.Style.STROKE);
    textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setColor(0xFF000000);
    textPaint.setTextSize(DisplayConfig.density * 20);
  }

  public void recycle() {
    linePaint = null;
    textPaint = null;
    textRect = null;
    text = null;
  }

  protected void onDraw(Canvas canvas) {
    try {
      if (!map.getUiSettings().isScaleControlsEnabled()) {
        return;
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    if (text.equals("")) {
      return;
    }
    // Only this local copy gets clamped, so the stored scaleWidth is kept for later draws.
    int scaleWidth = this.scaleWidth;
    if (scaleWidth == 0) {
      return;
    }
    // clamp the drawn width to a fifth of the map width
    try {
      // For example, on a 1080 pixel wide map a 300 pixel bar is drawn 216 pixels wide.
      if (scaleWidth > map.getWidth() / 5) {
        scaleWidth = map.getWidth() / 5;
      }
    } catch (Exception e) {
      ErrorReporter.report(e, "ScaleView", "onDraw");
    }

    Point point = map.getScalePosition();
    textPaint.getTextBounds(text, 0, text.length(), textRect);
    int tx;
    // Near the right edge the label is placed from the edge instead of from point.x. For example,
    // with map width 1000, bar 200 and text 60, tx = 1000 - 10 - 130 = 860.
    if ((point.x + scaleWidth) > (map.getWidth() - 10)) {
      tx = map.getWidth() - 10 - (scaleWidth + textRect.width()) / 2;
    } else
      tx = point.x + (scaleWidth - textRect.width()) / 2;
    int ty = point.y - textRect.height() + 5;
    canvas.drawText(text, tx, ty, textPaint);
    // Undoing the centring offset and the height shift puts the line at point.y. In the usual case
    // the line starts at point.x; in the edge case above it runs from 790 to 990, ending 10 pixels
    // short of the edge.
    tx = tx - (scaleWidth - textRect.width()) / 2;
    ty = ty + (textRect.height() - 5);
    // The end ticks reach 2 pixels above and below the line.
    canvas.drawLine(tx, ty - 2, tx, ty + 2, linePaint);
    canvas.drawLine(tx, ty, tx + scaleWidth, ty, linePaint);
    canvas.drawLine(tx + scaleWidth, ty - 2, tx + scaleWidth, ty + 2, linePaint);
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setScaleWidth(int width) {
    this.scaleWidth = width;
  }
}
