/* Stand-in for the upack upload/heartbeat SDK used by the upf plug-in (closed library, not served): only the called members. */
package com.upack.helper.entity;

/** Answer to an accepted init. */
public class EsResponseResult {
}
