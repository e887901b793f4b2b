/* Stand-in for the game client (the host program), which cannot be had here: no game runs behind it. */
package net.runelite.client.plugins;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.awt.Graphics2D;
import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.Getter;
import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.client.Static;

/**
 * The host's part: loads a plug-in as the game client does (the instance bound as itself and
 * installed as a module, its members injected, then startUp and its own events), posts a GameTick
 * each tick and asks every overlay to draw each frame.
 */
public class PluginManager {
    private static final Logger log = Logger.getLogger(PluginManager.class.getName());

    private final Client client;
    @Getter
    private Injector injector;
    @Getter
    private EventBus eventBus;

    public PluginManager(Client client) {
        this.client = client;
        Static.setClient(client);
    }

    @SuppressWarnings("unchecked")
    public void startPlugin(Plugin plugin) throws Exception {
        // Each start builds a new injector and event bus, so plugins started earlier stop getting
        // events; the client shares one bus.
        injector = Guice.createInjector(binder -> {
            binder.bind((Class<Plugin>) plugin.getClass()).toInstance(plugin);
            binder.bind(Client.class).toInstance(client);
        }, plugin);
        eventBus = injector.getInstance(EventBus.class);
        plugin.startUp();
        eventBus.register(plugin);
    }

    public void stopPlugin(Plugin plugin) throws Exception {
        eventBus.unregister(plugin);
        plugin.shutDown();
    }

    public void tick() {
        client.setTickCount(client.getTickCount() + 1);
        client.setGameCycle(client.getGameCycle() + 30);
        eventBus.post(new GameTick());
    }

    public void renderOverlays(Graphics2D graphics) {
        for (Overlay overlay : injector.getInstance(OverlayManager.class).getOverlays()) {
            try {
                overlay.render(graphics);
            } catch (Exception e) {
                log.log(Level.WARNING, "Overlay " + overlay.getClass().getSimpleName() + " failed to draw", e);
            }
        }
    }
}
