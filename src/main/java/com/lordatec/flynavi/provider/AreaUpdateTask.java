/*
 * Periodic area refresh for AreaLocator: each run feeds the current location to updateLocation and
 * reposts itself on the worker handler, waiting 1 s after a failure, 30 s without an area and 5
 * min otherwise.
 */
package com.lordatec.flynavi.provider;

/**
 * 更新任务
 */
final class AreaUpdateTask implements Runnable {
	final AreaLocator owner;
	AreaUpdateTask(AreaLocator areaLocator) {
		owner = areaLocator;
	}

	/**
	 * 重复更新地址
	 */
	@Override
	public final void run() {
		// 定位助手
		LocationHelper helper = LocationHelper.getInstance(owner.context);
		// 获取地址
		int result = owner.updateLocation(helper.getLocation(true));
		switch (result) {
		case 1:
			owner.workerHandler.postDelayed(this, 1000L);
			break;
		case 2:
			owner.workerHandler.postDelayed(this, 30000L);
			break;
		case 3:
			owner.workerHandler.postDelayed(this, 300000L);
			break;
		}
	}
}
