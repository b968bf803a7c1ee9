/*
 * Holds the backend choice in a mutable static field that starts as PRODUCTION.
 */
package com.lordatec.flynavi;

import com.lordatec.flynavi.common.config.ServerEnvironment;

/**
 * Backend selection; read once, when ApiUrls is loaded.
 */
public final class AppEnvironment {
	public static ServerEnvironment environment = ServerEnvironment.PRODUCTION;
}
