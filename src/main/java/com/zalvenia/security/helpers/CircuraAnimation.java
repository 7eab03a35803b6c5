/*
 * Moves a view around an ellipse centred on the view's starting middle point, six times wider than
 * it is tall, in one linear turn per animation cycle. initialize fixes the centre and seeds the
 * previous point, and applyTransformation then uses and updates that previous point and offset on
 * each frame.
 */
package com.zalvenia.security.helpers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CircuraAnimation extends Animation
{
	private float radius;
	private float centerX;
	private float centerY;
	private float prevX;
	private float prevY;
	private float prevDx;
	private float prevDy;
	private View view;

	public CircuraAnimation(View view, float radius)
	{
		this.view = view;
		this.radius = radius;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight)
	{
		int w2 = width / 2;
		int h2 = height / 2;
		// The centre comes from the view's layout position plus half the size it is given, so it
		// is in the parent's coordinates, like getLeft and getTop.
		centerX = view.getLeft() + w2;
		centerY = view.getTop() + h2;
		setInterpolator(view.getContext(), android.R.anim.linear_interpolator);
		prevX = centerX;
		prevY = centerY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		if (interpolatedTime == 0)
		{
			// At time zero, no new point is computed, and the last stored offset is reapplied.
			t.getMatrix().setTranslate(prevDx, prevDy);
			return;
		}
		((View) view.getParent()).invalidate();
		
		// Point on an ellipse stretched six times horizontally, starting at 90 degrees
		float angle = (float) Math.toRadians((90 + interpolatedTime * 360) % 360);
		float cx = (float) (centerX + radius * 6 * Math.cos(angle));
		float cy = (float) (centerY + radius * Math.sin(angle));
		
		// The offset is the step from the new point back to the previous one, not the distance
		// from the centre. It is stored so the next frame measures from here.
		float dx = prevX - cx;
		float dy = prevY - cy;
		
		prevX = cx;
		prevY = cy;
		
		prevDx = dx;
		prevDy = dy;
		
		t.getMatrix().setTranslate(dx, dy);
	}

	@Override
	public boolean willChangeBounds()
	{
		return true;
	}
}
