/*
 * Draws the scan overlay over the camera preview. Each onDraw computes a centred square frame,
 * shades the area outside it, outlines it, marks its corners and, while the camera reports
 * previewing, draws a scan line. It then asks for a redraw of only the frame area after
 * ANIMATION_DELAY. The animation keeps running only as long as each onDraw schedules the next one.
 * setCameraManager must be called for the line to appear, and drawViewfinder sends the line back
 * to the top.
 */
package com.ixtatra.android.hnkzy.zxingnew.client.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.zxingnew.client.android.camera.CameraManager;

/**
 * Laid over the camera preview: darkens everything outside a centred square scan frame, marks the
 * frame's corners and, while the camera previews, moves a scan line down the frame.
 */
public final class ViewfinderView extends View {

    /**
     * Milliseconds between scan-line frames, so about 33 redraws a second.
     */
    private static final long ANIMATION_DELAY = 30L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private final int frameColor;
    private final int laserColor;
    private final float density;
    /**
     * Reused by every onDraw so that drawing allocates no new Rect.
     */
    private final Rect frame = new Rect();
    private CameraManager cameraManager;
    /**
     * Distance in pixels of the scan line below the top corner marks; it advances on each animated
     * draw and wraps inside the frame.
     */
    private int laserOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = getResources().getColor(R.color.viewfinder_mask);
        frameColor = getResources().getColor(R.color.viewfinder_frame);
        laserColor = getResources().getColor(R.color.viewfinder_laser);
        density = getResources().getDisplayMetrics().density;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * Redraws the frame, e.g. when a new scan starts.
     */
    public void drawViewfinder() {
        // Restarting at 0 puts the line back at the top of the frame on the next draw.
        laserOffset = 0;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The frame is 5/8 of the shorter side, centred horizontally and placed 2/5 of the way
        // down the spare height. For a 1080x1920 view: side 675, left 202, top (1920-675)*2/5 =
        // 498.
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) * 2 / 5;
        frame.set(left, top, left + side, top + side);

        // Four bands shade the area above, left of, right of and below the frame, and leave the
        // frame itself clear.
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(frameColor);
        // The outline is about one dp thick but never thinner than one pixel, so it still shows at
        // densities below 1.
        int line = Math.max(1, (int) density);
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + line, paint);
        canvas.drawRect(frame.left, frame.bottom - line, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + line, frame.bottom, paint);
        canvas.drawRect(frame.right - line, frame.top, frame.right, frame.bottom, paint);

        paint.setColor(laserColor);
        // Each corner mark is two bars of 20dp by 4dp drawn in the laser colour, one horizontal
        // and one vertical, both meeting at the frame corner.
        int corner = (int) (20 * density);
        int thick = (int) (4 * density);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        // The side > 2 * thick test keeps the modulo below positive. With no camera manager, or
        // when not previewing, the line is not drawn and no further redraw is scheduled.
        if (cameraManager != null && cameraManager.isPreviewing() && side > 2 * thick) {
            // The line advances 3dp per frame, at least one pixel, and wraps within the frame
            // height less the corner bars. At density 3: thick 12, range 675-24 = 651, step 9.
            laserOffset = (laserOffset + Math.max(1, (int) (3 * density))) % (side - 2 * thick);
            int y = frame.top + thick + laserOffset;
            canvas.drawRect(frame.left + thick, y, frame.right - thick, y + line * 2, paint);
            // Only the frame area is invalidated, so the shaded mask is not redrawn on every
            // animation frame.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
