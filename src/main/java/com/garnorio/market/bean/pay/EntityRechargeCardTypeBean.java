package com.garnorio.market.bean.pay;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A recharge card type offered for an order: its id, shown name and the card values it takes.
 * Read from one element of the order's card-type array: {"id","name","values":[{"name","value"}]}.
 */
public class EntityRechargeCardTypeBean implements Serializable {

    public String typeId;
    public String name;
    public List<RechargeCardValueBean> values = new ArrayList<>();

    public EntityRechargeCardTypeBean() {
    }

    public EntityRechargeCardTypeBean(JSONObject json) {
        typeId = json.optString("id");
        name = json.optString("name");
        JSONArray array = json.optJSONArray("values");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    RechargeCardValueBean value = new RechargeCardValueBean();
                    value.name = item.optString("name");
                    value.value = item.optString("value");
                    values.add(value);
                }
            }
        }
    }
}
