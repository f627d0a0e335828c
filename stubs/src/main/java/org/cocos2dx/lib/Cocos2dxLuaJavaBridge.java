/*
 * Stand-in for the Cocos2d-x Lua bridge, which needs the engine's Lua VM. It counts the retains of
 * each Lua function id and keeps, for each id, the strings the Lua function received; a call to an
 * id that is not retained reaches no function.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {
    public static final Map<Integer, Integer> retainCounts = new HashMap<Integer, Integer>();
    public static final Map<Integer, List<String>> received = new HashMap<Integer, List<String>>();

    public static void retainLuaFunction(int luaFunctionId) {
        retainCounts.put(luaFunctionId, retainCount(luaFunctionId) + 1);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        retainCounts.put(luaFunctionId, retainCount(luaFunctionId) - 1);
    }

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        if (retainCount(luaFunctionId) > 0) {
            if (!received.containsKey(luaFunctionId)) {
                received.put(luaFunctionId, new ArrayList<String>());
            }
            received.get(luaFunctionId).add(value);
        }
    }

    public static int retainCount(int luaFunctionId) {
        Integer count = retainCounts.get(luaFunctionId);
        return count == null ? 0 : count;
    }
}
