/*
 * Callbacks for a route request: it starts, then succeeds with the routes and the shortest route's
 * index, fails, or is cancelled.
 */
package com.norvedex.gpsnavigation.gpstools.drivingdirections.Navigation.DirectionParser;

import java.util.List;

public interface RoutingListener{
	void onRoutingFailure(RouteException e);

	void onRoutingStart();

	void onRoutingSuccess(List<Route> mRoute, int shortestRouteIndex);

	void onRoutingCancelled();
}
