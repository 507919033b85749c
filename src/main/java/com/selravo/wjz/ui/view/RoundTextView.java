/*
 * Paints a rounded rectangle across the whole view in a chosen color, either outlined or filled,
 * and then lets AppCompatTextView draw the text on top. Shape, radius, color and fill mode come
 * from the RoundTextView styleable attributes when the view is inflated. Afterward, only the color
 * can be changed here, through setBackGround, which triggers a redraw.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.selravo.wjz.R;

public class RoundTextView extends AppCompatTextView {
    private float cornerRadius;
    private int backgroundColor;
    private int fillStyle;          //边框样式 0：描边  其他：填充
    /**
     * Read from the attributes. Values 0 through 8 all draw the same rounded rectangle, and any
     * other value draws no background at all.
     */
    private int shapeType;          //形状类型
    private final int shapeType0 = 0;
    private final int shapeType1 = 1;
    private final int shapeType2 = 2;
    private final int shapeType3 = 3;
    private final int shapeType4 = 4;
    private final int shapeType5 = 5;
    private final int shapeType6 = 6;
    private final int shapeType7 = 7;
    private final int shapeType8 = 8;

    private TextPaint textPaint; //文字的画笔

    private final int textGravity = 0;
    private final int textAlignment = 0;

    public RoundTextView(Context context) {
        this(context,null);
    }
    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by position in the styleable array, so indexes 0, 1, 2 and 4 must
        // match the order of the attrs declared for RoundTextView. The array is recycled once
        // every value has been read.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
        // The default radius is 8 pixels, because getDimension returns the default unconverted
        // when the attribute is absent.
        cornerRadius = attributes.getDimension(0, 8);
        shapeType = attributes.getInt(1, 0);
        backgroundColor = attributes.getColor(4, ContextCompat.getColor(context, R.color.theme_red_color));
        fillStyle = attributes.getInt(2, 0);//填充样式

        textPaint = new TextPaint();
        textPaint.setTextSize(this.getTextSize());
        textPaint.setColor(this.getTextColors().getDefaultColor());
        attributes.recycle();
    }

    /**
     * Expects a resolved color value, not a color resource id, since it goes to Paint.setColor as
     * is. The invalidate makes the new color show on the next draw.
     */
    public void setBackGround(int colorId) {
        backgroundColor = colorId;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // A new Paint is built on each draw from the current fields, so a change to color or style
        // needs only an invalidate.
        Paint paint = new Paint();
        paint.setColor(backgroundColor);

        if(fillStyle == 0){
            paint.setStyle(Paint.Style.STROKE);//描边
        }else {
            paint.setStyle(Paint.Style.FILL);
        }

        // The rectangle spans the view's full bounds, from 0,0 to its current width and height.
        Rect mRect = new Rect(0, 0,getWidth(), getHeight());
        RectF mRecF = new RectF(mRect);

        paint.setAntiAlias(true);

        switch (shapeType){
            case 0:
                canvas.drawRoundRect(mRecF, cornerRadius, cornerRadius, paint);
                break;
            case 1:
                canvas.drawRoundRect(mRecF, cornerRadius, cornerRadius, paint);
                break;
            case 2:
                canvas.drawRoundRect(mRecF, cornerRadius, cornerRadius, paint);
                break;
            case 3:
                canvas.drawRoundRect(mRecF, cornerRadius, cornerRadius, paint);
                break;
            case 4:
                canvas.drawRoundRect(mRecF, cornerRadius, cornerRadius, paint);
                break;
            case 5:
                canvas.drawRoundRect(mRecF, cornerRadius, cornerRadius, paint);
                break;
            case 6:
                canvas.drawRoundRect(mRecF, cornerRadius, cornerRadius, paint);
                break;
            case 7:
                canvas.drawRoundRect(mRecF, cornerRadius, cornerRadius, paint);
                break;
            case 8:
                canvas.drawRoundRect(mRecF, cornerRadius, cornerRadius, paint);
                break;
        }
        // The superclass draws the text last, so the text sits on top of the shape.
        super.onDraw(canvas);
    }
}
