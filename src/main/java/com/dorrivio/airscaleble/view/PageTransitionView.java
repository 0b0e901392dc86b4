/*
 * Draws a page being peeled back from one corner over a flat background, driven by a single touch
 * point. Each onDraw runs calculatePoints to derive the fold geometry from touchPoint and the
 * chosen corner. It then paints the front bitmap outside the turned region, the back bitmap inside
 * it, shadow strips along the fold and the flap edges, and last the flap itself as a mirrored,
 * paler copy of the front bitmap. The helpers share the point fields, pagePath, clipPath and
 * rotateDegrees, so they must run in onDraw's order. startFlip and startRevert move touchPoint
 * with a Scroller through computeScroll, and the LayoutCallback is told when the motion ends.
 */
package com.dorrivio.airscaleble.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Scroller;

/**
 * 页面翻转效果自定义视图
 * 使用贝塞尔曲线实现翻页效果
 */
public class PageTransitionView extends View {
    // 背景颜色
    private final int backgroundColor = 0xFFC9CBDD;
    // 动画时长(毫秒)
    private final int animationDuration = 700;
    // 是否启用边界限制
    private Boolean clampEnabled = false;
    
    // 折叠角落坐标
    private int cornerX = 0;
    private int cornerY = 0;
    
    // 视图尺寸
    private int viewWidth, viewHeight;
    
    // 滚动距离
    private int scrollDistanceX, scrollDistanceY;
    
    // 背景图片
    private Bitmap frontBitmap = null;
    private Bitmap backBitmap = null;

    // 用于计算页面弯曲的关键点
    private PointF touchPoint = new PointF();        // 触摸点位置
    private PointF bezierStartPoint = new PointF();   // 贝塞尔曲线起点
    private PointF bezierControlPoint = new PointF(); // 贝塞尔控制点
    private PointF bezierVertex1 = new PointF();     // 贝塞尔曲线顶点1
    private PointF intersectionA = new PointF();      // A交点
    private PointF sidePointA = new PointF();         // 侧边点A
    private PointF sidePointB = new PointF();         // 侧边点B
    private PointF bezierVertex2 = new PointF();     // 贝塞尔曲线顶点2
    private PointF intersectionB = new PointF();      // B交点

    // 缓存的计算值
    private float midX, midY;
    /**
     * Long side of every shadow strip, set large so that a strip reaches past the view edges at
     * any rotation.
     */
    private float maxLength;

    private Path pagePath;  // Path object for page shape
    private Path clipPath;
    private Paint paint;
    
    // For folded shadow
    private float foldLength;
    private float rotateDegrees;
    
    // One-pixel offset
    private static final int OFFSET = 1;
    
    // Width of the fold shadow
    private static final int FOLD_SHADOW_WIDTH = 70;
    
    // Whether the fold corner is bottom-left or top-right
    private boolean isDiagonalCorner;
    
    // For shadows
    private GradientDrawable frontShadowLtr, frontShadowRtl;
    private GradientDrawable backShadowLtr, backShadowRtl;
    private GradientDrawable foldShadowLtr, foldShadowRtl;
    private GradientDrawable foldShadowTopBottom, foldShadowBottomTop;
    private int[] frontShadowColors;
    private int[] foldShadowColors;
    private ColorMatrixColorFilter shadowColorFilter;
    private Matrix mirrorMatrix;
    /**
     * Per frame only entries 0, 1, 3 and 4 are rewritten; the translation slots stay 0, and the
     * last entry stays 1, because the mirror axis offset comes from pre/postTranslate instead.
     */
    private float[] mirrorMatrixValues = { 0, 0, 0, 0, 0, 0, 0, 0, 1.0f };
    
    /**
     * Notified from computeScroll when a flip or revert ends.
     */
    private LayoutCallback animationEndListener;
    
    // For scrolling animation
    private Scroller scroller;
    // 滚动的 X 位移
    private int scrollDx;
    // 滚动的 y 位移
    private int scrollDy;
    
