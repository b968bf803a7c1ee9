/*
 * Two build kinds; AppConfig.buildMode holds the active one.
 */
package com.lordatec.flynavi.common.config;

/**
 * Kind of build: debug builds relax some checks for testing.
 */
public enum BuildMode {
	DEBUG, RELEASE
}
