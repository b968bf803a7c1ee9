/*
 * Carries a route request's start point and destination array, stored as given without copying,
 * and reports a single fixed value for both the routing strategy and the route type.
 */
package com.lordatec.flynavi.model;

/**
 * A route request from a start to one or more destinations. It always asks for both plans, the
 * fastest (strategy 0) and the traffic-aware one (strategy 4), which strategy 5 stands for.
 */
public class NavigationRoute {

	private static final int BOTH_ROUTES = 5;

	private final Poi start;
	private final Poi[] destinations;

	public NavigationRoute(Poi start, Poi[] destinations) {
		this.start = start;
		this.destinations = destinations;
	}

	public final Poi getStart() {
		return start;
	}

	public final Poi[] getDestinations() {
		return destinations;
	}

	public final int getStrategy() {
		return BOTH_ROUTES;
	}

	/**
	 * Route type returns the same constant as the strategy, so every request asks for both plans.
	 */
	public final int getRouteType() {
		return BOTH_ROUTES;
	}
}
