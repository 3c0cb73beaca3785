/*
 * Custom view that draws a grid of rounded rectangles, one per color string, with cells of a fixed
 * size and gaps stretched to fill the view's exact size. updateView stores the rows and their
 * counts, posts a re-measure at the current size, then requests a redraw. onMeasure derives the
 * horizontal and vertical gaps from cell size and counts, and onDraw places each cell from those
 * gaps. The size and radius setters only store pixel values and request no redraw or re-measure,
 * so their effect appears on the next measure or draw.
 */
package com.calverex.smart.rnplugin.trctdigitalfunbitmapview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class ThingLedView extends View {

  private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Gaps between cells in pixels; they keep these defaults until a measure with an exact width
   * runs.
   */
  private float radius = 10, widthSpaceOffset = 10, heightSpaceOffset = 10; //绘制每个点的半径
  private int standardWidth = 960, standardHeight = 300; //控件实际宽高
  /**
   * Both stay zero until the first updateView, so the draw loops do nothing before data arrives.
   */
  private int rowItemCount = 0, columnItemCount = 0; //总行，列个数
  private RectF rectF = new RectF();
  /**
   * Allocated as 12 by 48 in init and checked only for null or empty in onDraw; the drawn colors
   * come from colorList.
   */
  private String[][] colorArray;

  /**
   * Cell size and corner radius in pixels after the dp setters run; each defaults to 10 or 5
   * pixels.
   */
  private Float borderRadius = 5f, cellWidth = 10f, cellHeight = 10f; //圆角
  private Context mContext;
  private ArrayList<ArrayList<String>> colorList;

  public ThingLedView(Context context) {
    super(context);
    init(context, null);
  }

  public ThingLedView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public ThingLedView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  public ThingLedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    mContext = context;
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    colorArray = new String[12][48];
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int measuredWidth = MeasureSpec.getSize(widthMeasureSpec), measuredWidthMode = MeasureSpec.getMode(widthMeasureSpec);
    int measuredHeight = MeasureSpec.getSize(heightMeasureSpec), measuredHeightMode = MeasureSpec.getMode(heightMeasureSpec);
    // Gaps are recomputed only when the width is exact. Example: width 960, 48 columns, cell width
    // 18 gives (960 - 864) / 47, about 2.04 px per gap. Math.max keeps the divisor at least 1, so
    // a single row or column does not divide by zero.
    if (measuredWidthMode == MeasureSpec.EXACTLY) {
      this.standardWidth = measuredWidth;
      this.standardHeight = measuredHeight;
      // Spread the remaining space evenly between the cells
      widthSpaceOffset = (measuredWidth - (int) (cellWidth * columnItemCount)) * 1.0f / Math.max(columnItemCount - 1, 1);
      heightSpaceOffset = (standardHeight - (int) (cellHeight * rowItemCount)) * 1.0f / Math.max(rowItemCount - 1, 1);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
  }

  /**
   * forceLayout marks the view dirty so measure still calls onMeasure with an unchanged spec,
   * letting the gaps reflect the new row and column counts at the current width and height.
   */
  private final Runnable measureRunnable = new Runnable() {
    @Override
    public void run() {
      forceLayout();
      measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
              MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
    }
  };

  /**
   * postInvalidate may be called from a non-UI thread. The gaps are recomputed by a measure posted
   * to the UI thread at the view's current size.
   */
  public void updateView(ArrayList<ArrayList<String>> colorArray) {
    synchronized (this) {
      synchronized (this) {
        convertData(colorArray);
      }
      post(measureRunnable);
      postInvalidate();
    }
  }

  public void setWidth(float colorWidth) {
    // Converts dp to pixels; the gaps use the new size only after the next exact measure.
    cellWidth = Utils.dp2px(mContext, colorWidth) * 1.0f;
  }

  public void setHeight(float colorHeight) {
    cellHeight = Utils.dp2px(mContext, colorHeight) * 1.0f;
  }

  public void setBorderRadius(float radius) {
    this.borderRadius = Utils.dp2px(mContext, radius) * 1.0f;
  }

  /**
   * Keeps a reference to the caller's list and takes the column count from the first row. An empty
   * outer list throws at get(0), and rows shorter than the first throw later in onDraw.
   */
  private void convertData(ArrayList<ArrayList<String>> colorArray) {
    colorList = colorArray;
    rowItemCount = colorArray.size();
    ArrayList<String> rowItem = colorArray.get(0);
    columnItemCount = rowItem.size();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (colorArray == null || colorArray.length == 0) {
      return;
    }
    for (int row = 0; row < rowItemCount; row++) {
      for (int column = 0; column < columnItemCount; column++) {
        // parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on anything it cannot parse.
        int color = Color.parseColor(colorList.get(row).get(column));
        paint.setColor(color);
        // The first cell sits at the origin; the general formula below gives the same rectangle
        // for row 0 and column 0.
        if (row == 0 && column == 0) {
          rectF.left = 0;
          rectF.right = cellWidth;
          rectF.top = 0;
          rectF.bottom = cellHeight;
          canvas.drawRoundRect(rectF, borderRadius, borderRadius, paint);
        } else {
          // Example: column 2, cell width 18 and gap 2 give left 40 and right 58.
          rectF.left = column * cellWidth + column * widthSpaceOffset;
          rectF.right = rectF.left + cellWidth;
          rectF.top = row * cellHeight + row * heightSpaceOffset;
          rectF.bottom = rectF.top + cellHeight;
          canvas.drawRoundRect(rectF, borderRadius, borderRadius, paint);
        }
      }
    }
  }

  public void onDestroy() {
  }

  private Bitmap createBitmap(int[][] data) {
    byte[] newData = new byte[data.length * data[0].length];
    int index = 0;
    for (int i = 0; i < data.length; i++) {
      for (int j = 0; j < data[0].length; j++) {
        newData[index++] = (byte) data[i][j];
      }
    }
    Bitmap bitmap = Bitmap.createBitmap(data[0].length, data.length,
            Bitmap.Config.ARGB_8888);
    int[] viewData = new int[data[0].length * data.length];
    for (int i = 0; i < viewData.length; i++) {
      viewData[i] = newData[i] * 256 * 256 + newData[i] * 256
              + newData[i] - 0x1000000;
    }
    bitmap.setPixels(viewData, 0, 128, 0, 0, 128, 19500);
    if (bitmap != null) {
      bitmap = zoomBitmap(bitmap, 440, 590);
    }
    return bitmap;
  }


  /**
   * Scales the bitmap to exactly w by h with independent factors and filtering enabled. For
   * example, 100 by 50 scaled to 200 by 200 uses factors 2 and 4.
   */
  public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    Matrix matrix = new Matrix();
    float scaleWidht = ((float) w / width);
    float scaleHeight = ((float) h / height);
    matrix.postScale(scaleWidht, scaleHeight);
    return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
  }
}
