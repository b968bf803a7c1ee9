/*
 * Holds the build mode in a mutable static field that defaults to RELEASE.
 */
package com.lordatec.flynavi;

import com.lordatec.flynavi.common.config.BuildMode;

/**
 * Build settings of the app.
 */
public final class AppConfig {
	public static BuildMode buildMode = BuildMode.RELEASE;
}
