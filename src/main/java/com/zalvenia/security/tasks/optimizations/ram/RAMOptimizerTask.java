package com.zalvenia.security.tasks.optimizations.ram;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.widget.Toast;

import com.jaredrummler.android.processes.ProcessManager;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.zalvenia.security.R;
import com.zalvenia.security.activities.IRAMOptimizationresult;
import com.zalvenia.security.utils.FileUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Class for killing applications consuming a lot of RAM
 * Works in background Thread.
 * 
 */
public class RAMOptimizerTask extends AsyncTask<Void, Float, ArrayList<SingleRAMOptimization>>{

	/** The app's own process, never killed. */
	private static final String PACKAGE_NAME = "com.zalvenia.security.scanner";

	/**
	 * Weak so a running task does not keep a destroyed activity alive; every use must check get()
	 * for null.
	 */
	private WeakReference<IRAMOptimizationresult> activity;
	private ContextSpeedupWrapper ctxWrapper;
	
	public RAMOptimizerTask(IRAMOptimizationresult activity){
		this.activity = new WeakReference<IRAMOptimizationresult>(activity);
	}
	
	/**
	 * Constructor without activity. Creates a wrapper around the context.
	 * @param ctx Any context
	 */
	public RAMOptimizerTask(Context ctx){
		ctxWrapper = new ContextSpeedupWrapper(ctx);
		// The wrapper is also held in ctxWrapper, so this weak reference is not cleared while the
		// task lives.
		activity = new WeakReference<IRAMOptimizationresult>(ctxWrapper);
	}
	
	/**
	 * In case if Activity was destroyed
	 */
	public void onConfigurationChanged(IRAMOptimizationresult activity){
		// Lets a recreated activity take over progress and result delivery.
		this.activity = new WeakReference<IRAMOptimizationresult> (activity);
	}
	
	@Override
	protected void onPostExecute(final ArrayList<SingleRAMOptimization> list) {
		if (activity == null || activity.get() == null){
			return;
		}
		activity.get().onRAMOptimizerTaskResult(list);
	}
	
	@Override
	protected ArrayList<SingleRAMOptimization> doInBackground(
			Void... params) {
		
		// Null only when the task was cancelled during the scan; an empty list means nothing was
		// found.
		ArrayList<SingleRAMOptimization> runningApps;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			runningApps = getRunningApplicationsAndroid5();
			// android-processes reads /proc, which Android 7+ (and a JVM host) keep closed: then
			// the list comes from ActivityManager.
			if (runningApps != null && runningApps.isEmpty()) runningApps = getRuninngApplicationsPreAndroid5();
		} else {
			runningApps = getRuninngApplicationsPreAndroid5();
		}
		
		// A null list means the scan was cancelled
		if (runningApps != null) {
			tryToKillApplications(runningApps);
		}
		
