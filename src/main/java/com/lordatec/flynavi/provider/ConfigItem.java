/*
 * Enumerates configuration items, each with a default string value and a numeric id from 1 to 6.
 * fromId maps an id back to its constant and returns null for any other id.
 */
package com.lordatec.flynavi.provider;

/**
 * Configuration item with its initial value and id.
 * 
 */
public enum ConfigItem {
	TmcType("0", 1), TrafficEventReqFrequency("2", 2), TrafficIndices("-1", 3), IsShowPOIType("1", 4), 
	TrafficIndicesReqFrequency("2", 5), IsPayAPP("1", 6);

	private String value;
	int id;

	private ConfigItem(final String initialValue, final int cfgIdx) {
		this.value = initialValue;
		this.id = cfgIdx;
	}

	/**
	 * Each case picks the constant declared with that same id, so the id written back on a match
	 * equals the one set at construction.
	 */
	public static ConfigItem fromId(final int id) {
		ConfigItem cfg = null;
		switch (id) {
		case 0x01:
			cfg = TmcType;
			break;
		case 0x02:
			cfg = TrafficEventReqFrequency;
			break;
		case 0x03:
			cfg = TrafficIndices;
			break;
		case 0x04:
			cfg = IsShowPOIType;
			break;
		case 0x05:
			cfg = TrafficIndicesReqFrequency;
			break;
		case 0x06:
			cfg = IsPayAPP;
			break;
		}

		if (cfg != null)
			cfg.id = id;

		return cfg;
	}

	/**
	 * Get value of configuration item.
	 * 
	 * @return configuration value
	 */
	public final String getValue() {
		return value;
	}
}
