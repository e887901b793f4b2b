/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Module;

/** A plug-in is a Guice module, so that its @Provides methods serve its bindings. */
public abstract class Plugin implements Module {
    @Override
    public void configure(Binder binder) {
    }

    public void startUp() throws Exception {
    }

    public void shutDown() throws Exception {
    }
}
