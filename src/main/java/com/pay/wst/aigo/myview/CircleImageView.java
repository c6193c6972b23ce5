/*
 * Draws its drawable clipped to a circle whose diameter is the smaller measured side, using a
 * BitmapShader scaled so the bitmap covers the whole view. onMeasure stores the size and radius
 * that onDraw and createShader read. Drawables that are not bitmaps fall back to the normal
 * ImageView drawing.
 */
package com.pay.wst.aigo.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CircleImageView extends AppCompatImageView {

    private Paint paint;
    private Matrix shaderMatrix;
    private float radius;
    private float viewWidth;
    private float viewHeight;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        paint.setAntiAlias(true);
        shaderMatrix = new Matrix();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth(); //获取控件宽度
        viewHeight = getMeasuredHeight(); //获取控件高度
        // Example: 200x100 gives radius 50, centred at (100, 50).
        radius = Math.min(viewWidth, viewHeight) / 2.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new shader is built on every draw, so a changed drawable shows without extra
        // invalidation logic.
        BitmapShader bitmapShader = createShader();
        if (bitmapShader != null) {
            paint.setShader(bitmapShader);
            //采用BitmapShader完成圆形绘制
            canvas.drawCircle(viewWidth / 2.0f, viewHeight / 2.0f, radius, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    private BitmapShader createShader() {

        if (!(getDrawable() instanceof BitmapDrawable)) {
            return null;
        }

        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();

        if (bitmap == null) {
            return null;
        }

        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger ratio makes the bitmap cover both sides. Example: a 200x100 view with a
        // 100x100 bitmap gives scale max(2, 1) = 2, so the bitmap becomes 200x200. There is no
        // translation, so the scaled bitmap is anchored at the top-left rather than centred.
        float scale = Math.max(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        bitmapShader.setLocalMatrix(shaderMatrix);

        return bitmapShader;
    }
}