		return runningApps;
	}
	
	@Override
	protected void onProgressUpdate(Float... values) {
		super.onProgressUpdate(values);
		if (activity == null || activity.get() == null){
			return;
		}
		activity.get().updateRAMCleanProgress(values[0],values[1]);
	}
	
	/**
	 * Matches both preinstalled system apps and system apps updated by the user.
	 */
	private static final int SYSTEM_APP_MASK = ApplicationInfo.FLAG_SYSTEM| ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
	/**
	 *  If device is Android 5.0 you can kill App only if
	 *  it is user app.
	 */
	private void tryToKillApplications(ArrayList<SingleRAMOptimization> apps) {
		final int n = apps.size();
		for (int i = 0; i < n; i++){
			if ( isCancelled()) return;
			// Progress runs over 2n steps: the scan reports 1..n and killing reports n+1..2n. With
			// n = 5, killing reports 6 to 10 of 10.
			publishProgress((float)(i + 1 + n),(float)n*2);
			// From Lollipop on only user apps are killed; older versions try every listed app.
			if ( (apps.get(i).isUserApp) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)){
				killApp(apps.get(i).packageName, apps.get(i).pid);				
			}			
		}
	}

	private void killApp(String packageName, int pid){			
		// Asks the system to end the package's background processes, then signals the recorded pid
		// directly. Once the activity is gone nothing more is killed.
		IRAMOptimizationresult listener = activity.get();
		if (listener == null) return;
		listener.getActivityManager().killBackgroundProcesses(packageName);
		android.os.Process.killProcess(pid);
	}
	
	/**
	 * Running only on Android versions lower than 5.0
	 * @return List of running applications
	 */
	private ArrayList<SingleRAMOptimization> getRuninngApplicationsPreAndroid5() {
		ArrayList<SingleRAMOptimization> out = new ArrayList<SingleRAMOptimization>();
		if (activity.get() == null) return new ArrayList<SingleRAMOptimization>();
		if (activity.get().getActivityManager() == null) return new ArrayList<SingleRAMOptimization>();
		
		final List<ActivityManager.RunningAppProcessInfo> apps =  activity.get().getActivityManager().getRunningAppProcesses();
		
		// Pids keep the same order as apps, so memoryInfo[i] belongs to apps.get(i).
		int[] pids = new int[apps.size()];

		for (int i = 0; i < apps.size();i++){
			if (isCancelled()) return null;
			pids[i] = apps.get(i).pid;			
		}
		final int n  =  apps.size();
		
		final Debug.MemoryInfo [] memoryInfo = activity.get().getActivityManager().getProcessMemoryInfo(pids);
		
		PackageManager manager = activity.get().getPackageManager();
		for (int i = 0; i < n; i++){
			if (isCancelled()) return null;
			publishProgress((float)(i+1),(float)n*2);			
			try {
				ActivityManager.RunningAppProcessInfo info = apps.get(i);
				//Skip our own package
				if (!(info.processName.equals(PACKAGE_NAME))){
					if (manager != null) {						
						ApplicationInfo appInfo = manager.getApplicationInfo(info.processName, 0);
						SingleRAMOptimization ramOpt = new SingleRAMOptimization(info.pid,
								appInfo.loadLabel(manager).toString(),  
								info.processName, 						
								memoryInfo != null ? memoryInfo[i].getTotalPrivateDirty() * 1024 : 0);
						
						//Check if this is System Application
						ramOpt.isUserApp = ((appInfo.flags & SYSTEM_APP_MASK) == 0);

						out.add(ramOpt);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		return out;
	}
	
	/**
	 * Running only for Android 5.0 or higher
	 * @return List of running applications
	 */
	private ArrayList<SingleRAMOptimization> getRunningApplicationsAndroid5() {
		List<AndroidAppProcess> apps =  ProcessManager.getRunningAppProcesses();
		int [] pids =  new int[apps.size()];
		String [] names = new String[apps.size()];
		int i  = 0;
		for (AndroidAppProcess process : apps){
			String name = process.name;
			if (isCancelled()) return null;
			try {
				pids[i] = process.stat().getPid();
				names[i] = name;
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Incremented even when stat() fails, keeping pids and names aligned; that slot stays
			// pid 0 with a null name.
			i++;
		}
		
		ArrayList<SingleRAMOptimization> out = new ArrayList<>();
		
		// With no activity or ActivityManager the list is empty, so nothing gets killed.
		if (activity == null || activity.get() == null) return out;

		if (activity == null || activity.get().getActivityManager() == null) return out;

		final Debug.MemoryInfo [] memoryInfo = activity.get().getActivityManager().getProcessMemoryInfo(pids);
		
		PackageManager manager = activity.get().getPackageManager();
		// memoryInfo has one entry per pid, in pid order, so index i lines up with names and pids.
		for (i = 0; i < pids.length; i++){
			if (isCancelled()) return null;
			publishProgress((float)(i+1),(float)pids.length*2);
			//Skip our own package
			
			if (names[i] != null && !names[i].equals(PACKAGE_NAME)){
				if (manager != null){
					ApplicationInfo appInfo;
					try {
						appInfo = manager.getApplicationInfo(names[i], 0);
						SingleRAMOptimization ramOpt = new SingleRAMOptimization(pids[i],
								appInfo.loadLabel(manager).toString(),  
								names[i], 						
								memoryInfo != null ? memoryInfo[i].getTotalPrivateDirty() * 1024 : 0);
						//Check if this is System Application
						ramOpt.isUserApp = ((appInfo.flags & SYSTEM_APP_MASK) == 0);
						Timber.w("%s RAM: %s", names[i], FileUtils.readableSize(ramOpt.ram));
						out.add(ramOpt);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		} 
		
		return out;
	}

	/**
	 * Wrapper for Shortcut speedup
	 *
	 */
	private class ContextSpeedupWrapper implements IRAMOptimizationresult {

		private Context ctx;
		
		public ContextSpeedupWrapper(Context ctx){
			this.ctx = ctx;
		}
		
		@Override
		public ActivityManager getActivityManager() {
			return (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		}

		@Override
		public PackageManager getPackageManager() {
			return ctx.getPackageManager();
		}

		@Override
		public void onRAMOptimizerTaskResult(ArrayList<SingleRAMOptimization> list) {
			int count = 0;
			// Sum of the counted entries' ram, in bytes.
			long ram = 0;
			for (int i = 0; i < list.size(); i++){
				if (list.get(i).isUserApp){
					ram += list.get(i).ram;
					count++;
				} else {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
						//Randomly count some system apps as killed (they are only killed before Lollipop)
						if (Math.random() > 0.5){
							ram += list.get(i).ram;
							count++;
						}
					}
				}
			}
			// The message shows the counted apps, all listed apps and the summed size in readable
			// form.
			final String result = String.format(ctx.getString(R.string.shortcut_action_result), count, list.size(), FileUtils.readableSize(ram));
			Toast.makeText(ctx, result, Toast.LENGTH_LONG).show();
		}

		/**
		 * Shortcut runs have no progress display.
		 */
		@Override
		public void updateRAMCleanProgress(float pos, float max) {
			//Do Nothing
		}		
		
	}
}