    // 动画是否已经开始
    private Boolean animationStarted = false;
    
    /**
     * viewWidth always takes the shorter side and viewHeight the longer, so the page is laid out
     * as portrait even if the view is created in landscape; for example, 800x480 gives viewWidth
     * 480 and viewHeight 800.
     */
    public PageTransitionView(Context context, int width, int height) {
        super(context);

        // 初始化页面尺寸
        if (height > width) {
            viewWidth = width;
            viewHeight = height;
        } else {
            viewWidth = height;
            viewHeight = width;
        }

        // 计算滚动距离
        scrollDistanceX = (int)(width * 0.48);
        // The scroll distances use the raw width and height rather than the swapped pair; for
        // 480x800 they are 230 and 776, which startFlip subtracts from the bottom-right corner.
        scrollDistanceY = (int)(height * 0.97);
        
        maxLength = (float) Math.hypot(viewWidth, viewHeight);
        maxLength = 300000.0f;

        // 创建用于绘制页面形状的路径
        pagePath = new Path();
        clipPath = new Path();
        
        initShadowDrawables();
        
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        ColorMatrix matrix = new ColorMatrix();
        float mat[] = 
        {
        	0.55f,  0,      0,      0,      80.0f,
        	0,      0.55f,  0,      0,      80.0f,
        	0,      0,      0.55f,  0,      80.0f,
        	0,      0,      0,		1,      0,
        };
        // Each RGB channel becomes 0.55·c + 80, so 200 turns into 190 and 0 turns into 80, and
        // alpha is kept. This makes the back of the flap paler and flatter than the page.
        matrix.set(mat);
        shadowColorFilter = new ColorMatrixColorFilter(matrix);
        mirrorMatrix = new Matrix();
        
        // 用于动画
        scroller = new Scroller(getContext());

        // 初始化 touchX touchY 所在的位置
        touchPoint.x = 0.01f;
        // The touch point starts just off (0,0), the initial corner, so cornerX - midX and cornerY
        // - midY are not zero when calculatePoints runs before any animation.
        touchPoint.y = 0.01f;
    }

    // 求两条直线的交点
    private PointF computeIntersection(PointF a1, PointF a2, PointF b1, PointF b2) {
        // Writes each line as y = k*x + intercept, with k the slope and the intercept (x1*y2 -
        // x2*y1)/(x1 - x2), then solves k1*x + b = k2*x + c. Both lines must be non-vertical and
        // not parallel, or the divisions yield infinity or NaN. A new PointF is returned each
        // call, so calculatePoints replaces intersectionA and intersectionB instead of updating
        // them.
        PointF intersection = new PointF();
        float k1 = (a2.y - a1.y) / (a2.x - a1.x);
        float b = (a1.x * a2.y - a2.x * a1.y) / (a1.x - a2.x);
        float k2 = (b2.y - b1.y) / (b2.x - b1.x);
        float c = (b1.x * b2.y - b2.x * b1.y) / (b1.x - b2.x);
        intersection.x = (c - b) / (k1 - k2);
        intersection.y = k1 * intersection.x + b;
        return intersection;
    }

    /**
     * Picks the view corner on the same side of each midline as the point, with a point exactly on
     * a midline going to 0. The midlines use integer halves of the size. For example, (viewWidth,
     * viewHeight), which startFlip and startRevert pass, selects the bottom-right corner, so
     * isDiagonalCorner is false and the right-to-left shadows are used.
     */
    private void updateCorner(float touchX, float touchY) {
        // 判断折角点
        if (touchX <= viewWidth / 2)
            cornerX = 0;
        else
            cornerX = viewWidth;

        if (touchY <= viewHeight / 2)
            cornerY = 0;
        else
            cornerY = viewHeight;

        isDiagonalCorner = (((cornerX == 0) && (cornerY ==  viewHeight)) || 
        					((cornerX == viewWidth) && (cornerY == 0)));
    }
    
