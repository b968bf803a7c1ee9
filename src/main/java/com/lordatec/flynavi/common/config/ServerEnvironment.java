/*
 * Four backend choices; AppEnvironment.environment holds the active one.
 */
package com.lordatec.flynavi.common.config;

/**
 * Backend the app talks to; ApiUrls picks the hosts by it.
 */
public enum ServerEnvironment {
	DEVELOP, RELEASE, VERIFY, PRODUCTION
}
