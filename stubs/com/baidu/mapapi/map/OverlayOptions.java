/* Stand-in for Baidu map SDK's OverlayOptions (not served by any registry): describes an overlay
 * to add to the map. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
