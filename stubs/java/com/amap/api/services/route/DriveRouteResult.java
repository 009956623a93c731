/* Stand-in for the AMap route SDK (stubs/, see README). */
package com.amap.api.services.route;

public class DriveRouteResult {
}
