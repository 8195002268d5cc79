/*
 * Draws the view's image as an antialiased, center-cropped circle, with an optional stroked ring
 * around it, instead of using ImageView's own rendering. Every setImage override, size change and
 * border-geometry change leads to setupShader. setupShader turns the current bitmap into a
 * BitmapShader, computes the ring and image radii from the view size, and has updateShaderMatrix
 * scale and center the bitmap inside imageRect. onDraw then only paints two circles with the
 * prepared paints. Scale type is fixed to center crop and adjustViewBounds is rejected, because
 * the shader math assumes that layout.
 */
package com.tormevex.tbook.local;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tormevex.tbook.ResourceIds;

public class CircleImageView extends ImageView {

    /** 缩放 **/
    private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
    /** 位图属性 **/
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * Side in pixels of the bitmap a ColorDrawable is drawn into; the shader matrix scales it up
     * to fill the circle, and a single color looks the same at any scale.
     */
    private static final int COLOR_BITMAP_SIZE = 2;
    /** 默认的边框属性 **/
    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final int DEFAULT_BORDER_COLOR = 0xFF000000;
    private static final boolean DEFAULT_BORDER_OVERLAY = false;

    /** 矩形实体 - 基于圆形的使用范围 **/
    private final RectF imageRect = new RectF();
    /** 矩形实体 - 基于当前View的大小 **/
    private final RectF viewRect = new RectF();

    /** 图片Matrix - 基于BitmapShader **/
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();

    /** 边框属性 **/
    private int borderColor = DEFAULT_BORDER_COLOR;
    private int borderWidth = DEFAULT_BORDER_WIDTH;

    /** 色彩相关 **/
    private ColorFilter colorFilter;
    /** 绘制Shader实例 - 基于BitmapShader **/
    private BitmapShader shader;
    private Bitmap bitmap;
    /** 圆形半径相关 **/
    private float borderRadius;
    private float circleRadius;
    private int bitmapHeight;
    private int bitmapWidth;

