/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.client.config;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Proxy;

/**
 * Answers each method of a config interface with the value set for its item as a system property
 * ("group.keyName", as a user sets it in the client's settings), else with that interface's default.
 */
public class ConfigManager {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends Config> T getConfig(Class<T> type) {
        String group = type.getAnnotation(ConfigGroup.class).value();
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            ConfigItem item = method.getAnnotation(ConfigItem.class);
            String value = item == null ? null : System.getProperty(group + "." + item.keyName());
            Class<?> returnType = method.getReturnType();
            if (value == null) {
                return MethodHandles.privateLookupIn(type, MethodHandles.lookup())
                        .unreflectSpecial(method, type)
                        .bindTo(proxy)
                        .invokeWithArguments(args == null ? new Object[0] : args);
            } else if (returnType == boolean.class) {
                return Boolean.parseBoolean(value);
            } else if (returnType == int.class) {
                return Integer.parseInt(value);
            } else if (returnType.isEnum()) {
                return Enum.valueOf((Class<Enum>) returnType, value);
            }
            return value;
        });
    }
}