    /**
     * Draws the bitmap inside the turned region between the fold and the corner, then a shadow
     * strip along the fold. It needs this frame's pagePath from drawCurrentPage. It also sets
     * rotateDegrees, which drawFoldedPage reuses.
     */
    private void drawNextPageAndShadow(Canvas canvas, Bitmap bitmap) {
        // clipPath runs from the fold start through both curve midpoints to sidePointA and the
        // corner. Intersected with pagePath, it leaves only the area uncovered behind the flap.
        clipPath.reset();
        clipPath.moveTo(bezierStartPoint.x, bezierStartPoint.y);
        clipPath.lineTo(bezierVertex1.x, bezierVertex1.y);
        clipPath.lineTo(bezierVertex2.x, bezierVertex2.y);
        clipPath.lineTo(sidePointA.x, sidePointA.y);
        clipPath.lineTo(cornerX, cornerY);
        clipPath.close();

        int shadowBoundsLeft, shadowBoundsRight;
        GradientDrawable shadowDrawable;
        // Angle built from the corner-to-control-point and corner-to-sidePointB offsets. With
        // corner (480,800), control point (280,800) and sidePointB (480,600), it is atan2(-200,
        // -200) = -135 degrees.
        rotateDegrees = (float) Math.toDegrees(Math.atan2(bezierControlPoint.x - cornerX, sidePointB.y - cornerY));
        // The strip is foldLength/4 wide: right of bezierStartPoint for a diagonal corner and left
        // of it otherwise. With foldLength 282.8 and a start x of 180, that is about 70 px,
        // spanning 109 to 180.
        if (isDiagonalCorner) {
            shadowBoundsLeft = (int) bezierStartPoint.x;
            shadowBoundsRight = (int) (bezierStartPoint.x + foldLength / 4);
            shadowDrawable = frontShadowLtr;
        } else {
            shadowBoundsLeft = (int) (bezierStartPoint.x - foldLength / 4);
            shadowBoundsRight = (int) bezierStartPoint.x;
            shadowDrawable = frontShadowRtl;
        }

        // save and restore keep the two clips and the rotation from leaking into the later draw
        // steps.
        canvas.save();
        canvas.clipPath(pagePath);
        canvas.clipPath(clipPath, Region.Op.INTERSECT);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.rotate(rotateDegrees, bezierStartPoint.x, bezierStartPoint.y);
        shadowDrawable.setBounds(shadowBoundsLeft,
                (int) bezierStartPoint.y,
                shadowBoundsRight,
                (int) (bezierStartPoint.y + maxLength));
        shadowDrawable.draw(canvas);
        canvas.restore();
    }
    
    private void drawCurrentPage(Canvas canvas, Bitmap bitmap, Path path) {
        // Rebuilds pagePath as the turned region: a quadratic curve from bezierStartPoint to
        // intersectionA, straight lines to the touch point and on to intersectionB, a second curve
        // to sidePointA, then the corner. Every later step clips against this path, so this method
        // must run first.
        pagePath.reset();
        pagePath.moveTo(bezierStartPoint.x, bezierStartPoint.y);
        pagePath.quadTo(bezierControlPoint.x, bezierControlPoint.y,
                intersectionA.x, intersectionA.y);
        pagePath.lineTo(touchPoint.x, touchPoint.y);
        pagePath.lineTo(intersectionB.x, intersectionB.y);
        pagePath.quadTo(sidePointB.x, sidePointB.y, sidePointA.x, sidePointA.y);
        pagePath.lineTo(cornerX, cornerY);
        pagePath.close();

        canvas.save();
        // XOR against the full view clip keeps everything outside pagePath, so the front bitmap
        // shows only where the page is not turned.
        canvas.clipPath(path, Region.Op.XOR);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
    }
    
