/*
 * Road types as bit flags spaced one hex digit apart: Main 0x1, Side 0x10, BridgeOn 0x100 and
 * BridgeDown 0x1000, plus two combined masks and Undefined as 0.
 */
package com.lordatec.flynavi.provider;

public enum RoadType {

	Main(1), Side(1 << 4), BridgeOn(1 << 8), BridgeDown(1 << 12),
	SideOrBrigeDown(Side.getValue() | BridgeDown.getValue()),
	MainOrBridgeOn(Main.getValue() | BridgeOn.getValue()),
	Undefined(0);

	private int value = 0;
	
	private RoadType(int roadTypeValue) {
		this.value = roadTypeValue;
	}

	/**
	 * A single exact flag maps to itself. Otherwise Main plus Side gives Side, Main plus BridgeOn
	 * gives MainOrBridgeOn (0x101), and Side plus BridgeDown gives SideOrBrigeDown (0x1010). Any
	 * other mix, such as 0x1001, stays Undefined.
	 */
	public static RoadType fromValue(final int roadTypeValue) {
		RoadType rt = Undefined;
		if (roadTypeValue == Main.getValue()) {
			rt = Main;
		} else if (roadTypeValue == Side.getValue()) {
			rt = Side;
		} else if (roadTypeValue == BridgeOn.getValue()) {
			rt = BridgeOn;
		} else if (roadTypeValue == BridgeDown.getValue()) {
			rt = BridgeDown;
		} else if ((roadTypeValue & Main.getValue()) == Main.getValue()
				&& (roadTypeValue & Side.getValue()) == Side.getValue()) {
			rt = Side;
		} else if ((roadTypeValue & Main.getValue()) == Main.getValue()
				&& (roadTypeValue & BridgeOn.getValue()) == BridgeOn.getValue()) {
			rt = MainOrBridgeOn;
		} else if ((roadTypeValue & Side.getValue()) == Side.getValue()
				&& (roadTypeValue & BridgeDown.getValue()) == BridgeDown.getValue()) {
			rt = SideOrBrigeDown;
		}
		
		return rt;
	}

	/**
	 * @return the roadTypeValue
	 */
	public final int getValue() {
		return value;
	}

	public final int combine(final int roadTypeValue) {
		return this.value | roadTypeValue;
	}
	
	@Override
	public final String toString() {
		// For example, Side prints as Side:10.
		return super.toString() + ":" + Integer.toHexString(value);
	}
}
