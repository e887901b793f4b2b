/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.client.config;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Proxy;

/** Answers each method of a config interface with that interface's default; nothing is stored. */
public class ConfigManager {
    @SuppressWarnings("unchecked")
    public <T extends Config> T getConfig(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
                MethodHandles.privateLookupIn(type, MethodHandles.lookup())
                        .unreflectSpecial(method, type)
                        .bindTo(proxy)
                        .invokeWithArguments(args == null ? new Object[0] : args));
    }
}
