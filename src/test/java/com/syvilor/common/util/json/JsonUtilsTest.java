package com.syvilor.common.util.json;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class JsonUtilsTest {

    public static class Item {
        public String name;
        public int count;
    }

    @Test
    public void genericListRoundTrip() {
        Item item = new Item();
        item.name = "a";
        item.count = 2;
        String json = JsonUtils.toJson(Collections.singletonList(item));
        assertEquals("[{\"count\":2,\"name\":\"a\"}]", json);

        List<Item> items = JsonUtils.fromJson(json, new TypeReference<List<Item>>() {
        }.getType());
        assertEquals("a", items.get(0).name);
        assertEquals(2, items.get(0).count);
        assertNull(JsonUtils.parse("", Item.class));
    }

    @Test
    public void convertNormalizeAndIsJson() {
        Object converted = JsonUtils.convert(JsonUtils.parseObject("{\"name\":\"a\"}", Item.class), Object.class);
        assertEquals("a", ((JSONObject) converted).getString("name"));
        assertEquals("[{\"id\":1}]", JsonUtils.normalize("[ {\"id\" : 1} ]"));
        assertTrue(JsonUtils.isJson("[1]"));
        assertFalse(JsonUtils.isJson("plain text"));
        assertFalse(JsonUtils.isJson(null));
    }
}
