/*
 * Sets QueryParser's rules. Bracketed keys nest objects, empty brackets append to arrays, values
 * are percent-decoded, a value of null drops the key, a key without = maps to an empty string, and
 * an empty key throws QueryParseException.
 */
package com.lanrovan.android.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueryParserTest {

    @Test
    public void parsesNestedKeysArraysAndRepeats() throws Exception {
        // For example, a[b][]=1&a[b][]=2 becomes {"a":{"b":["1","2"]}}, and c=x%20y becomes "x y".
        JSONObject r = QueryParser.parse("a[b][]=1&a[b][]=2&c=x%20y&d=null&e");
        assertEquals("1", r.getJSONObject("a").getJSONArray("b").getString(0));
        assertEquals("2", r.getJSONObject("a").getJSONArray("b").getString(1));
        assertEquals("x y", r.getString("c"));
        assertEquals(false, r.has("d"));
        assertEquals("", r.getString("e"));
    }

    @Test
    public void refusesAnEmptyKey() {
        assertThrows(QueryParseException.class, () -> QueryParser.parse("=1"));
    }
}
