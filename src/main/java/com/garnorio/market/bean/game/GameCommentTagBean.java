package com.garnorio.market.bean.game;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The comment tags: id -> name, primary (level 1) and secondary (level 2), in file order.
 * Built from the tag file, an array of {"id":int,"name":String,"level":1|2}.
 */
public class GameCommentTagBean implements Serializable {

    public Map<Integer, CharSequence> primaryTags = new LinkedHashMap<>();
    public Map<Integer, CharSequence> secondaryTags = new LinkedHashMap<>();

    public GameCommentTagBean() {
    }

    public GameCommentTagBean(JSONArray tags) {
        for (int i = 0; tags != null && i < tags.length(); i++) {
            JSONObject tag = tags.optJSONObject(i);
            if (tag == null) {
                continue;
            }
            if (tag.optInt("level") == 2) {
                secondaryTags.put(tag.optInt("id"), tag.optString("name"));
            } else {
                primaryTags.put(tag.optInt("id"), tag.optString("name"));
            }
        }
    }
}
