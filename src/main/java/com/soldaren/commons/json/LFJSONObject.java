/*
 * A JSONObject subclass that adds no members and behaves exactly as JSONObject.
 */
package com.soldaren.commons.json;

import org.json.JSONObject;

public class LFJSONObject extends JSONObject {
}
