/*
 * Holds the upgrade details and a separate result code. getCode returns the value given to
 * setUpgradeResultCode; both stay null or 0 until set.
 */
package com.lordatec.flynavi.common.http.result;

import com.lordatec.flynavi.model.UpgradeInfo;

/**
 * 版本检查的结果
 */
public final class AppUpdateResponse extends ApiResponse {
	private UpgradeInfo upgradeInfo;
	private int upgradeResultCode;

	public UpgradeInfo getUpgradeInfo() {
		return upgradeInfo;
	}

	public void setUpgradeInfo(UpgradeInfo upgradeInfo) {
		this.upgradeInfo = upgradeInfo;
	}

	public int getCode() {
		return upgradeResultCode;
	}

	public void setUpgradeResultCode(int upgradeResultCode) {
		this.upgradeResultCode = upgradeResultCode;
	}
}
