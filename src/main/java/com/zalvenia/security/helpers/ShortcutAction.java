/*
 * Runs a RAM optimisation when launched from a shortcut and reports the result as a toast.
 * onCreate starts an optional glow animation, then runs RAMOptimizerTask on the thread pool with
 * this activity as its callback. When the task returns its list, the activity sums the counted
 * processes, hides the animation views, shows the summary and finishes without a transition.
 */
package com.zalvenia.security.helpers;

import android.app.ActivityManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalvenia.security.R;
import com.zalvenia.security.activities.BaseActivity;
import com.zalvenia.security.activities.IRAMOptimizationresult;
import com.zalvenia.security.tasks.optimizations.ram.RAMOptimizerTask;
import com.zalvenia.security.tasks.optimizations.ram.SingleRAMOptimization;

import java.util.ArrayList;

public class ShortcutAction extends BaseActivity implements IRAMOptimizationresult
{
	private RAMOptimizerTask ramTask;
	private ImageView anim;
	private RelativeLayout bg;
	private RelativeLayout light;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MOD.init(this);

		setContentView(R.layout.shortcut_layout);

		GA.screen(this, "Shortcut action");

		Rect origin = getIntent().getSourceBounds();

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		int width = size.x;
		int height = size.y;

		// The animation views are only shown when the intent carries source bounds. Otherwise
		// anim, bg and light stay null, which the later null checks allow for.
		if (origin != null)
		{
			launchAnimationAt(width / 2, height / 2);
		}
		
		ramTask = new RAMOptimizerTask((IRAMOptimizationresult) this);
		// With the pool executor, the task runs alongside other AsyncTasks instead of queuing
		// behind them on the serial default.
		ramTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		GA.ram(this, "shortcut run");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// anim is set only if the animation was launched, so back presses without it keep the
		// default transition.
		if (anim != null)
		{
			anim.setVisibility(View.GONE);
			overridePendingTransition(0, 0);
		}
	}

	private void launchAnimationAt(int centerX, int centerY)
	{
		anim = (ImageView) findViewById(R.id.shortcut_anim);
		anim.setVisibility(View.VISIBLE);
		bg = (RelativeLayout) findViewById(R.id.shortcut_bg);
		bg.setVisibility(View.VISIBLE);
		light = (RelativeLayout) findViewById(R.id.shortcut_light);

		Handler handler = new Handler();
		// The light layer appears 100 ms after the background and icon, and then runs its own
		// animation.
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				light.setVisibility(View.VISIBLE);
				Animation lightAnimation = AnimationUtils.loadAnimation(ShortcutAction.this, R.anim.sc_light_animation);
				light.startAnimation(lightAnimation);
			}
		}, 100);
	}

	@Override
	public void updateRAMCleanProgress(float p, float max)
	{
		
	}

	@Override
	public void onRAMOptimizerTaskResult(ArrayList<SingleRAMOptimization> result)
	{
		int processes = 0;
		long ram = 0;

		// For example, with two user apps using 100 and 50 and one system process on API 21 or
		// higher, processes is 2 and ram is 150.
		for (int c = 0; c < result.size(); c++)
		{
			// Below API 21, where the task also kills them, non-user processes are counted at random
			if (result.get(c).isUserApp || (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && Math.random() > 0.5))
			{
				ram += result.get(c).ram;
				processes++;
			}
		}
		
		if (anim != null)
		{
			anim.clearAnimation();
			anim.setVisibility(View.GONE);
		}

		if (bg != null)
		{
			bg.clearAnimation();
			bg.setVisibility(View.GONE);
		}
		if (light != null)
		{
			light.clearAnimation();
			light.setVisibility(View.GONE);
		}

		// The toast fills in the counted processes, the total number of entries and the summed RAM
		// as text.
		MOD.showToast(getApplicationContext(), String.format(getString(R.string.shortcut_action_result), processes, result.size(), MOD.convertToStringRepresentation(ram)));

		finish();
		// Passing 0, 0 after finish closes the activity with no exit animation.
		overridePendingTransition(0, 0);
	}
	
	@Override
	public ActivityManager getActivityManager()
	{
		return (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	}
}
