package com.zalvenia.security.tasks.optimizations.ram;

/**
 * One scanned process: its pid, label, package name and private dirty memory.
 */
public class SingleRAMOptimization {
	public final String applicationName;
	public final String packageName;
	public final int ram;
	public final int pid;

	/**
	 * Set after construction; false when the app has a system flag.
	 */
	public boolean isUserApp;
	
	/**
	 * 
	 * @param pid PID
	 * @param appName Application Name
	 * @param packageName Package Name
	 * @param ram RAM in bytes
	 */
	public SingleRAMOptimization(int pid, final String appName, final String packageName, final int ram){
		this.pid = pid;
		this.packageName = packageName;
		this.ram = ram;
		this.applicationName = appName;
	}
	
	@Override
	public String toString(){
		return String.format("%s %d", packageName, ram);
	}
}