    /**
     * foldedWidth, the back shadow's width, is the smaller of two gaps. One is from the control
     * point to the midpoint of the start and control x values; the other is from sidePointB to the
     * midpoint of the two side y values. Both sums are cast to int before halving. With a start x
     * of 180, a control x of 280 and side y values of 500 and 600, each gap is 50.
     */
    private void drawFoldedPage(Canvas canvas, Bitmap bitmap) {
        // 绘制翻转页的折叠部分
        float foldedWidth = Math.min(Math.abs((int)(bezierStartPoint.x + bezierControlPoint.x) / 2 - bezierControlPoint.x), 
        							 Math.abs((int)(sidePointA.y + sidePointB.y) / 2 - sidePointB.y));

        // The flap outline runs through both curve midpoints, intersectionA, the touch point and
        // intersectionB; intersected with pagePath, it limits the mirrored bitmap to the flap.
        clipPath.reset();
        clipPath.moveTo(bezierVertex2.x, bezierVertex2.y);
        clipPath.lineTo(bezierVertex1.x, bezierVertex1.y);
        clipPath.lineTo(intersectionA.x, intersectionA.y);
        clipPath.lineTo(touchPoint.x, touchPoint.y);
        clipPath.lineTo(intersectionB.x, intersectionB.y);
        clipPath.close();

        int shadowBoundsLeft, shadowBoundsRight;
        GradientDrawable shadowDrawable;
        // The back shadow spans foldedWidth plus OFFSET on each side: right of the start for a
        // diagonal corner and left of it otherwise.
        if (isDiagonalCorner) {
            shadowBoundsLeft = (int) (bezierStartPoint.x - OFFSET);
            shadowBoundsRight = (int) (bezierStartPoint.x + foldedWidth + OFFSET);
            shadowDrawable = backShadowLtr;
        } else {
            shadowBoundsLeft = (int) (bezierStartPoint.x - foldedWidth - OFFSET);
            shadowBoundsRight = (int) (bezierStartPoint.x + OFFSET);
            shadowDrawable = backShadowRtl;
        }

        canvas.save();
        canvas.clipPath(pagePath);
        canvas.clipPath(clipPath, Region.Op.INTERSECT);

        // The color filter applies only to the mirrored bitmap and is cleared straight after that
        // draw.
        paint.setColorFilter(shadowColorFilter);

        // 以折线为轴的镜像矩阵
        float dis = (float) Math.hypot(cornerX - bezierControlPoint.x, sidePointB.y - cornerY);
        float normX = (cornerX - bezierControlPoint.x) / dis;
        float normY = (sidePointB.y - cornerY) / dis;
        mirrorMatrixValues[0] = 1 - 2 * normY * normY;
        mirrorMatrixValues[1] = 2 * normX * normY;
        mirrorMatrixValues[3] = mirrorMatrixValues[1];
        mirrorMatrixValues[4] = 1 - 2 * normX * normX;

        // Translating by minus the control point, reflecting, then translating back puts the
        // mirror axis through the control point, so the corner lands on the touch point: (480,800)
        // becomes (200,0), then (0,-200), then (280,600).
        mirrorMatrix.reset();
        mirrorMatrix.setValues(mirrorMatrixValues);
        mirrorMatrix.preTranslate(-bezierControlPoint.x, -bezierControlPoint.y);
        mirrorMatrix.postTranslate(bezierControlPoint.x, bezierControlPoint.y);
        canvas.drawBitmap(bitmap, mirrorMatrix, paint);

        paint.setColorFilter(null);
        // Reuses rotateDegrees and the same pivot as drawNextPageAndShadow, so this strip shares
        // the front shadow's orientation.
        canvas.rotate(rotateDegrees, bezierStartPoint.x, bezierStartPoint.y);
        shadowDrawable.setBounds(shadowBoundsLeft, (int) bezierStartPoint.y,
                shadowBoundsRight, (int) (bezierStartPoint.y + maxLength));
        shadowDrawable.draw(canvas);
        canvas.restore();
    }
    
