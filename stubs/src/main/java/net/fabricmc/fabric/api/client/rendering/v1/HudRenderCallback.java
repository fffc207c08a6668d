package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;

/** Stand-in for Fabric API's HUD callback, fired by the host every frame. */
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(all -> (context, delta) -> all.forEach(l -> l.onHudRender(context, delta)));

    void onHudRender(class_332 drawContext, float tickDelta);
}
