package com.lordatec.flynavi.provider;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.lordatec.flynavi.common.util.StringUtil;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * 获取路段类型.
 * 
 * 
 */
public final class RoadTypeMatcher {
	private Context context = null;
	String resourceName = "";
	private ArrayList roadGroups = null;
	/**
	 * Indexes 0, 1 and 2 become RoadType.values()[m], which are Main, Side and BridgeOn.
	 * Reordering either list changes the results. String.matches must match the whole name.
	 */
	private String[] roadPatterns = {
			"(^.*主路)|(^[东南西北]\\S{0,1}环\\S*[^辅]路)$", // main road
			"^.*辅路$", // side road
			"^.*高架$" // bridge
	};

	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public RoadTypeMatcher(Context context, final String baseName) {
		this.context = context.getApplicationContext();
		if (StringUtil.isNotEmpty(baseName)) {
			this.resourceName = baseName;
			loadRoadGroups(this.resourceName);
		}
	}

	private void loadRoadGroups(String baseName) {
		XmlResourceParser parser = null;
		ArrayList groups = null;
		int eventType;

		// The xml resource is looked up as "c" + baseName. If none exists, the id is 0 and
		// roadGroups ends up null.
		String resourceName = "c" + baseName;
		int resid = this.context.getResources().getIdentifier(
				resourceName, "xml", this.context.getPackageName());
		if (resid > 0) {
			try {
				parser = this.context.getResources().getXml(resid);
				groups = new ArrayList();
				RoadTypeRule currentRule = null;
				ArrayList subGroup = null;

				// process resource text
				eventType = parser.getEventType();
				// Each mainroad, sideroad, belowroad or aboveroad tag starts a new rule. Following
				// name tags add keywords to the latest rule, and name tags before any group tag
				// are ignored.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String name = parser.getName();

						// keyword of the current road group
						if ("name".equals(name) && subGroup != null) {
							// nextText moves the parser to the element's end tag.
							subGroup.add(parser.nextText());
							break;
						}

						
						if ("mainroad".equals(name)) {
							currentRule = new RoadTypeRule(this, RoadType.Main);
							subGroup = new ArrayList();
							currentRule.keywords = subGroup;
							groups.add(currentRule);
							break;
						}

						if ("sideroad".equals(name)) {
							currentRule = new RoadTypeRule(this, RoadType.Side);
							subGroup = new ArrayList();
							currentRule.keywords = subGroup;
							groups.add(currentRule);
							break;
						}
						
						if ("belowroad".equals(name)) {
							currentRule = new RoadTypeRule(this, RoadType.BridgeDown);
							subGroup = new ArrayList();
							currentRule.keywords = subGroup;
							groups.add(currentRule);
							break;
						}
						
						if ("aboveroad".equals(name)) {
							currentRule = new RoadTypeRule(this, RoadType.BridgeOn);
							subGroup = new ArrayList();
							currentRule.keywords = subGroup;
							groups.add(currentRule);
							break;
						}
						break;
					}

					eventType = parser.next();
				}
			} catch (final Exception ex) {
				roadGroups = null;
			} finally {
				if (parser != null)
					parser.close();
			}
		}
		// groups read before a parse error are kept
		roadGroups = groups;
	}

	/**
	 * Set road keyword configuration by given resource name.
	 * <p>
	 * <b>NOTE</b> An empty resource name clears the loaded road groups.
	 * 
	 * @param resourceName road keyword resource
	 */
	public final void setResourceName(String resourceName) {
		// A non-empty name reloads the groups, replacing those loaded before.
		if (!StringUtil.isEmpty(resourceName)) {
			this.resourceName = resourceName;
			loadRoadGroups(this.resourceName);
		} else {
			this.resourceName = "";
			roadGroups = null;
		}
	}

	/**
	 * Match the road type of the given road name.
	 * 
	 * @param adminName road name
	 * @return matched road type, Undefined if none matches
	 */
	public final RoadType getRoadType(final String adminName) {
		// The keyword rules are used only while a resource name is set.
		RoadType mtype = RoadType.Undefined;
		int typeValue;

		if (!StringUtil.isEmpty(this.resourceName)) {
			// use rule to check whether admin name belongs to main list or side list 
			typeValue = RoadType.Undefined.getValue();
			if (!StringUtil.isEmpty(adminName)) {
				if (this.roadGroups != null && this.roadGroups.size() > 0) {
					for (Object ruleItem : this.roadGroups) {
						RoadTypeRule rule = (RoadTypeRule) ruleItem;
						if (rule.keywords != null && rule.keywords.size() > 0) {
							for (Object keywordObj : rule.keywords) {
								String keyword = (String) keywordObj;
								// Each rule adds its bit at most once, at its first keyword found
								// in the name. The bits are ORed together. A name hitting both
								// Main and Side keywords gives 0x11, which maps to Side.
								if (adminName.contains(keyword)) {
									typeValue = rule.getRoadType().combine(typeValue);
									break;
								}
							}
						}
					}
				}
			}
			mtype = RoadType.fromValue(typeValue);
		}

		// The patterns are tried when no rule matched, or when the ORed bits have no mapping. Side
		// with BridgeOn, 0x110, is one such case.
		if (mtype == RoadType.Undefined) {
			mtype = RoadType.Undefined;
			if (!StringUtil.isEmpty(adminName)) {
				for (int m = 0; m < this.roadPatterns.length; ++m) {
					if (adminName.matches(this.roadPatterns[m])) {
						mtype = RoadType.values()[m];
						break;
					}
				}
			}
		}

		return mtype;
	}
}
