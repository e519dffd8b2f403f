// Stand-in for the Cocos2d-x engine's Lua bridge, which no registry serves. It stands in for the
// game's Lua side: each call is printed on standard output, so a run shows what the scripts receive.
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("lua function " + luaFunctionId + " <- " + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        System.out.println("lua function " + luaFunctionId + " released");
        return 0;
    }
}
