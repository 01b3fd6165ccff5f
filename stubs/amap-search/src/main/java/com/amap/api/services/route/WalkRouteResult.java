// Stands in for AMap search's com.amap.api.services.route.WalkRouteResult (a route kind the app never asks for).
package com.amap.api.services.route;

public class WalkRouteResult {
}