    /**
     * The fold line is the perpendicular bisector of the segment from the touch point to the
     * corner. bezierControlPoint is where that line meets the corner's horizontal edge, and
     * sidePointB is where it meets the corner's vertical edge. The touch point must differ from
     * the corner in both x and y, or these divisions fail. Example: corner (480,800) and touch
     * (280,600) give midpoint (380,700), control point (280,800) and sidePointB (480,600).
     */
    private void calculatePoints() {
        // 主要点计算逻辑
        midX = (touchPoint.x + cornerX) / 2;
        midY = (touchPoint.y + cornerY) / 2;

        // 计算贝塞尔控制点
        bezierControlPoint.x = midX - (cornerY - midY) * (cornerY - midY) / (cornerX - midX);
        bezierControlPoint.y = cornerY;
        sidePointB.x = cornerX;
        sidePointB.y = midY - (cornerX - midX) * (cornerX - midX) / (cornerY - midY);
        // bezierStartPoint lies beyond the control point by half the control point's distance from
        // the corner: 280 - (480 - 280)/2 = 180.
        bezierStartPoint.x = bezierControlPoint.x - (cornerX - bezierControlPoint.x) / 2;
        bezierStartPoint.y = cornerY;

        // 如果启用边界限制
        if (clampEnabled && touchPoint.x > 0 && touchPoint.x < viewWidth) {
            if (bezierStartPoint.x < 0 || bezierStartPoint.x > viewWidth) {
                if (bezierStartPoint.x < 0) {
                    bezierStartPoint.x = viewWidth - bezierStartPoint.x;
                }

                float touchToCornerX = Math.abs(cornerX - touchPoint.x);
                float clampedToCornerX = viewWidth * touchToCornerX / bezierStartPoint.x;
                touchPoint.x = Math.abs(cornerX - clampedToCornerX);

                float clampedToCornerY = Math.abs(cornerX - touchPoint.x) * Math.abs(cornerY - touchPoint.y) / touchToCornerX;
                touchPoint.y = Math.abs(cornerY - clampedToCornerY);

                midX = (touchPoint.x + cornerX) / 2;
                midY = (touchPoint.y + cornerY) / 2;
                
                // 重新计算控制点
                bezierControlPoint.x = midX - (cornerY - midY) * (cornerY - midY) / (cornerX - midX);
                bezierControlPoint.y = cornerY;
                sidePointB.x = cornerX;
                sidePointB.y = midY - (cornerX - midX) * (cornerX - midX) / (cornerY - midY);
                bezierStartPoint.x = bezierControlPoint.x - (cornerX - bezierControlPoint.x) / 2;
            }
        }

        // 计算后续点
        sidePointA.x = cornerX;
        sidePointA.y = sidePointB.y - (cornerY - sidePointB.y) / 2;

        // foldLength is the distance from the touch point to the corner, hypot(200, 200) = 282.8
        // in the example; a quarter of it sets the front shadow's width.
        foldLength = (float) Math.hypot(touchPoint.x - cornerX, touchPoint.y - cornerY);

        // Each intersection is where an edge from the touch point (to the control point, or to
        // sidePointB) meets the line from bezierStartPoint to sidePointA; these points end the two
        // curves in pagePath.
        intersectionA = computeIntersection(touchPoint, bezierControlPoint, bezierStartPoint, sidePointA);
        intersectionB = computeIntersection(touchPoint, sidePointB, bezierStartPoint, sidePointA);

        // 计算贝塞尔顶点
        bezierVertex1.x = (bezierStartPoint.x + 2 * bezierControlPoint.x + intersectionA.x) / 4;
        bezierVertex1.y = (2 * bezierControlPoint.y + bezierStartPoint.y + intersectionA.y) / 4;
        bezierVertex2.x = (sidePointA.x + 2 * sidePointB.x + intersectionB.x) / 4;
        bezierVertex2.y = (2 * sidePointB.y + sidePointA.y + intersectionB.y) / 4;
    }
    
