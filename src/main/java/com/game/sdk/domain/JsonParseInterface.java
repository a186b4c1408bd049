/*
 * Contract for objects that convert to and from an org.json JSONObject, identified by a short
 * name.
 */
package com.game.sdk.domain;

import org.json.JSONObject;

public interface JsonParseInterface {

    String getShotName();  //json串中的短名称

    void parseJson(JSONObject jsonObject);  //将json串解析为对象

    JSONObject buildJson();   //对象构建为json


}