    /**
     * Has no initializer, so it is false while ImageView's constructor runs; this class's field
     * initializers, such as the paints and rects, have not run yet at that point, so a setImage
     * override called from there only sets pendingSetup, and init replays setupShader afterwards.
     */
    private boolean setupDone;
    private boolean pendingSetup;
    private boolean borderOverlay = DEFAULT_BORDER_OVERLAY;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CircleImageView, defStyle, 0);

        borderWidth = a.getDimensionPixelSize(ResourceIds.Styleable.CircleImageView_border_width, DEFAULT_BORDER_WIDTH);
        borderColor = a.getColor(ResourceIds.Styleable.CircleImageView_border_color, DEFAULT_BORDER_COLOR);
        borderOverlay = false;

        a.recycle();
        System.out.println("CircleImageView -- 构造函数");
        init();
    }

    private void init() {
        // Calls the superclass directly because the override below only validates and never stores
        // the value.
        super.setScaleType(SCALE_TYPE);
        setupDone = true;
        //此处处理的很好，如果没有Setup成功，那么将会在后面继续尝试
        //由于Setup必须要在设置bitmap之后，所以必定会经过setImageXXX的函数
        //因此在那里还会进行一次setupShader的尝试。
        if (pendingSetup) {
            setupShader();
            pendingSetup = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Only center crop passes, and passing it does nothing since init already applied it; any
        // other type throws.
        if (scaleType != SCALE_TYPE) throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // true throws, false is ignored.
        if (adjustViewBounds) throw new IllegalArgumentException("adjustViewBounds not supported.");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable nothing is drawn, not even the border.
        if (getDrawable() == null) return;

        // Integer division puts the center on a whole pixel, e.g. a 101-pixel-wide view gives x =
        // 50, while both radii come from float math in setupShader.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, imagePaint);
        if (borderWidth != 0) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both radii and the matrix depend on the view size, which is zero before the first
        // layout, so the shader is rebuilt here.
        setupShader();
    }

    /*********************** 属性动作 begin ***********************/
    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) return;

        this.borderColor = borderColor;
        // Only the paint color changes, so a redraw is enough; width and overlay change the
        // geometry and go through setupShader instead.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public void setBorderColorResource(@ColorRes int borderColorRes) {
        setBorderColor(getContext().getResources().getColor(borderColorRes));
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) return;

        this.borderWidth = borderWidth;
        setupShader();
    }

    public boolean isBorderOverlay() {
        return borderOverlay;
    }

    public void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay == this.borderOverlay) return;

        this.borderOverlay = borderOverlay;
        setupShader();
    }
    /*********************** 属性动作 end ***********************/



    /***********************CircleImageView Core begin ***********************/

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Each setImage variant stores the bitmap and rebuilds the shader; ImageView still keeps
        // the drawable so getDrawable and the null check in onDraw see it.
        bitmap = bm;
        setupShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = getBitmapFromDrawable(drawable);
        System.out.println("setImageDrawable -- setup");
        setupShader();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        // ImageView has already loaded the resource, so the bitmap is read back from getDrawable
        // rather than decoded again.
        bitmap = getBitmapFromDrawable(getDrawable());
        setupShader();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        bitmap = getBitmapFromDrawable(getDrawable());
        setupShader();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (cf == colorFilter) return;

        colorFilter = cf;
        // The filter goes on imagePaint only, so the border ring keeps its plain color.
        imagePaint.setColorFilter(colorFilter);
        invalidate();
    }

    /**
     * 获得Bitmap
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // A BitmapDrawable's own bitmap is reused as is; other drawables are rendered into a new
        // ARGB_8888 bitmap.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(COLOR_BITMAP_SIZE, COLOR_BITMAP_SIZE, BITMAP_CONFIG);
            } else {
                // A drawable without an intrinsic size reports -1 here, which makes createBitmap
                // throw IllegalArgumentException; that case and running out of memory both return
                // null, and setupShader then returns without touching the paints.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void setupShader() {
        // Calls made before init only mark the work as pending; see setupDone.
        if(setupDone == false) {
            pendingSetup = true;
            return;
        }
        //1.没有图片则不进行处理
        if (bitmap == null) return;

        //2.更新属性
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        //3.获得实体
        viewRect.set(0, 0, getWidth(), getHeight());
        // The stroke is centered on its radius, so subtracting the width keeps the ring inside the
        // view: a 200x300 view with a 10-pixel border gives min(145, 95) = 95, and the stroke
        // covers radii 90 to 100.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2, (viewRect.width() - borderWidth) / 2);
        imageRect.set(viewRect);
        if (!borderOverlay) {
            // Without overlay the image area shrinks by the full border on each side, 200x300
            // becoming 180x280, so circleRadius is 90 and the image meets the ring's inner edge;
            // with overlay it stays 100 and the ring paints over the image.
            imageRect.inset(borderWidth, borderWidth);
        }
        circleRadius = Math.min(imageRect.height() / 2, imageRect.width() / 2);
        //4.Matrix设置
        updateShaderMatrix();
        //5.Redraw
        invalidate();
    }

    /**
     * Scales the bitmap so that it covers the circle area (center crop) and centers it.
     */
    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying instead of dividing: a 400x200 bitmap in a
        // 180x280 rect gives 112000 > 36000, so the bitmap is relatively wider and the height
        // decides the scale.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / (float) bitmapHeight;
            // In that example the scale is 1.4, the scaled width is 560, and dx = (180 - 560) / 2
            // = -190, cropping equally on both sides.
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / (float) bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels and shifted by the rect's origin, which equals the
        // border width when not overlaid.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + imageRect.left, (int) (dy + 0.5f) + imageRect.top);

        // Needs shader and imageRect already set by setupShader, which is the only caller.
        shader.setLocalMatrix(shaderMatrix);
    }
}
