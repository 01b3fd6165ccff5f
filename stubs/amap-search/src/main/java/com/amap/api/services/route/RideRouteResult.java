// Stands in for AMap search's com.amap.api.services.route.RideRouteResult (a route kind the app never asks for).
package com.amap.api.services.route;

public class RideRouteResult {
}