    /**
     * Each LEFT_RIGHT/RIGHT_LEFT pair holds the same colors in opposite directions, and RIGHT_LEFT
     * puts the first color at the right edge of the bounds. The first back color has zero alpha,
     * so that gradient fades in from transparent, while the front and fold gradients fade out to
     * transparent.
     */
    private void initShadowDrawables()
    {
        // Back shadow init
        int[] backShadowColors = { 0x333333, 0x80333333 };
        
        backShadowRtl = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, backShadowColors);
        backShadowRtl.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        backShadowLtr = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, backShadowColors);
        backShadowLtr.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        // Front shadow init
        frontShadowColors = new int[]{ 0x80111111, 0x00111111 };
        
        frontShadowRtl = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, frontShadowColors);
        frontShadowRtl.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        frontShadowLtr = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, frontShadowColors);
        frontShadowLtr.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        // Folded shadow init
        foldShadowColors = new int[]{ 0x40111111, 0x00111111 };
        
        foldShadowLtr = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, foldShadowColors);
        foldShadowLtr.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        foldShadowRtl = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, foldShadowColors);
        foldShadowRtl.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        foldShadowTopBottom = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, foldShadowColors);
        foldShadowTopBottom.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        
        foldShadowBottomTop = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, foldShadowColors);
        foldShadowBottomTop.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }
    
    /**
     * Moves the touch point from (viewWidth, viewHeight) back by the scroll distances over 700 ms;
     * for 480x800 that is from (480,800) to (250,24).
     */
    private void startFlipAnimation()
    {
    	scroller.startScroll(viewWidth, viewHeight, -scrollDistanceX, -scrollDistanceY, animationDuration);
        animationStarted = true;
    }
    
    /**
     * Starts where the flip ends and moves part of the way back toward the corner. For 480x800 it
     * goes from (250,24) by (230 - 144, 776 - 200) = (86, 576), ending at (336,600).
     */
    private void startRevertAnimation()
    {
    	scroller.startScroll(viewWidth - scrollDistanceX, viewHeight - scrollDistanceY, 
    		 				 scrollDistanceX - (int)(viewWidth * 0.3), scrollDistanceY - (int)(viewHeight * 0.25), 
    						 animationDuration);
    	animationStarted = true;
    }
    
    /**
     * The started flag is cleared here only when a running scroll is aborted; if the scroll has
     * already finished, the flag stays set until computeScroll handles the end.
     */
    private void stopAnimation()
    {
        if (!scroller.isFinished()) {
        	scroller.abortAnimation();
            animationStarted = false;
        }
    }
    
    /**
     * Aborting first lets a new flip restart from the corner even mid-animation. postInvalidate
     * starts the redraw cycle, and computeScroll keeps it going one frame at a time.
     */
    public void startFlip()
    {
        stopAnimation();
    	updateCorner(viewWidth, viewHeight);
    	startFlipAnimation();
    	postInvalidate();
    }
    
    /**
     * Recycles the previously held bitmaps before taking the new ones, so the view owns what it is
     * given. toShow is drawn as the page and its mirrored flap; nextToShow is drawn inside the
     * turned region.
     */
    public void setBitmaps(Bitmap toShow, Bitmap nextToShow)
    {
        // 回收之前的位图资源
        if (frontBitmap != null) {
            frontBitmap.recycle();
        }
        if (backBitmap != null) {
            backBitmap.recycle();
        }
        frontBitmap = toShow;
        backBitmap = nextToShow;
    }
    
    /**
     * Draws two shadow strips outside pagePath, one along the edge from the touch point to the
     * control point and one along the edge from the touch point to sidePointB. foldPoint lies
     * FOLD_SHADOW_WIDTH*1.414 from the touch point and closes both strips' clip quads. In the
     * non-diagonal example, atan2(-200, 0) = -pi/2 makes the angle 3pi/4, so the offsets are about
     * (-70, 70) and foldPoint is (210, 530).
     */
    public void drawFoldShadows(Canvas canvas)
    {
        // Folded shadow
        double angle;
        if (isDiagonalCorner) {
            angle = Math.PI / 4 - Math.atan2(bezierControlPoint.y - touchPoint.y, touchPoint.x - bezierControlPoint.x);
        } else {
            angle = Math.PI / 4 - Math.atan2(touchPoint.y - bezierControlPoint.y, touchPoint.x - bezierControlPoint.x);
        }
        double offsetX = FOLD_SHADOW_WIDTH * 1.414 * Math.cos(angle);
        double offsetY = Math.sin(angle) * (FOLD_SHADOW_WIDTH * 1.414);
        
        float foldPointX = (float) (offsetX + touchPoint.x);
        float foldPointY;
        if (isDiagonalCorner) {
            foldPointY = (float) (offsetY + touchPoint.y);
        } else {
            foldPointY = (float) (touchPoint.y - offsetY);
        }

        // Shadow path
        clipPath.reset();
        clipPath.moveTo(foldPointX, foldPointY);
        clipPath.lineTo(touchPoint.x, touchPoint.y);
        clipPath.lineTo(bezierControlPoint.x, bezierControlPoint.y);
        clipPath.lineTo(bezierStartPoint.x, bezierStartPoint.y);
        clipPath.close();

        // Shadow drawing
        int shadowLeft, shadowRight;
        GradientDrawable drawable;
        canvas.save();
        // XOR with pagePath keeps the strip off the turned region, and the quad through foldPoint,
        // the touch point, the control point and the start confines it to the band beside the flap
        // edge.
        canvas.clipPath(pagePath, Region.Op.XOR);
        canvas.clipPath(clipPath, Region.Op.INTERSECT);
        // Before rotation the strip is FOLD_SHADOW_WIDTH wide: right of the control point's x for
        // a diagonal corner, left of it plus OFFSET otherwise. It reaches maxLength upward from
        // the control point.
        if (isDiagonalCorner) {
            shadowLeft = (int) bezierControlPoint.x;
            shadowRight = (int) bezierControlPoint.x + FOLD_SHADOW_WIDTH;
            drawable = foldShadowLtr;
        } else {
            shadowLeft = (int) (bezierControlPoint.x - FOLD_SHADOW_WIDTH);
            shadowRight = (int) bezierControlPoint.x + OFFSET;
            drawable = foldShadowRtl;
        }
        // Rotates about the control point by the edge's angle from vertical; in the example the
        // touch point and control point share x = 280, so the angle is 0 degrees.
        float degrees = (float) Math.toDegrees(Math.atan2(touchPoint.x - bezierControlPoint.x, bezierControlPoint.y - touchPoint.y));
        canvas.rotate(degrees, bezierControlPoint.x, bezierControlPoint.y);
        drawable.setBounds(shadowLeft, (int) (bezierControlPoint.y - maxLength),
                shadowRight, (int) bezierControlPoint.y);
        drawable.draw(canvas);
        canvas.restore();

        clipPath.reset();
        clipPath.moveTo(foldPointX, foldPointY);
        clipPath.lineTo(touchPoint.x, touchPoint.y);
        clipPath.lineTo(sidePointB.x, sidePointB.y);
        clipPath.lineTo(sidePointA.x, sidePointA.y);
        clipPath.close();
        
        canvas.save();
        canvas.clipPath(pagePath, Region.Op.XOR);
        canvas.clipPath(clipPath, Region.Op.INTERSECT);
        int shadowTop, shadowBottom;
        // This strip lies horizontal before rotation: FOLD_SHADOW_WIDTH tall below sidePointB for
        // a diagonal corner, above it otherwise.
        if (isDiagonalCorner) {
            shadowTop = (int) sidePointB.y;
            shadowBottom = (int) (sidePointB.y + FOLD_SHADOW_WIDTH);
            drawable = foldShadowTopBottom;
        } else {
            shadowTop = (int) (sidePointB.y - FOLD_SHADOW_WIDTH);
            shadowBottom = (int) (sidePointB.y + OFFSET);
            drawable = foldShadowBottomTop;
        }
        // Angle of the edge from the touch point to sidePointB; (280,600) to (480,600) gives 0
        // degrees.
        float degree2 = (float) Math.toDegrees(Math.atan2(sidePointB.y - touchPoint.y, sidePointB.x - touchPoint.x));

        canvas.rotate(degree2, sidePointB.x, sidePointB.y);
        // When the hypotenuse from sidePointB's x and the adjusted y exceeds maxLength, the strip
        // is shifted left by that hypotenuse; otherwise it runs maxLength to the left and ends at
        // sidePointB's x.
        float length = sidePointB.y < 0 ? sidePointB.y - viewHeight : sidePointB.y;
        int hypotenuse = (int) Math.hypot(sidePointB.x, length);
        if (hypotenuse > maxLength) {
            drawable.setBounds((int) (sidePointB.x - FOLD_SHADOW_WIDTH) - hypotenuse, shadowTop,
                    (int) (sidePointB.x + maxLength) - hypotenuse, shadowBottom);
        } else {
            drawable.setBounds((int) (sidePointB.x - maxLength), shadowTop,
                    (int) (sidePointB.x), shadowBottom);
        }
        drawable.draw(canvas);
        canvas.restore();
    }
    
    /**
     * Same sequence as startFlip, but with the partial return path; the end is reported the same
     * way.
     */
    public void startRevert()
    {
    	stopAnimation();
    	updateCorner(viewWidth, viewHeight);
    	startRevertAnimation();
    	postInvalidate();
    }
    
    /**
     * While the Scroller runs, the touch point follows it and each frame requests the next draw.
     * The animation counts as ended once the remaining distance on either axis drops under 5 px.
     * The scroll is then aborted, the touch point keeps its last drawn position instead of the
     * final one, and the listener is told. If the Scroller has finished while animationStarted is
     * still set, the flag is cleared and the listener is told.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // 判断动画是否完成或停止
        if (scroller.computeScrollOffset()) {
            scrollDx = scroller.getCurrX() - scroller.getFinalX();
            scrollDy = scroller.getCurrY() - scroller.getFinalY();
            // Both axes share one progress fraction, so for the flip's 230 px on x and 776 px on
            // y, x falls under 5 px first, at about 97.8 percent progress.
            if (Math.abs(scrollDx) < 5 || Math.abs(scrollDy) < 5) {
            	stopAnimation();   
                
                if (animationEndListener != null) {
                	animationEndListener.onAnimationEnd();
                }
            } else {
                touchPoint.x = scroller.getCurrX();
                touchPoint.y = scroller.getCurrY();
                // 重绘
                postInvalidate();                
            }
        } else {
            if (animationStarted) {     
                animationStarted = false;
                
                if (animationEndListener != null) {
                	animationEndListener.onAnimationEnd();
                }
            }
        }
    }

    public Boolean getAnimationStarted()
    {
    	return animationStarted;
    }
    
    /**
     * 绘制视图
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters. calculatePoints fills every point, and drawCurrentPage rebuilds the pagePath
        // the other three clip against. drawNextPageAndShadow sets rotateDegrees for drawFoldedPage, and
        // the flap is drawn last, over the fold shadows.
        canvas.drawColor(backgroundColor);
        
        calculatePoints();
        drawCurrentPage(canvas, frontBitmap, pagePath);
        drawNextPageAndShadow(canvas, backBitmap);
        drawFoldShadows(canvas);
        drawFoldedPage(canvas, frontBitmap);
    }

    public void setAnimationEndEvent(LayoutCallback listener) {
        animationEndListener = listener;
    }
}
